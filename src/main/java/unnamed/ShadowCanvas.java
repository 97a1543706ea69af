package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The small offscreen canvas ArcPathEffect draws a view into for the pixel look. Views check for it
 * so that drawing into it does not start the effect again.
 */
public final class ShadowCanvas extends Canvas {
    public ShadowCanvas(Bitmap bitmap) {
        super(bitmap);
    }
}
