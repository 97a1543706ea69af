/*
 * Moves a view up while the soft keyboard covers it, animating its Y translation by exactly the
 * overlap in 230 ms, and animates it back to zero when the keyboard height is zero or less.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewKeyboardShift implements KeyboardHost
{
    public final View view;

    public ViewKeyboardShift(final View view) {
        this.view = view;
    }

    @Override
    public void onKeyboardVisibilityChanged(int keyboardHeight) {
        final View view = this.view;
        final ViewPropertyAnimator animate = view.animate();
        float n = 0.0f;
        if (keyboardHeight > 0) {
            final int[] array = new int[2];
            view.getLocationInWindow(array);
            final int top = array[1];
            // how far the view's bottom reaches below the top of the keyboard
            final float overlap = view.getHeight() + top - view.getTranslationY() - (view.getRootView().getHeight() - keyboardHeight - view.getPaddingBottom());
            // A view already above the keyboard keeps target 0, so any earlier shift is undone.
            if (overlap > 0.0f) {
                n = -overlap;
            }
        }
        animate.translationY(n).setDuration(230L).start();
    }
}
