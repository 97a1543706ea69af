/*
 * Draws the badge background as one rounded rectangle inset by half the ring width. It is filled
 * first, then stroked with the same bounds and corner radius when a ring is set. The colour
 * setters, alpha and colour filter change both paints together and invalidate, so the badge
 * redraws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The Jarvis badge: a filled circle (a pill when wider than tall) with a ring of ringWidth px around it. */
public final class BadgeRingDrawable extends Drawable {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float ringWidth;

    public BadgeRingDrawable() {
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The stroke is centred on the path, so insetting by half of it keeps the ring inside the
        // bounds; for example, bounds of 40x20 with ringWidth 4 draw from 2 to 38 across and 2 to
        // 18 down.
        float half = ringWidth / 2f;
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawRoundRect(b.left + half, b.top + half, b.right - half, b.bottom - half, radius, radius, fillPaint);
        if (ringWidth > 0f) {
            ringPaint.setStrokeWidth(ringWidth);
            canvas.drawRoundRect(b.left + half, b.top + half, b.right - half, b.bottom - half, radius, radius, ringPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the rounded shape stay clear.
        return PixelFormat.TRANSLUCENT;
    }
}
