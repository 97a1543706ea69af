/*
 * Drawable that fills and outlines a rectangle whose top-left and bottom-right corners are cut off
 * diagonally by cornerRadius. The constructor sets up one fill paint and one stroke paint. On each
 * call, draw rebuilds a shared path from the current bounds and paints that path twice, fill
 * first.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CornerBorderDrawable extends Drawable {
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Path borderPath;
    public final float cornerRadius;

    public CornerBorderDrawable(float width, float cornerRadius, int fillColor, int strokeColor) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the diagonal cuts.
        Paint paint = new Paint(1);
        fillPaint = paint;
        Paint paint2 = new Paint(1);
        strokePaint = paint2;
        Path path = new Path();
        borderPath = path;
        paint.setColor(fillColor);
        paint2.setColor(strokeColor);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(width);
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint paint = strokePaint;
        float strokeWidth = paint.getStrokeWidth();
        // Edges are inset by half the stroke width so that the centred stroke stays inside the
        // bounds; bounds 0 to 100 with width 4 give edges at 2 and 98.
        float f = (strokeWidth / 2.0f) + bounds.left;
        float f2 = (strokeWidth / 2.0f) + bounds.top;
        float f3 = bounds.right - (strokeWidth / 2.0f);
        float f4 = bounds.bottom - (strokeWidth / 2.0f);
        Path path = borderPath;
        path.reset();
        float f5 = cornerRadius;
        path.moveTo(f + f5, f2);
        path.lineTo(f3, f2);
        path.lineTo(f3, f4 - f5);
        path.lineTo(f3 - f5, f4);
        path.lineTo(f, f4);
        path.lineTo(f, f2 + f5);
        path.close();
        // Fill goes first so that the stroke is painted over the fill's edge.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, paint);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the cut corners leave transparent pixels.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
        fillPaint.setAlpha(i);
        strokePaint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
