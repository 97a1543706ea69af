package unnamed;

import android.graphics.Paint;

/**
 * Paint helpers for density-scaled drawing.
 */
public final class PaintUtil {
    /**
     * Sets the stroke width to factor dp at the given density, never thinner than minimum px; at
     * density 3 and factor 0.7 that is 2.1 px.
     */
    public static void setScaledStrokeWidth(float density, float factor, float minimum, Paint paint) {
        paint.setStrokeWidth(Math.max(minimum, density * factor));
    }
}
