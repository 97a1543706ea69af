/*
 * Turns window insets into padding: the top inset is added to the listened view's top padding, and
 * the bottom inset to an optional second view's bottom padding. Base paddings are fixed at
 * construction and reapplied on every dispatch.
 */
package unnamed;

import android.view.View;

public final class PaddingInsetsListener2 implements WindowInsetsListener

{
    public final int paddingBottom;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingTop;
    public final int targetPaddingBottom;
    public final int targetPaddingLeft;
    public final int targetPaddingRight;
    public final int targetPaddingTop;
    public final View targetView;

    public PaddingInsetsListener2(final View targetView, final int paddingLeft, final int paddingTop, final int paddingRight, final int paddingBottom, final int targetPaddingLeft, final int targetPaddingTop, final int targetPaddingRight, final int targetPaddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.targetView = targetView;
        this.targetPaddingLeft = targetPaddingLeft;
        this.targetPaddingTop = targetPaddingTop;
        this.targetPaddingRight = targetPaddingRight;
        this.targetPaddingBottom = targetPaddingBottom;
    }
    
    @Override
    public final y00 onApplyWindowInsets(final View view, final y00 insets) {
        // Only the top and bottom of these insets are used; the left and right values are ignored.
        final Insets2 f = insets.a.getInsets(7);
        // Padding is built from the stored base values, not the view's current padding, so
        // repeated dispatches replace earlier results instead of stacking: base top 16 with a top
        // inset of 24 gives 40 on every pass.
        view.setPadding(this.paddingLeft, this.paddingTop + f.top, this.paddingRight, this.paddingBottom);
        final View targetView = this.targetView;
        // With no target view, the bottom inset is not applied anywhere.
        if (targetView != null) {
            targetView.setPadding(this.targetPaddingLeft, this.targetPaddingTop, this.targetPaddingRight, this.targetPaddingBottom + f.bottom);
        }
        // The received insets are passed back unchanged.
        return insets;
    }
}
