/*
 * Renders PixelDraw.core frames into a square cell buffer sized from the view bounds. Each frame
 * is copied into a bitmap of the same size. onLayoutChanged sizes the buffer and redraws, update
 * advances the frame on a timer, and drawContent scales the bitmap to the centred square.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.pixel.PixelDraw;
import zennotec.launcher.jarvis.themes.pixel.PixelThemes;

// A lightweight pixel-art animation. All the pixel work lives in the shared
// [PixelDraw] renderer on a tiny offscreen buffer; a ~7 Hz tick re-renders it
// and scales the result up with filtering off. No per-frame allocation.
public final class PixelAnimationView extends ReactorDrawable {

    /**
     * The number of frames; frame cycles through 0..11.
     */
    private static final int STRIDE = 12;

    public final PixelThemes.Palette palette;
    public final int cellSize;

    public PixelDraw.Buf pixelBuffer;
    public Bitmap bitmap;
    public final Rect bounds = new Rect();

    public float elapsed2;
    public int frame;

    public PixelAnimationView(Context context) {
        super(context);
        palette = Pixel.palette(context);
        cellSize = Pixel.cell(context);
    }

    @Override
    public final void onLayoutChanged(Rect bounds) {
        int size = Math.min(bounds.width(), bounds.height());
        // Example: bounds of 600x400 with a cell size of 8 give a 50x50 grid, drawn as a 400px
        // square starting 100px from the left. With fewer than 16 cells of room the grid stays 16,
        // so the square extends past the bounds.
        int grid = Math.max(16, size / cellSize);
        // The buffer and bitmap are reallocated only when the grid size changes.
        if (pixelBuffer == null || pixelBuffer.w != grid) {
            pixelBuffer = new PixelDraw.Buf(grid, grid);
            bitmap = Bitmap.createBitmap(grid, grid, Bitmap.Config.ARGB_8888);
        }
        int px = grid * cellSize;
        int left = bounds.left + (bounds.width() - px) / 2;
        int top = bounds.top + (bounds.height() - px) / 2;
        this.bounds.set(left, top, left + px, top + px);
        if (pixelBuffer != null) {
            pixelBuffer.clear();
            PixelDraw.core(pixelBuffer, 0, 0, pixelBuffer.w, palette, frame);
            pixelBuffer.toBitmap(bitmap);
        }
    }

    @Override
    public final void update(float delta) {
        elapsed2 += delta;
        if (elapsed2 < 0.14f) {
            return;
        }
        // The timer resets to zero rather than subtracting, so any leftover time past the
        // threshold is dropped.
        elapsed2 = 0f;
        frame = (frame + 1) % STRIDE;
        if (pixelBuffer != null) {
            pixelBuffer.clear();
            PixelDraw.core(pixelBuffer, 0, 0, pixelBuffer.w, palette, frame);
            pixelBuffer.toBitmap(bitmap);
        }
    }

    @Override
    public final void drawContent(Canvas canvas, float opacity) {
        if (bitmap == null) {
            return;
        }
        Paint paint = fillPaint;
        // fillPaint belongs to the base class, so its filter setting is restored after the draw.
        // The shader is cleared so the bitmap is drawn plainly.
        boolean wasFiltering = paint.isFilterBitmap();
        paint.setFilterBitmap(false);
        paint.setShader(null);
        paint.setAlpha(ReactorDrawable.clampColor(opacity * 255f));
        canvas.drawBitmap(bitmap, null, bounds, paint);
        paint.setFilterBitmap(wasFiltering);
    }
}
