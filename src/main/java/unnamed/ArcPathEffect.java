package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Rect;

import zennotec.launcher.jarvis.themes.pixel.PixelThemes;

/**
 * The pixel look's drawing for the HUD: strokes become rows of square cells (pixelCell pixels,
 * pushed with the palette by LauncherHelpers while the look is on), and a whole view can be drawn
 * at cell resolution and scaled up without smoothing.
 */
public final class ArcPathEffect {
    public static int mode;
    public static int pixelCell = 6;
    public static PixelThemes.Palette pixelPalette;

    private ArcPathEffect() {
    }

    /** Under the pixel look the stroke is given the cell effect (true); otherwise nothing changes. */
    public static boolean isPlain(Paint paint) {
        if (!LauncherHelpers.pixelActive) {
            return false;
        }
        applyArcEffect(paint);
        return true;
    }

    public static void applyArcEffect(Paint paint) {
        int cell = Math.max(1, pixelCell);
        Path square = new Path();
        square.addRect(-cell / 2.0f, -cell / 2.0f, cell / 2.0f, cell / 2.0f, Path.Direction.CW);
        paint.setPathEffect(new PathDashPathEffect(square, cell, 0.0f, PathDashPathEffect.Style.TRANSLATE));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
    }

    /**
     * Draws the view (through its delegate) at cell resolution into a small bitmap and scales it
     * up into (x, y, width, height) with the cache's unsmoothed paint.
     */
    public static void drawWithEffect(Canvas canvas, float x, float y, int width, int height, WallpaperFavoritesManager cache, CallbackAdapter drawing) {
        int cell = Math.max(1, pixelCell);
        int w = Math.max(1, width / cell);
        int h = Math.max(1, height / cell);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        ShadowCanvas shadow = new ShadowCanvas(small);
        shadow.scale(w / (float) width, h / (float) height);
        drawing.drawDelegate(shadow);
        Rect dst = (Rect) cache.entries;
        dst.set(Math.round(x), Math.round(y), Math.round(x) + width, Math.round(y) + height);
        canvas.drawBitmap(small, null, dst, (Paint) cache.lookup);
        small.recycle();
    }
}
