package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import zennotec.launcher.jarvis.hud.HudReactorTapeView;

/**
 * The reactor tape has snapped back to "now": the gesture is over and the offset is exactly zero.
 * A snap cancelled by a new touch leaves the tape where the touch took it.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final HudReactorTapeView view;
    public boolean cancelled;

    public AnimatorEndListener(HudReactorTapeView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.cancelled || this.view.animator2 != animator) {
            return;
        }
        this.view.animator2 = null;
        this.view.tapeOffset = 0.0;
        this.view.touchState = 0;
        this.view.invalidate();
    }
}
