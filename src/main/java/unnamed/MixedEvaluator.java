/*
 * Animator value evaluator with two modes chosen by constructor: mode 0 interpolates floats
 * through a FloatEvaluator, and mode 1 interpolates rectangles into one reused Rect.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;
import android.graphics.Rect;

public final class MixedEvaluator implements TypeEvaluator {
    public final int mode;
    /**
     * No mode 0 constructor sets this, so a FloatEvaluator must be assigned before evaluate runs;
     * in mode 1 it is the Rect that receives every result.
     */
    public Object delegate;

    public MixedEvaluator() {
        this.mode = 0;
    }

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        switch (mode) {
            case 0: {
                Float f2 = (Float) obj;
                Float f3 = (Float) obj2;
                float evaluate = ((FloatEvaluator) delegate).evaluate(f, f2, f3);
                // Any result below 0.1, negatives included, snaps to exactly 0, so 0.05 returns 0.
                if (evaluate < 0.1f) {
                    return Float.valueOf(0.0f);
                }
                return Float.valueOf(evaluate);
            }
            default: {
                Rect rect = (Rect) obj;
                Rect rect2 = (Rect) obj2;
                // Each edge moves linearly and is truncated to int: left going from 0 to 100 at
                // fraction 0.25 gives 25, and the same Rect instance is returned every time.
                int i = rect.left + ((int) ((rect2.left - rect.left) * f));
                int i2 = rect.top + ((int) ((rect2.top - rect.top) * f));
                int i3 = rect.right + ((int) ((rect2.right - rect.right) * f));
                int i4 = rect.bottom + ((int) ((rect2.bottom - rect.bottom) * f));
                Rect rect3 = (Rect) delegate;
                rect3.set(i, i2, i3, i4);
                return rect3;
            }
        }
    }

    public MixedEvaluator(Rect rect) {
        this.mode = 1;
        this.delegate = rect;
    }
}
