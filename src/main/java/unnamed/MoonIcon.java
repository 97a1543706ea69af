/*
 * Draws a filled crescent: a disc of radius 0.8r at the centre, minus a smaller offset disc of
 * radius 0.68r, in the glyph's fill paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The night-state glyph of the globe clocks: a crescent moon.
 */
public final class MoonIcon extends IconGlyph {
    public MoonIcon(int color) {
        super(color);
    }

    @Override
    public final void draw(Canvas canvas, float cx, float cy, float r) {
        Paint paint = (Paint) this.paint;
        paint.setStyle(Paint.Style.FILL);
        Path moon = new Path();
        moon.addCircle(cx, cy, r * 0.8f, Path.Direction.CW);
        Path bite = new Path();
        bite.addCircle(cx + r * 0.38f, cy - r * 0.3f, r * 0.68f, Path.Direction.CW);
        // Keeps only the part of the disc outside the bite, which sits up and to the right of
        // centre.
        moon.op(bite, Path.Op.DIFFERENCE);
        canvas.drawPath(moon, paint);
    }
}
