/*
 * Draws a plate of square cells that fills its bounds as far as whole cells fit. draw works out
 * the grid from the current bounds on every call. setAlpha only stores a value that draw applies
 * to each cell, so the palette colours and the alpha stay separate.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import zennotec.launcher.jarvis.themes.pixel.PixelThemes;

/**
 * The clock widget's date strip under a Pixel theme: a plate of square cells (cell pixels each)
 * in the palette, the inside in ink, a one-cell border in violet with its corners cut by a cell.
 */
public final class PixelGridDrawable extends Drawable {
    public final PixelThemes.Palette palette;
    public final int cell;
    public final Paint paint = new Paint();
    public int alpha = 255;

    public PixelGridDrawable(PixelThemes.Palette palette, int cell) {
        this.palette = palette;
        // Clamped to at least 1 so that the divisions in draw can never be by zero.
        this.cell = Math.max(1, cell);
        paint.setAntiAlias(false);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int cols = b.width() / cell;
        int rows = b.height() / cell;
        // With fewer than 3 cells in either direction there is no inside, so nothing is drawn at
        // all.
        if (cols < 3 || rows < 3) return;
        // Leftover pixels are split evenly on both sides. For example, a width of 103 with cell 10
        // gives 10 columns and a left offset of 1.
        int left = b.left + (b.width() - cols * cell) / 2;
        int top = b.top + (b.height() - rows * cell) / 2;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                boolean corner = (x == 0 || x == cols - 1) && (y == 0 || y == rows - 1);
                if (corner) continue;
                boolean border = x == 0 || y == 0 || x == cols - 1 || y == rows - 1;
                paint.setColor(border ? palette.violet : palette.ink);
                // setColor also replaces the paint's alpha with the colour's own, so the stored
                // alpha is set again after it for each cell.
                paint.setAlpha(alpha);
                canvas.drawRect(left + x * cell, top + y * cell, left + (x + 1) * cell, top + (y + 1) * cell, paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
