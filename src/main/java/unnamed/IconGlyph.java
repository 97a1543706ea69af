package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A small drawn glyph (the globe clocks' sun and moon): subclasses draw around the bounds' centre
 * with radius half the shorter side, using paint in the glyph's colour.
 */
public abstract class IconGlyph extends Drawable {
    /** The glyph's paint (anti-aliased, in the glyph's colour). */
    public final Object paint;

    protected IconGlyph(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        this.paint = p;
    }

    /** Draws the glyph centred at (cx, cy) with radius r. */
    public abstract void draw(Canvas canvas, float cx, float cy, float r);

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.width() <= 0 || b.height() <= 0) {
            return;
        }
        draw(canvas, b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2.0F);
    }

    @Override
    public void setAlpha(int alpha) {
        ((Paint) paint).setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ((Paint) paint).setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
