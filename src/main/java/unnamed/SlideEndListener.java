/*
 * Resets a BackProgressScaler when its slide animation ends. The target view's horizontal offset
 * returns to 0, and updateProgress is called with progress 0 plus the edge and direction captured
 * at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SlideEndListener extends AnimatorListenerAdapter {
    public final int swipeEdge;
    public final boolean forward;
    public final BackProgressScaler scaler;

    public SlideEndListener(BackProgressScaler backProgressScaler, boolean forward, int swipeEdge) {
        this.scaler = backProgressScaler;
        this.forward = forward;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        BackProgressScaler backProgressScaler = this.scaler;
        backProgressScaler.targetView.setTranslationX(0.0f);
        boolean forward = this.forward;
        backProgressScaler.updateProgress(0.0f, this.swipeEdge, forward);
    }
}
