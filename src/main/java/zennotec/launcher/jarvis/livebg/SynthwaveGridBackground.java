/*
 * Draws a scrolling grid by handing the size, the horizon fraction, scrollOffset, the theme color,
 * the base alpha, density and a star array to SynthwaveDraw.grid on every frame. A 2.6-second
 * linear animator runs from 0 to 1, repeats indefinitely, and has an update listener built from
 * this view. When shouldSkipDrawing reports true, no animator is created and the offset stays at
 * 0.35. onSizeChanged stores the size and rebuilds the star array from the width, 80% of the
 * height, 40 and a seed of 11.
 */
package zennotec.launcher.jarvis.livebg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import zennotec.launcher.jarvis.themes.synthwave.SynthwaveDraw;

import unnamed.AnimatorUpdateListener;

/**
 * Receding neon grid — synthwave.
 */
public class SynthwaveGridBackground extends BaseLiveBackground {

    private static final float GRID_HORIZON_FRAC = 0.8f;

    public float scrollOffset = 0.35f;

    public int gridWidth, gridHeight;
    public float[] stars;
    public ValueAnimator gridAnimator;

    public final Paint linePaint, starPaint;
    public final float density;

    public SynthwaveGridBackground(Context context) {
        super(context);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    public final void startAnimation() {
        // Ignores a second start while visible, which would otherwise replace gridAnimator without
        // cancelling the running one.
        if (visible) return;
        visible = true;
        if (shouldSkipDrawing()) {
            // The still frame uses the same offset the field starts with.
            scrollOffset = 0.35f;
            invalidate();
            return;
        }
        gridAnimator = ValueAnimator.ofFloat(0f, 1f);
        gridAnimator.setDuration(2600);
        gridAnimator.setRepeatCount(ValueAnimator.INFINITE);
        gridAnimator.setInterpolator(new LinearInterpolator());
        gridAnimator.addUpdateListener(new AnimatorUpdateListener(24, this));
        armIdleTimer();
        gridAnimator.start();
    }

    @Override
    public final void stopAnimation() {
        visible = false;
        if (gridAnimator != null) {
            gridAnimator.cancel();
            gridAnimator = null;
        }
        detachAnimation();
        invalidate();
    }

    @Override
    public final void pauseAnimation() {
        if (gridAnimator != null && gridAnimator.isRunning()) {
            gridAnimator.pause();
        }
    }

    @Override
    public final void resumeAnimation() {
        if (gridAnimator != null && gridAnimator.isPaused()) {
            gridAnimator.resume();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Skips drawing until onSizeChanged has stored a positive size; stars is assigned in that
        // same call.
        if (gridWidth <= 0 || gridHeight <= 0) return;
        SynthwaveDraw.grid(canvas, linePaint, starPaint, gridWidth, gridHeight,
                GRID_HORIZON_FRAC, scrollOffset, themeColor, getBaseAlpha(), density, stars);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gridWidth = w;
        gridHeight = h;
        // Stars are rebuilt on every size change, even when w or h is 0, since this call has no
        // positive-size check.
        stars = SynthwaveDraw.stars(w, h * GRID_HORIZON_FRAC, 40, 11L);
    }
}
