package unnamed;

import android.animation.ValueAnimator;

import zennotec.launcher.jarvis.livebg.CircuitTracesBackground;

/**
 * Moves one pulse of the circuit background along its trace: the animated value (0..1) becomes the
 * pulse's progress, and the view redraws while it is visible.
 */
public final class TraceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircuitTracesBackground owner;
    public final int kind;
    public final AnimationState state;

    public TraceUpdateListener(CircuitTracesBackground owner, int kind, AnimationState state) {
        this.owner = owner;
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.state.progress = ((Float) animator.getAnimatedValue()).floatValue();
        if (this.owner.visible && this.owner.throttleFrame()) {
            this.owner.invalidate();
        }
    }
}
