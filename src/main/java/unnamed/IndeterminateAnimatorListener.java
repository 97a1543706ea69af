/*
 * Drives the state of an indeterminate progress ring from one cycle to the next. On each repeat it
 * applies full progress and saves the trim ends and rotation as the next cycle's start values. It
 * also advances the color index with wraparound, so with 3 colors index 2 goes to 0. A requested
 * restart cancels the animator and starts it again at 1332 ms instead of counting a rotation.
 * onAnimationStart resets the count.
 */
package unnamed;

import android.animation.Animator;

public final class IndeterminateAnimatorListener implements Animator.AnimatorListener {
    public final RingState state;
    public final ProgressRing ring;

    public IndeterminateAnimatorListener(ProgressRing ring, RingState state) {
        this.ring = ring;
        this.state = state;
    }

    @Override public void onAnimationRepeat(Animator animator) {
        RingState p = state;
        ring.applyProgress(1.0f, p, true);
        p.startingStart = p.trimStart;
        p.startingEnd = p.trimEnd;
        p.startingRotation = p.rotation;
        p.setColorIndex((p.colorIndex + 1) % p.colors.length);
        if (ring.restartRequested) {
            ring.restartRequested = false;
            animator.cancel();
            animator.setDuration(1332);
            animator.start();
            if (p.restartPending) p.restartPending = false;
        } else {
            ring.rotationCount += 1.0f;
        }
    }
    @Override public void onAnimationStart(Animator animator) {
        ring.rotationCount = 0.0f;
    }
    @Override public void onAnimationEnd(Animator animator) {}
    @Override public void onAnimationCancel(Animator animator) {}
}
