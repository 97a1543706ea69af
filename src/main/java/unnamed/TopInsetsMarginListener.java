/*
 * Keeps two views below the top system inset and one view's content above the bottom inset, each
 * offset by a fixed extra. The top and second views get a top margin of the inset plus topInset.
 * The bottom view gets bottom padding of the inset plus bottomInset and keeps its other padding.
 * The insets are returned unchanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class TopInsetsMarginListener implements OnApplyWindowInsetsListener {

    public final View topView;
    public final int topInset;
    public final View secondView;
    public final View bottomView;
    public final int bottomInset;

    public TopInsetsMarginListener(View topView, int topInset, View secondView, View bottomView, int bottomInset) {
        this.topView = topView;
        this.topInset = topInset;
        this.secondView = secondView;
        this.bottomView = bottomView;
        this.bottomInset = bottomInset;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(7);

        ViewGroup.MarginLayoutParams newMargin = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        int topMargin = systemBars.top + topInset;
        // Layout params are set only when the margin differs, since setLayoutParams requests a new
        // layout. An inset of 24 plus a topInset of 8 gives 32.
        if (newMargin.topMargin != topMargin) {
            newMargin.topMargin = topMargin;
            topView.setLayoutParams(newMargin);
        }

        newMargin = (ViewGroup.MarginLayoutParams) secondView.getLayoutParams();
        topMargin = systemBars.top + topInset;
        if (newMargin.topMargin != topMargin) {
            newMargin.topMargin = topMargin;
            secondView.setLayoutParams(newMargin);
        }

        bottomView.setPadding(bottomView.getPaddingLeft(), bottomView.getPaddingTop(), bottomView.getPaddingRight(), systemBars.bottom + bottomInset);
        return insets;
    }
}
