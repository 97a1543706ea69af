/*
 * Draws a white eight-toothed gear with a round hole, scaled to the smaller side of its bounds, as
 * one even-odd path that is filled and then outlined in a darker shade of the same color. When
 * LauncherHelpers.pixelActive is set, draw hands its bounds and a callback to
 * ArcPathEffect.drawWithEffect, and the callback's draw onto a ShadowCanvas takes the direct path.
 * setAlpha and setColorFilter change both paints, and draw reads the alpha back from fillPaint.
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

public final class GearDrawable extends Drawable {

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path gearPath = new Path();
    public final RectF circleBounds = new RectF();
    /**
     * Only handed to ArcPathEffect.drawWithEffect on the pixel-look path.
     */
    public final WallpaperFavoritesManager pathCache = new WallpaperFavoritesManager(3);
    public final int color;

    public GearDrawable() {
        this.color = Color.WHITE;
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Point on a circle in screen coordinates; since y grows downward, angles increase clockwise.
     * Example: polarX(50, 10, 90) is about 50 and polarY(50, 10, 90) is 60, the point straight
     * below the centre.
     */
    public static float polarX(float centre, float radius, float angleDeg) {
        return ((float) Math.cos(Math.toRadians(angleDeg))) * radius + centre;
    }

    public static float polarY(float centre, float radius, float angleDeg) {
        return ((float) Math.sin(Math.toRadians(angleDeg))) * radius + centre;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The pixel look draws through its low-resolution pass; draws onto that pass's
        // ShadowCanvas skip this branch, so the callback reaches the direct drawing below instead
        // of looping.
        if (LauncherHelpers.pixelActive && !(canvas instanceof ShadowCanvas)) {
            // The callback (CallbackAdapter kind 21) draws this drawable again.
            Rect b = getBounds();
            ArcPathEffect.drawWithEffect(canvas, b.left, b.top, b.width(), b.height(), this.pathCache, new CallbackAdapter(21, this));
            return;
        }
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        // Empty or zero-width or zero-height bounds draw nothing.
        if (size <= 0) {
            return;
        }
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        float extent = size;
        // All sizes scale with the smaller side; at 100 px the teeth reach from radius 34.7 to
        // 45.5 and the hole has radius 11.5.
        float innerRadius = 0.347F * extent;
        float outerRadius = 0.455F * extent;
        this.circleBounds.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        this.gearPath.reset();
        this.gearPath.setFillType(Path.FillType.EVEN_ODD);
        // Eight teeth, each joined to the next by an arc of the inner circle.
        for (int i = 0; i < 8; i++) {
            // Tooth i is centred on i * 45 degrees, 31 degrees wide at the base and 25.2 at the
            // tip; for i = 1 the base runs from 29.5 to 60.5 and the tip from 32.4 to 57.6.
            float angle = i * 45.0F;
            float baseStart = angle - 15.5F;
            float tipStart = angle - 12.6F;
            float tipEnd = 12.6F + angle;
            float baseEnd = angle + 15.5F;
            if (i == 0) {
                this.gearPath.moveTo(polarX(centerX, innerRadius, baseStart), polarY(centerY, innerRadius, baseStart));
            } else {
                this.gearPath.lineTo(polarX(centerX, innerRadius, baseStart), polarY(centerY, innerRadius, baseStart));
            }
            this.gearPath.lineTo(polarX(centerX, outerRadius, tipStart), polarY(centerY, outerRadius, tipStart));
            this.gearPath.lineTo(polarX(centerX, outerRadius, tipEnd), polarY(centerY, outerRadius, tipEnd));
            this.gearPath.lineTo(polarX(centerX, innerRadius, baseEnd), polarY(centerY, innerRadius, baseEnd));
            // The sweep is always 14 degrees and ends at the next tooth's base start; for i = 7 it
            // runs from 330.5 to 344.5, where tooth 0 began, so close() meets the starting point.
            this.gearPath.arcTo(this.circleBounds, baseEnd, angle + 45.0F - 15.5F - baseEnd);
        }
        this.gearPath.close();
        // Centre hole, cut out by the even-odd fill.
        this.gearPath.addCircle(centerX, centerY, 0.115F * extent, Path.Direction.CCW);
        // Paint.setColor also replaces alpha, so the alpha set through setAlpha is read first and
        // put back after the color change.
        int alpha = this.fillPaint.getAlpha();
        this.fillPaint.setColor(this.color);
        this.fillPaint.setAlpha(alpha);
        canvas.drawPath(this.gearPath, this.fillPaint);
        int color = this.color;
        // Each channel is scaled by 0.7 and rounded; for white that is 255 * 0.7 = 178.5, giving
        // rgb(179, 179, 179).
        this.strokePaint.setColor(Color.rgb(Math.round(Color.red(color) * 0.7F), Math.round(Color.green(color) * 0.7F),
                Math.round(Color.blue(color) * 0.7F)));
        this.strokePaint.setAlpha(alpha);
        MathUtil.applyStrokeWidth(extent, 0.022F, 1.0F, this.strokePaint);
        canvas.drawPath(this.gearPath, this.strokePaint);
    }

    @Override
    public final void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
        this.strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        this.strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
