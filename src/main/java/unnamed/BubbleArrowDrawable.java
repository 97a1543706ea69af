/*
 * Builds one path from the bubble's rounded rectangle plus the pointer triangle and fills it, then
 * strokes the rectangle and the pointer's two slanted sides separately. Every size field is in
 * pixels and is read on each draw, so a changed field takes effect at the next invalidate.
 * setAlpha scales each colour's own alpha instead of replacing it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

// Rounded speech-bubble background with a triangular pointer below or above it.
public final class BubbleArrowDrawable extends Drawable {
    public int shadowColor = -15854564;
    public int strokeColor = 855699711;
    public float cornerRadius = 8f;
    public float strokeWidthPx = 1f;
    public float arrowHeight = 16f;
    public float arrowWidth = 28f;
    /**
     * Pointer centre as a fraction of the inner width, 0 at the left edge and 1 at the right,
     * before clamping.
     */
    public float arrowPosition = 0.5f;
    public boolean arrowDown = true;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF rect = new RectF();
    private int alpha = 255;

    public BubbleArrowDrawable() {
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() > 0 && bounds.height() > 0) {
            Paint fill = this.fillPaint;
            fill.setColor(this.shadowColor);
            // The colour's own alpha is scaled by the drawable alpha with integer division, e.g.
            // colour alpha 200 and drawable alpha 128 give 200 * 128 / 255 = 100.
            fill.setAlpha(Color.alpha(this.shadowColor) * this.alpha / 255);
            Paint stroke = this.strokePaint;
            stroke.setColor(this.strokeColor);
            stroke.setAlpha(Color.alpha(this.strokeColor) * this.alpha / 255);
            stroke.setStrokeWidth(this.strokeWidthPx);
            // Insetting by the stroke width keeps the stroke, which is centred on the path, inside
            // the bounds.
            float left = bounds.left + this.strokeWidthPx;
            float right = bounds.right - this.strokeWidthPx;
            float top;
            if (this.arrowDown) {
                top = bounds.top + this.strokeWidthPx;
            } else {
                float raisedTop = bounds.top + this.arrowHeight;
                top = raisedTop + this.strokeWidthPx;
            }
            // The arrow height is reserved below the rectangle for a downward pointer and above it
            // for an upward one, so the tip lands on the bounds edge less the stroke inset.
            float bottom = this.arrowDown ? bounds.bottom - this.arrowHeight : bounds.bottom;
            bottom -= this.strokeWidthPx;
            this.rect.set(left, top, right, bottom);
            float corner = this.cornerRadius;
            float width = this.arrowWidth;
            float divisor = 2.0f;
            // With bounds 0..100, stroke 1, corner 8 and arrow width 28: left is 1, right 99,
            // minArrowX 23 and maxArrowX 77; position 0.5 gives 1 + 98 * 0.5 = 50, while position
            // 0 gives 1 and is clamped to 23.
            float minArrowX = (width / divisor + (left + corner));
            float maxArrowX = (right - corner) - width / divisor;
            float arrowX = (right - left) * this.arrowPosition + left;
            // Keep the pointer clear of the rounded corners when there is room.
            if (minArrowX <= maxArrowX) {
                arrowX = Math.max(minArrowX, Math.min(arrowX, maxArrowX));
            }
            this.path.reset();
            this.path.addRoundRect(this.rect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
            if (this.arrowDown) {
                float tipY = bottom + this.arrowHeight;
                this.path.moveTo(arrowX - this.arrowWidth / divisor, bottom);
                this.path.lineTo(arrowX + this.arrowWidth / divisor, bottom);
                this.path.lineTo(arrowX, tipY);
            } else {
                float tipY = top - this.arrowHeight;
                this.path.moveTo(arrowX - this.arrowWidth / divisor, top);
                this.path.lineTo(arrowX + this.arrowWidth / divisor, top);
                this.path.lineTo(arrowX, tipY);
            }
            this.path.close();
            canvas.drawPath(this.path, fill);
            // The outline strokes the whole rectangle, including the edge under the pointer's
            // base, and only the two slanted pointer sides are added as lines.
            canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, stroke);
            if (this.arrowDown) {
                float tipY = bottom + this.arrowHeight;
                canvas.drawLine(arrowX - this.arrowWidth / divisor, bottom, arrowX, tipY, stroke);
                canvas.drawLine(arrowX + this.arrowWidth / divisor, bottom, arrowX, tipY, stroke);
            } else {
                float tipY = top - this.arrowHeight;
                canvas.drawLine(arrowX - this.arrowWidth / divisor, top, arrowX, tipY, stroke);
                canvas.drawLine(arrowX + this.arrowWidth / divisor, top, arrowX, tipY, stroke);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        this.strokePaint.setColorFilter(colorFilter);
    }
}
