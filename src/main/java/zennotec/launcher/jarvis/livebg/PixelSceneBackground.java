/*
 * Keeps a grid buffer measured in cells and fills it from a cached base layer plus the live layer.
 * It then copies the result into a bitmap of the same grid size, which onDraw stretches over the
 * view. onSizeChanged builds the buffers and bitmap and renders once, and onIdle renders again.
 * frameTask is posted with a 260 ms delay while animating, and resumeAnimation cancels before
 * reposting so its posts don't stack.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.pixel.PixelDraw;
import zennotec.launcher.jarvis.themes.pixel.PixelThemes;

import unnamed.TaskRunnable4;

// A pixel scene rendered at a coarse cell size and stretched to fill the view. The
// static base layer is cached and rebuilt only when the size or accent changes; each
// frame copies it and adds the live layer on top. Filtering is off so the blocks stay crisp.
public class PixelSceneBackground
        extends BaseLiveBackground {
    public final Paint bitmapPaint;
    public final Rect bounds;
    public final TaskRunnable4 frameTask;
    public PixelDraw.Buf sceneBuf;
    public PixelDraw.Buf baseBuf;
    public Bitmap bitmap;
    /**
     * Frame index handed to the live layer.
     */
    public int frame;
    /**
     * Accent that the cached base layer was built with.
     */
    public int baseAccent;

    public PixelSceneBackground(Context context) {
        super(context);
        this.bitmapPaint = new Paint();
        this.bounds = new Rect();
        this.frameTask = new TaskRunnable4(15, this);
        this.bitmapPaint.setFilterBitmap(false);
        this.bitmapPaint.setDither(false);
    }

    @Override
    public final void startAnimation() {
        if (visible) {
            return;
        }
        visible = true;
        if (shouldSkipDrawing()) {
            invalidate();
        } else {
            armIdleTimer();
            postTask(frameTask, 260L);
        }
    }

    @Override
    public final void pauseAnimation() {
        cancelTask(frameTask);
    }

    @Override
    public final void resumeAnimation() {
        cancelTask(frameTask);
        postTask(frameTask, 260L);
    }

    @Override
    public final void stopAnimation() {
        visible = false;
        cancelTask(frameTask);
        detachAnimation();
        invalidate();
    }

    @Override
    public final void onIdle() {
        renderScene();
    }

    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (w <= 0 || h <= 0) {
            return;
        }
        int cell = Pixel.cell(getContext());
        // Rounds up so partial cells at the edges are covered: a width of 1081 with 8 px cells
        // gives 136 columns.
        int cols = (w + cell - 1) / cell;
        int rows = (h + cell - 1) / cell;
        sceneBuf = new PixelDraw.Buf(cols, rows);
        // Clearing baseBuf forces renderScene to rebuild the base for the new grid.
        baseBuf = null;
        bitmap = Bitmap.createBitmap(cols, rows, Bitmap.Config.ARGB_8888);
        // bounds can exceed the view by less than one cell; the overflow falls outside the view.
        bounds.set(0, 0, cols * cell, rows * cell);
        renderScene();
    }

    public final void renderScene() {
        if (sceneBuf == null) {
            return;
        }
        PixelThemes.Palette pal = PixelThemes.paletteForAccent(themeColor);
        // Rebuilds when the base is missing, when its grid differs from sceneBuf, or when the
        // accent changed since the last build.
        boolean baseStale = baseBuf == null
                || baseBuf.w != sceneBuf.w
                || baseBuf.h != sceneBuf.h
                || baseAccent != themeColor;
        if (baseStale) {
            baseBuf = new PixelDraw.Buf(sceneBuf.w, sceneBuf.h);
            PixelDraw.sceneBase(baseBuf, pal, 0.526f);
            baseAccent = themeColor;
        }
        // Lengths match because the base was just checked against sceneBuf's dimensions.
        System.arraycopy(baseBuf.px, 0, sceneBuf.px, 0, baseBuf.px.length);
        PixelDraw.sceneLive(sceneBuf, pal, 0.526f, frame);
        // bitmap was created at cols×rows, the same grid as sceneBuf.
        sceneBuf.toBitmap(bitmap);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        bitmapPaint.setAlpha(Math.round(getBaseAlpha() * 255.0f));
        // A null source rect takes the whole small bitmap and scales it to bounds; with filtering
        // off, each cell becomes a hard-edged block.
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
    }

}
