/*
 * Draws a placeholder cover as three concentric circles sized from half the smaller side of the
 * bounds: a filled disc, a thin accent ring at 72% of that radius, and a small accent hub at 12%.
 * The drawable's alpha is kept in a field and multiplied into each colour as it is set, because
 * setColor replaces the paint's alpha with the colour's own.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The music deck's cover while a track has no album art: a dark disc with a ring and a hub in
 * the theme's accent colour.
 */
public final class DefaultArtDrawable extends Drawable {
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int accent;
    private int alpha = 255;

    public DefaultArtDrawable(Context context) {
        // OR with 0xFF000000 makes the accent fully opaque, so its transparency comes only from
        // withAlpha and the drawable's alpha.
        this.accent = ThemeUtils.getAccentColor(context) | 0xFF000000;
        fill.setStyle(Paint.Style.FILL);
        stroke.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        // Zero-width or zero-height bounds draw nothing.
        if (r <= 0) return;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        fill.setColor(0xFF101418);
        // setColor has just set alpha 255, so this scales it by the drawable alpha; at alpha 128
        // the result is 255 * 128 / 255 = 128.
        fill.setAlpha(fill.getAlpha() * alpha / 255);
        canvas.drawCircle(cx, cy, r, fill);
        stroke.setColor(ThemeUtils.withAlpha(0.45f, accent));
        stroke.setAlpha(stroke.getAlpha() * alpha / 255);
        // The ring is 3% of the radius wide but at least one pixel; a radius of 20 gives 0.6,
        // which is raised to 1.
        stroke.setStrokeWidth(Math.max(1f, r * 0.03f));
        canvas.drawCircle(cx, cy, r * 0.72f, stroke);
        fill.setColor(accent);
        fill.setAlpha(fill.getAlpha() * alpha / 255);
        canvas.drawCircle(cx, cy, r * 0.12f, fill);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        fill.setAlpha(alpha);
        stroke.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        stroke.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
