package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The Jarvis notification badge: a filled circle inside a contrasting ring of {@link #ringWidth} px. */
public final class BadgeRingDrawable extends Drawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float ringWidth;

    public BadgeRingDrawable() {
        fill.setStyle(Paint.Style.FILL);
        ring.setStyle(Paint.Style.STROKE);
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidateSelf();
    }

    public void setRingColor(int color) {
        ring.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(cx, cy, radius - ringWidth, fill);
        if (ringWidth > 0) {
            ring.setStrokeWidth(ringWidth);
            canvas.drawCircle(cx, cy, radius - ringWidth / 2f, ring);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        ring.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        ring.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
