/*
 * Drawable with two drawing modes, fixed by which constructor is used. Mode 0 paints a glyph
 * defined as text rows as solid square cells, either centred or paired with glyphsOpen near the
 * bottom. Mode 1 strokes shimmer lines near the top and bottom edges, using a horizontal gradient
 * cached in content. color and cachedWidth change meaning by mode: in mode 0 they hold the
 * cell-size cap and the layout flag, and in mode 1 the stroke color and the gradient width.
 * drawAlpha keeps the requested alpha because drawShimmer overwrites the paint alpha on each pass.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class GlyphDrawable extends Drawable {
    /**
     * Seven-column, four-row chevron drawn below the main glyph in mode 0 with layout 1.
     * glyphsClosed holds the same rows in reverse order.
     */
    public static final String[] glyphsOpen = {
            "   #   ",
            "  ###  ",
            " ## ## ",
            "##   ##"
    };
    public static final String[] glyphsClosed = {
            "##   ##",
            " ## ## ",
            "  ###  ",
            "   #   "
    };
    public final Paint paint;
    /**
     * Holds the glyph rows (String[]) in mode 0 and the cached LinearGradient in mode 1; draw
     * casts it to match the mode.
     */
    public Object content;
    public int cachedWidth;
    private int cachedLeft;
    private int drawAlpha = 255;
    public final int color;
    public final int mode;

    public GlyphDrawable(int color) {
        this.mode = 1;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.color = color;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
    }

    /**
     * @param glyph    the glyph, as rows of text where '#' marks a filled cell
     * @param color    the glyph color
     * @param cellSize the largest pixel size of a cell; values below 1 count as 1
     * @param layout   1 to draw the glyph near the top and {@link #glyphsOpen} near the bottom,
     *                 any other value to center the glyph
     */
    public GlyphDrawable(String[] glyph, int color, int cellSize, int layout) {
        this.mode = 0;
        paint = new Paint();
        this.content = glyph;
        this.color = Math.max(1, cellSize);
        this.cachedWidth = layout;

        paint.setAntiAlias(false);
        paint.setColor(color);
    }

    @Override
    public int getOpacity() {
        return switch (mode) {
            case 0 -> PixelFormat.TRANSLUCENT;
            default -> PixelFormat.TRANSLUCENT;
        };
    }

    @Override
    public void setAlpha(int alpha) {
        switch (mode) {
            case 0 -> {
                paint.setAlpha(alpha);
                invalidateSelf();
            }
            default -> {
                // Kept because drawShimmer resets the paint alpha for each pass from this value.
                drawAlpha = alpha;
                paint.setAlpha(alpha);
                invalidateSelf();
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        switch (mode) {
            case 0 -> {
                paint.setColorFilter(colorFilter);
                invalidateSelf();
            }
            default -> {
                paint.setColorFilter(colorFilter);
                invalidateSelf();
            }
        }
    }

    public void drawShimmer(Canvas canvas, Rect bounds, float cY, int height) {
        float cX = bounds.exactCenterX();
        int w = bounds.width();
        // Stroke width is 3% of the height and at least 1 px: height 200 gives 6, and height 20
        // gives 1.
        float px = Math.max(1f, height * 0.03f);

        paint.setShader((LinearGradient) content);

        paint.setStrokeWidth(px);
        paint.setAlpha(drawAlpha);
        UnlockHelper.withPaint(paint, new ShimmerLinePass(this, canvas, cX, w, cY));

        // The shader is cleared so the second pass uses the flat color, with its alpha scaled by
        // drawAlpha. Color alpha 128 with drawAlpha 128 gives 128*128/255 = 64.
        paint.setShader(null);
        paint.setAlpha(Color.alpha(color) * drawAlpha / 255);
        paint.setStrokeWidth(px * 0.9f);
        UnlockHelper.withPaint(paint, new ShimmerAccentPass(this, cX, w, height * 0.09f, canvas, height * 0.05f, cY, height * 0.075f));
    }

    @Override
    public void draw(Canvas canvas) {
        int color = this.color;
        switch (mode) {
            case 0 -> {
                Rect bounds = getBounds();
                String[] glyph = (String[]) content;
                int cols = glyph[0].length();
                int rows = glyph.length;
                // Layout flag from the glyph constructor. Here the cell size is limited by height
                // / (rows * 5): height 200 with 4 rows allows 10, so a cap of 8 wins.
                if (cachedWidth == 1) {
                    // Glyph near the top, open glyph near the bottom, both with the same cell size.
                    int cellSize = Math.max(1, Math.min(color,
                            bounds.height() / (rows * 5)));
                    float left = bounds.exactCenterX() - cols * cellSize / 2.0f;
                    // This is the glyph's top edge, placed so the glyph ends 20% of the way down.
                    // With bounds 0 to 200 and 4 rows of 8 px, the glyph spans 8 to 40 and the
                    // open glyph spans 160 to 192.
                    float topCentreY = bounds.top + 0.2f * bounds.height() - rows * cellSize;
                    float bottomCentreY = bounds.bottom - 0.2f * bounds.height();
                    drawGlyph(canvas, (String[]) content, left, topCentreY, cellSize);
                    drawGlyph(canvas, glyphsOpen, left, bottomCentreY, cellSize);
                } else {
                    // Largest whole cell that fits both dimensions, then capped. Bounds of 70 by
                    // 40 with a 7 by 4 glyph allow 10.
                    int cellSize = Math.max(1, Math.min(color,
                            Math.min(bounds.width() / cols,
                                    bounds.height() / rows)));
                    float left = bounds.exactCenterX() - cols * cellSize / 2.0f;
                    float top = bounds.exactCenterY() - rows * cellSize / 2.0f;
                    drawGlyph(canvas, (String[]) content, left, top, cellSize);
                }
            }
            default -> {
                Rect bounds = getBounds();
                int width = bounds.width(), height = bounds.height();

                // Empty bounds draw nothing and leave the cached gradient as it is.
                if (width <= 0 || height <= 0) return;

                // Rebuild only when no gradient exists yet or the width or left edge changed.
                if (content == null || cachedWidth != width
                        || cachedLeft != bounds.left) {
                    // The gradient is laid out in absolute x, so a move of the left edge needs a
                    // new one. Its ends use the color with alpha cleared, so the lines fade in
                    // over about 3% to 19% of the width and fade out over 81% to 97%.
                    int transparent = 0x00ffffff & color;
                    content = new LinearGradient(bounds.left, 0, bounds.left + width, 0,
                            new int[]{transparent, color, color, transparent},
                            new float[]{0.030000001f, 0.19f, 0.81000006f, 0.97f}, Shader.TileMode.CLAMP);
                    cachedWidth = width;
                    cachedLeft = bounds.left;
                }

                // Draw near the top and near the bottom edge
                float cY = bounds.top + 0.12f * height;
                drawShimmer(canvas, bounds, cY, height);
                cY = bounds.bottom - 0.12f * height;
                drawShimmer(canvas, bounds, cY, height);
            }
        }
    }

    /**
     * Draws a glyph on the given canvas with the given parameters
     *
     * @param canvas the canvas to draw on.
     */
    public void drawGlyph(Canvas canvas, String[] glyph, float left, float top, int cellSize) {
        // Rounds the origin so each cell lands on whole pixels. Any character other than '#'
        // leaves its cell empty, and each row uses its own length.
        left = Math.round(left);
        top = Math.round(top);
        for (int y = 0; y < glyph.length; y++)
            for (int x = 0; x < glyph[y].length(); x++)
                if (glyph[y].charAt(x) == '#')
                    canvas.drawRect(left + x * cellSize, top + y * cellSize,
                            left + (x + 1) * cellSize, top + (y + 1) * cellSize, paint);
    }
}
