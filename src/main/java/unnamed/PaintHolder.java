package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The clock widget's big ring (TimeWeatherWidget's time panel background): a thin white circle
 * with 60 minute ticks (every fifth one longer) and a bold 30° marker arc centred on the given
 * angle (-90 is 12 o'clock). It is drawn white so the widget can tint it (MULTIPLY) with the
 * theme's colour.
 */
public final class PaintHolder extends Drawable {
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Centre of the marker arc, in canvas degrees. */
    public final float markerAngle;

    public PaintHolder(int markerAngle) {
        this.markerAngle = markerAngle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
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
        float radius = size / 2f - size * 0.03f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(stroke);
        int alpha = paint.getAlpha();
        paint.setAlpha(Math.round(alpha * 0.55f));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setAlpha(alpha);

        // Minute ticks inside the circle: 60 short ones, every fifth twice as long.
        for (int i = 0; i < 60; i++) {
            double rad = Math.toRadians(i * 6.0);
            float dx = (float) Math.cos(rad);
            float dy = (float) Math.sin(rad);
            boolean major = i % 5 == 0;
            float inner = radius - size * (major ? 0.05f : 0.025f);
            paint.setStrokeWidth(major ? stroke * 2f : stroke);
            new LineRenderer(this, canvas, cx, dx, inner, cy, dy, radius - stroke).draw();
        }

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Math.max(2f, size * 0.018f));
        LocaleUtil.drawWith(paint, new ArcDrawer(this, canvas, markerAngle, 0));
        paint.setStrokeWidth(stroke);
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
