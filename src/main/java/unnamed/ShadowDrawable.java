/*
 * Draws a pair of glowing chevrons in one color: one in the upper part of the bounds and its
 * mirror image in the lower part. Each chevron is a soft radial glow disc plus a stroked V path,
 * with more strokes drawn through ArrowDrawCallback, and all sizes scale with the bounds height.
 * The radial gradient is cached and rebuilt only when the radius changes. setAlpha and
 * setColorFilter apply to both paints.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class ShadowDrawable extends Drawable {
    public final int color;

    public ShadowDrawable(int color) {
        this.color = color;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        this.strokePaint.setStrokeJoin(Paint.Join.MITER);
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public RadialGradient gradient;
    public float lastRadius = -1;
    /**
     * Kept apart from the paints because drawArrow lowers the stroke paint's alpha and needs this
     * value to restore it.
     */
    private int alpha = 255;
    public final WallpaperFavoritesManager buffer = new WallpaperFavoritesManager(3);

    /**
     * Positions come from the bounds height. E.g. height 100 and top 0 put the glow center at y 20
     * and give the chevron a half-width of 7.2, with arm ends at y 1.7 and the tip at y 13.2,
     * since both subtract 0.068×height = 6.8.
     */
    public final void drawArrow(float centerX, float radius, int top, int bounds_height, Canvas canvas) {
        float height = bounds_height;
        float centerY = (0.2f * height) + top;
        float cy = (height * 0.085f) + top;
        float width = bounds_height * 0.072f;
        canvas.save();
        canvas.translate(centerX, centerY);
        Paint fill = this.fillPaint;
        fill.setShader(this.gradient);
        // The gradient is centred on (0, 0), so the disc is drawn at the translated origin; the
        // shader is cleared afterwards so fillPaint carries none.
        canvas.drawCircle(0.0f, 0.0f, radius, fill);
        fill.setShader(null);
        canvas.restore();
        float height2 = bounds_height * 0.068f;
        Paint stroke = this.strokePaint;
        // The chevron is first drawn at 75/255 of the drawable alpha, then alpha goes back to the
        // drawable alpha before the callback draws.
        stroke.setAlpha((75 * this.alpha) / 255);
        float baseY = cy - height2;
        Path path = this.path;
        path.reset();
        path.moveTo(centerX - width, baseY);
        path.lineTo(centerX, centerY - height2);
        path.lineTo(centerX + width, baseY);
        canvas.drawPath(path, stroke);
        // The same paint is used by the callback and by the mirrored call. E.g. alpha 128 gives 37
        // on the first pass (integer division) and 128 again after this line.
        stroke.setAlpha(this.alpha);
        LocaleUtil.drawWith(stroke, new ArrowDrawCallback(this, canvas, centerX, centerY, cy, width));
    }

    @Override
    public final void draw(Canvas canvas) {
        // While the pixel look is on, a canvas that is not a ShadowCanvas gets the drawing through
        // ArcPathEffect's low-resolution pass, and nothing is drawn here directly.
        if (LauncherHelpers.pixelActive && !(canvas instanceof ShadowCanvas)) {
            Rect area = getBounds();
            ArcPathEffect.drawWithEffect(canvas, area.left, area.top, area.width(), area.height(), this.buffer,
                    new CallbackAdapter(18, this));
            return;
        }
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (width > 0 && height > 0) {
            float exactCenterX = bounds.exactCenterX();
            // E.g. height 100 gives stroke width 3 and radius 20. The stroke never drops below 1
            // pixel, and the gradient radius is kept at least 1 because RadialGradient needs a
            // positive radius.
            float strokeWidth = Math.max(1.0f, 0.03f * height);
            float radius = height * 0.2f;
            if (this.gradient == null || this.lastRadius != radius) {
                // The glow fades the color from alpha 90 at the center to 30 at 45% of the radius
                // and 0 at the edge. color is final, so only a radius change needs a new gradient.
                this.gradient = new RadialGradient(0.0f, 0.0f, Math.max(1.0f, radius), new int[]{Color.argb(90, Color.red(this.color), Color.green(this.color), Color.blue(this.color)), Color.argb(30, Color.red(this.color), Color.green(this.color), Color.blue(this.color)), Color.argb(0, Color.red(this.color), Color.green(this.color), Color.blue(this.color))}, new float[]{0.0f, 0.45f, 1.0f}, Shader.TileMode.CLAMP);
                this.lastRadius = radius;
            }
            this.strokePaint.setColor(this.color);
            this.strokePaint.setStrokeWidth(strokeWidth);
            drawArrow(exactCenterX, radius, bounds.top, height, canvas);
            // Mirrored copy on the bottom half
            canvas.save();
            // Flipping around the bounds' vertical center reuses the same geometry, so the second
            // chevron sits the same distance from the bottom and points the other way.
            canvas.scale(1.0f, -1.0f, exactCenterX, bounds.exactCenterY());
            drawArrow(exactCenterX, radius, bounds.top, height, canvas);
            canvas.restore();
        }
    }

    /**
     * Translucent because the glow fades to full transparency toward its edge.
     */
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The stored alpha is also what drawArrow scales and restores, and invalidateSelf makes the
     * next draw use it.
     */
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        this.strokePaint.setAlpha(alpha);
        this.fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    public final void setColorFilter(ColorFilter colorFilter) {
        this.strokePaint.setColorFilter(colorFilter);
        this.fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
