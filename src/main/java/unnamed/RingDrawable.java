package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded tile: the base colour washed with the accent at fillAlpha, outlined by a ring of the
 * accent at strokeAlpha. Also holds the paywall's colour and outline helpers.
 */
public class RingDrawable extends Drawable {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path outline = new Path();
    public final float radius;
    public final int baseColor;
    public final int washColor;
    public final int strokeColor;
    private int alpha = 255;

    public RingDrawable(int radius, float fillAlpha, float strokeAlpha, int baseColor, int accentColor) {
        this.radius = radius;
        this.baseColor = baseColor;
        this.washColor = withAlpha(accentColor, fillAlpha);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
        this.strokeColor = withAlpha(accentColor, strokeAlpha);
        strokePaint.setColor(strokeColor);
    }

    /**
     * The colour with its alpha set to the fraction a of opaque; 0.5 gives alpha 128.
     */
    public static int withAlpha(int color, float a) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, a)) * 255f);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * The colour with its own alpha scaled by the fraction a, so a translucent colour stays
     * fainter than an opaque one.
     */
    public static int blend(int color, float a) {
        int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, a)));
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * Resets path to the rounded rectangle of bounds shrunk by inset on every side.
     */
    public static void buildOutline(Path path, Rect bounds, float radius, float inset) {
        path.reset();
        path.addRoundRect(new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset),
                radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        // Half the stroke inside keeps the ring from being clipped at the edges.
        buildOutline(outline, bounds, radius, strokePaint.getStrokeWidth() / 2f);
        fillPaint.setColor(blend(baseColor, alpha / 255f));
        canvas.drawPath(outline, fillPaint);
        fillPaint.setColor(blend(washColor, alpha / 255f));
        canvas.drawPath(outline, fillPaint);
        canvas.drawPath(outline, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        strokePaint.setColor(blend(strokeColor, alpha / 255f));
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
