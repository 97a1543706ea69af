/*
 * Draws a clock-face tick ring sized from the current bounds on every draw, so it rescales with
 * the view. The one paint is shared by all ticks, with its stroke width reset per tick; alpha and
 * colour filter changes apply to that paint and redraw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import androidx.annotation.NonNull;

/**
 * The tick ring behind the clock and the music deck: 60 ticks round the bounds, every fifth
 * longer and thicker, in one colour.
 */
public final class RingDrawable2 extends android.graphics.drawable.Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int color;

    public RingDrawable2(int color) {
        this.color = color;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        // The shorter side sets the radius, so the ring stays round in a non-square box; empty
        // bounds draw nothing.
        float radius = Math.min(b.width(), b.height()) / 2f;
        if (radius <= 0f) return;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // The 0.02 radius margin exceeds half the widest stroke (0.009 radius), so round caps stay
        // inside the bounds.
        float outer = radius * 0.98f;
        for (int i = 0; i < 60; i++) {
            boolean major = i % 5 == 0;
            // With radius 100: outer 98, major ticks reach in to 90, minor ones to 94.
            float inner = outer - radius * (major ? 0.08f : 0.04f);
            // At radius 100 widths are 1.8 and 0.9; the minor one is raised to 1.
            paint.setStrokeWidth(Math.max(1f, radius * (major ? 0.018f : 0.009f)));
            // Six degrees per tick; x uses sin and y minus cos, so tick 0 is at the top and the
            // rest go clockwise on screen.
            double angle = Math.toRadians(i * 6.0);
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + outer * sin, cy - outer * cos, paint);
        }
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
