package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Smooth scroller whose per-pixel value is 100 / densityDpi. For example, 400 dpi gives 0.25, so
 * denser screens get smaller values.
 */
public final class DensityScaler extends CenteredSmoothScroller {
    public DensityScaler(Context context) {
        super(context);
    }

    @Override
    public final float speedPerPixelFor(DisplayMetrics displayMetrics) {
        return 100.0f / ((float) displayMetrics.densityDpi);
    }
}
