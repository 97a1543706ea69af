/*
 * Sizes a filled disc and a ring from the shorter side of the bounds on each draw, with the ring
 * drawn over the fill. The fill's alpha is 30 scaled by whatever setAlpha receives, so the fill
 * stays faint next to the ring.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A thin ring in one colour with a faint fill, fitted to the bounds (the status widget's clock
 * circle).
 */
public final class CircleDrawable extends Drawable {
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDrawable(int color) {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        // 30 out of 255, the fill's alpha at full opacity.
        fillPaint.setAlpha(30);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        // The stroke is 6% of the radius but never under 1 px; r = 50 gives 3.
        float stroke = Math.max(1f, r * 0.06f);
        ringPaint.setStrokeWidth(stroke);
        // The stroke is centred on the path, so at radius r - stroke its outer edge reaches r -
        // stroke/2 and stays inside the bounds. The fill is drawn first so the ring lies on top of
        // it.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r - stroke, fillPaint);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r - stroke, ringPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        ringPaint.setAlpha(alpha);
        // Integer arithmetic: alpha 255 gives 30 and alpha 128 gives 15.
        fillPaint.setAlpha(30 * alpha / 255);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringPaint.setColorFilter(colorFilter);
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
