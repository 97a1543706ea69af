/*
 * Draws a pill-shaped outline that fills its bounds in one colour. Each draw rebuilds the path
 * from the current bounds and sizes the stroke from the height. It then passes the paint and a
 * TaskDispatcher to LocaleUtil.drawWith. Alpha and colour filter are set on the paint and apply
 * from the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The clock widget's date bar frame in the classic look: a rounded outline in color (stroke 4% of
 * the height, at least 1 px), drawn through TaskDispatcher kind 12 with the paint restored
 * afterwards.
 */
public final class PathDrawable extends Drawable {
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PathDrawable(int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        float stroke = Math.max(1.0F, 0.04F * bounds.height());
        // The rect is inset by half the stroke so the centred stroke stays inside the bounds, e.g.
        // a height of 100 gives stroke 4 and inset 2.
        float inset = stroke / 2.0F;
        rect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // Half the height as the corner radius makes both ends full semicircles.
        float radius = rect.height() / 2.0F;
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        paint.setStrokeWidth(stroke);
        LocaleUtil.drawWith(paint, new TaskDispatcher(this, 12, canvas));
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
