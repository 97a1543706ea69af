/*
 * Pads searchView.r using inset values and forwards window insets to SearchView.e. Both methods
 * return the insets unchanged.
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

/**
 * Applies window insets to the child-views of a {@link SearchView}.
 */
public final class SearchViewInsetsListener implements MenuPresenter2, WindowInsetsListener {
    public final SearchView searchView;

    public SearchViewInsetsListener(final SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public y00 applyInsets(View view, y00 insets, PaddingSnapshotHolder relativePadding) {
        final View paddedView = searchView.r;
        final boolean isRtl = ScreenLockHelper.isRtl(paddedView);
        // Start and end padding are swapped in right-to-left layouts because setPadding takes left
        // and right. RTL with start 16 and end 8 gives left 8 plus insets.b() and right 16 plus
        // insets.c().
        final int startPadding = isRtl ? relativePadding.end : relativePadding.start;
        final int endPadding = isRtl ? relativePadding.start : relativePadding.end;
        paddedView.setPadding(startPadding + insets.b(),
                relativePadding.top,
                endPadding + insets.c(),
                relativePadding.bottom);
        return insets;
    }

    @Override
    public y00 onApplyWindowInsets(View v, y00 insets) {
        SearchView.e(searchView, insets);
        return insets;
    }
}
