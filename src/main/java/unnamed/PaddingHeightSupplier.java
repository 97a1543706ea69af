package unnamed;

import android.view.View;

/** Keeps a view's content clear of the in-app keyboard by adding its height to the bottom padding. */
public final class PaddingHeightSupplier implements KeyboardHost {
    public final int originalPaddingBottom;
    public final View view;

    public PaddingHeightSupplier(int originalPaddingBottom, View view) {
        this.originalPaddingBottom = originalPaddingBottom;
        this.view = view;
    }

    @Override
    public void onKeyboardVisibilityChanged(int px) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), originalPaddingBottom + px);
    }
}
