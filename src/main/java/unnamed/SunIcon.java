/*
 * Draws a sun glyph at (f, f2) with size f3. It consists of a filled disc of radius 0.42 × f3 and
 * eight round-capped rays at 45° steps, each running from 0.62 × f3 to 0.92 × f3 with a stroke
 * width of 0.13 × f3.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class SunIcon extends IconGlyph {
    public SunIcon(int i) {
        super(i);
    }

    @Override
    public final void draw(Canvas canvas, float f, float f2, float f3) {
        Paint paint = (Paint) this.paint;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(f, f2, f3 * 0.42f, paint);
        // The paint is left in stroke style after drawing, so later users of the paint must set
        // their own style.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(f3 * 0.13f);
        for (int i = 0; i < 8; i++) {
            double radians = Math.toRadians(i * 45);
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            canvas.drawLine(f + (cos * f3 * 0.62f), f2 + (sin * f3 * 0.62f), f + (cos * f3 * 0.92f), f2 + (sin * f3 * 0.92f), paint);
        }
    }
}
