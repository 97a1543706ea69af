package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The clock widget's seconds ring (its time circle, which the widget turns six degrees a
 * second): a faint full ring with a bright arc at the top, so the turn shows.
 */
public final class LoadingSpinnerDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public final int color;
    private int alpha = 255;

    public LoadingSpinnerDrawable(int color) {
        this.color = color;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        float size = Math.min(getBounds().width(), getBounds().height());
        if (size <= 0) return;
        float stroke = Math.max(2f, size * 0.025f);
        paint.setStrokeWidth(stroke);
        float inset = stroke;
        oval.set(getBounds().exactCenterX() - size / 2f + inset, getBounds().exactCenterY() - size / 2f + inset,
                getBounds().exactCenterX() + size / 2f - inset, getBounds().exactCenterY() + size / 2f - inset);
        paint.setColor(color);
        paint.setAlpha(60 * alpha / 255);
        canvas.drawOval(oval, paint);
        paint.setAlpha(alpha);
        // 30 degrees centred on the top
        canvas.drawArc(oval, -105f, 30f, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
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
