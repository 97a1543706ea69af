package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A ring of 60 ticks in one colour (every fifth one longer and bolder) with a faint circle inside
 * them: the clock face's tick ring (TimeWeatherFragment) and the media deck's turning tick ring
 * (MediaWidgetActivity). A theme image or colour filter may replace or tint it.
 */
public final class RingDrawable2 extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int color;

    public RingDrawable2(int color) {
        this.color = color;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        if (size <= 0f) {
            return;
        }
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float stroke = Math.max(1f, size * 0.006f);
        float outer = size / 2f - stroke * 2f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < 60; i++) {
            boolean major = i % 5 == 0;
            double rad = Math.toRadians(i * 6.0 - 90.0);
            float dx = (float) Math.cos(rad);
            float dy = (float) Math.sin(rad);
            float inner = outer - size * (major ? 0.06f : 0.03f);
            paint.setStrokeWidth(major ? stroke * 2f : stroke);
            paint.setAlpha(major ? alpha : Math.round(alpha * 0.6f));
            canvas.drawLine(cx + dx * inner, cy + dy * inner, cx + dx * outer, cy + dy * outer, paint);
        }
        paint.setStrokeWidth(stroke);
        paint.setAlpha(Math.round(alpha * 0.35f));
        canvas.drawCircle(cx, cy, outer - size * 0.08f, paint);
        paint.setAlpha(alpha);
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
