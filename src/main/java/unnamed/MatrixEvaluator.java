/*
 * Interpolates between two Matrix values for an Android property animator. It stores the current
 * fraction on the target animation as well.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {
    public final MatrixAnimation target;
    public final float[] startValues;
    public final Matrix matrix;
    public final float[] endValues;

    public MatrixEvaluator(MatrixAnimation target) {
        this.target = target;
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.matrix = new Matrix();
    }

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float f, Object startValue, Object endValue) {
        Matrix startMatrix = (Matrix) startValue;
        Matrix endMatrix = (Matrix) endValue;
        // Publishes the fraction so the target can read the animation's progress.
        this.target.fraction = f;
        startMatrix.getValues(this.startValues);
        endMatrix.getValues(this.endValues);
        for (int i = 0; i < 9; i++) {
            float[] fArr = this.endValues;
            float[] fArr2 = this.startValues;
            // Each of the nine matrix entries is computed from its start value, its end value and
            // the fraction. The result overwrites endValues in place, which is why endValues is
            // re-read on every call.
            fArr[i] = MathUtil.diffScaleAdd(fArr[i], fArr2[i], f, fArr2[i]);
        }
        this.matrix.setValues(this.endValues);
        // The same Matrix instance is returned on every call, so callers must copy it if they keep
        // it beyond the current frame.
        return this.matrix;
    }
}
