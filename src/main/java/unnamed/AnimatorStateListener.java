/*
 * Animator listener that shows or hides the owner's end icon around an animation. Mode 0 makes the
 * icon visible when the animation starts, and mode 1 hides it when the animation ends. Any other
 * mode, and the callback its mode doesn't handle, falls through to the adapter's empty behaviour.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorStateListener extends AnimatorListenerAdapter {
    public final int mode;
    public final ClearTextEndIconDelegate owner;

    public AnimatorStateListener(ClearTextEndIconDelegate owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                this.owner.endLayout.setEndIconVisible(false);
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.owner.endLayout.setEndIconVisible(true);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
