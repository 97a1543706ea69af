package unnamed;

import android.graphics.Paint;

/** The stroke step of the reactor drawings under the name LoadingSpinnerView uses; see MathUtil. */
public final class StrokeHelper {

    private StrokeHelper() { }

    /** Sets the stroke width to size * factor (at least min) and returns opacity * baseAlpha. */
    public static float strokeAlpha(float size, float factor, float min, Paint paint, float opacity, float baseAlpha) {
        return MathUtil.strokeAlpha(size, factor, min, paint, opacity, baseAlpha);
    }
}
