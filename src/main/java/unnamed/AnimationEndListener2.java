package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import zennotec.launcher.jarvis.livebg.BreathingGridBackground;

/**
 * End of an animation, by kind: 4 ends one sweep of the breathing grid and schedules the next
 * after a rest; 9 starts the second half of a flip (target is that animator). Other kinds do
 * nothing.
 */
public final class AnimationEndListener2 extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public boolean cancelled;

    public AnimationEndListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 4:
                BreathingGridBackground grid = (BreathingGridBackground) this.target;
                // A cancelled sweep was stopped or replaced on purpose, so nothing is scheduled.
                if (this.cancelled || !grid.visible) {
                    return;
                }
                grid.waveAnimator = null;
                grid.waveCenter = Float.NaN;
                grid.invalidate();
                grid.postTask(grid.repaintTask, 2000L);
                return;
            case 9:
                ((Animator) this.target).start();
                return;
            default:
                return;
        }
    }
}
