/*
 * Animates a shape drawable's elevation from its current value to a target supplied by a subclass.
 * The first update of each run reads the start value and the target, later updates interpolate
 * using the animated fraction, and the end callback writes the final value and clears the flag so
 * the next run reads both again. Values are truncated to whole numbers, and a missing drawable
 * makes the start 0 and each write a no-op.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public abstract class ValueAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    /**
     * True from the first update until the end of a run; while set, start and end stay fixed.
     */
    public boolean hasStartValue;
    public float startValue;
    public float endValue;
    public final ElevationController owner;

    public ValueAnimationListener(ElevationControllerImpl controller) {
        this.owner = controller;
    }

    public abstract float getTargetValue();

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Truncated to a whole number, the same as during updates.
        float f = (int) this.endValue;
        ShapeDrawable shapeDrawable = this.owner.shapeDrawable;
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(f);
        }
        this.hasStartValue = false;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!this.hasStartValue) {
            ShapeDrawable shapeDrawable = this.owner.shapeDrawable;
            this.startValue = shapeDrawable == null ? 0.0f : shapeDrawable.drawableState.elevation;
            this.endValue = getTargetValue();
            this.hasStartValue = true;
        }
        float f = this.startValue;
        // Example: start 2, end 8 and fraction 0.4 give 4.4, truncated to 4.
        float f2 = (int) (((this.endValue - f) * valueAnimator.getAnimatedFraction()) + f);
        ShapeDrawable shapeDrawable2 = this.owner.shapeDrawable;
        if (shapeDrawable2 != null) {
            shapeDrawable2.setElevation(f2);
        }
    }
}
