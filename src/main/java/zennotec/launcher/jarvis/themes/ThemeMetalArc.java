package zennotec.launcher.jarvis.themes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

/**
 * The brushed-metal band drawn under a HUD ring: a wide, faint stroke along the arc whose sheen
 * runs from the colour to white and back, scaled to the view's width.
 */
public final class ThemeMetalArc {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThemeMetalArc() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    public final void draw(Context context, Canvas canvas, RectF bounds, float startAngle, float sweepAngle, float viewWidth, int color) {
        int base = (color & 0x00FFFFFF) | 0x2E000000;
        int shine = 0x40FFFFFF;
        paint.setShader(new SweepGradient(bounds.centerX(), bounds.centerY(), new int[]{base, shine, base, shine, base}, null));
        paint.setStrokeWidth(Math.max(2.0f, viewWidth * 0.012f));
        canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
        paint.setShader(null);
    }
}
