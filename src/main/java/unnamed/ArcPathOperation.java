/*
 * Appends an elliptical arc in the arc's own coordinate space. The path is mapped through the
 * inverse of the given matrix, the arc is added inside the fixed rectangle, and then the path is
 * mapped back. Set startAngle and sweepAngle before calling transform.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcPathOperation extends PathTransform {
    /**
     * Static scratch rectangle shared by every instance and refilled on each call.
     */
    public static final RectF TMP_RECT = new RectF();

    public final float left, top, right, bottom;

    public float startAngle, sweepAngle;

    public ArcPathOperation(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void transform(Matrix matrix, Path path) {
        Matrix inverse = this.matrix;
        matrix.invert(inverse);
        path.transform(inverse);
        TMP_RECT.set(left, top, right, bottom);
        path.arcTo(
                TMP_RECT,
                startAngle,
                sweepAngle,
                /* forceMoveTo= */ false);
        path.transform(matrix);
    }
}
