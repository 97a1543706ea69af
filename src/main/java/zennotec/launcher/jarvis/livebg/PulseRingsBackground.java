/*
 * Draws up to three concentric stroked circles centered in the view, each ring's radius, fading
 * alpha and thinning stroke all derived from its progress value between 0 and 1. When
 * shouldSkipDrawing reports true, startAnimation shows a single half-grown ring and starts no
 * animators. Otherwise it calls launchNextRing, which gives the next slot a 3-second linear
 * animator and posts pulseRunnable on handler8 after 4 seconds. The animator listeners receive the
 * view and the slot index. stopAnimation cancels the animators and clears handler8's queue, while
 * pauseAnimation and resumeAnimation pause and resume the animators and the pending post.
 */
package zennotec.launcher.jarvis.livebg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import unnamed.AnimatorUpdateHandler;
import unnamed.RingEndListener;
import unnamed.TaskRunnable6;

/**
 * Faint concentric rings expanding from center — sonar-like active loops.
 */
public class PulseRingsBackground extends BaseLiveBackground {

    public float centerX, centerY;
    public float maxRadius;

    public final TaskRunnable6 pulseRunnable = new TaskRunnable6(27, this);

    public final Paint ringPaint;
    public final Handler handler8;

    private static final int RING_COUNT = 3;
    /**
     * Parallel per-slot state: ringProgress, ringActive and ringAnimators share an index in
     * 0..RING_COUNT-1, and onDraw draws only the slots whose ringActive flag is set.
     */
    public final float[] ringProgress = new float[RING_COUNT];
    public final boolean[] ringActive = new boolean[RING_COUNT];
    public final ValueAnimator[] ringAnimators = new ValueAnimator[RING_COUNT];

    public int nextRingIndex = 0;
    public final float density;

    public PulseRingsBackground(Context context) {
        super(context);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        density = getResources().getDisplayMetrics().density;
        handler8 = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void startAnimation() {
        // Ignores a second start while already visible, which would otherwise launch an extra ring
        // and queue a second pending post.
        if (visible) return;
        visible = true;
        if (shouldSkipDrawing()) {
            ringActive[0] = true;
            ringProgress[0] = 0.5f;
            invalidate();
            return;
        }
        armIdleTimer();
        launchNextRing();
    }

    @Override
    public final void stopAnimation() {
        visible = false;
        // Passing null removes every pending callback and message on handler8, so nothing posted
        // by launchNextRing or resumeAnimation runs after stopping.
        handler8.removeCallbacksAndMessages(null);
        for (int i = 0; i < RING_COUNT; i++) {
            if (ringAnimators[i] != null) {
                ringAnimators[i].cancel();
                ringAnimators[i] = null;
            }
            ringActive[i] = false;
            ringProgress[i] = 0f;
        }
        detachAnimation();
        invalidate();
    }

    @Override
    public final void pauseAnimation() {
        handler8.removeCallbacksAndMessages(null);
        for (int i = 0; i < RING_COUNT; i++) {
            if (ringAnimators[i] != null && ringAnimators[i].isRunning()) {
                ringAnimators[i].pause();
            }
        }
    }

    @Override
    public final void resumeAnimation() {
        for (int i = 0; i < RING_COUNT; i++) {
            if (ringAnimators[i] != null && ringAnimators[i].isPaused()) {
                ringAnimators[i].resume();
            }
        }
        // Re-posts pulseRunnable because pauseAnimation removed it; the delay restarts from a full
        // 4000 ms, not from the time that was left.
        handler8.postDelayed(pulseRunnable, 4000L);
    }

    public final void launchNextRing() {
        if (!visible) return;
        int idx = nextRingIndex;
        // Slots are reused in the order 0, 1, 2, 0, and so on; if a slot's previous animator is
        // still running, it is cancelled before being replaced.
        if (ringAnimators[idx] != null && ringAnimators[idx].isRunning()) {
            ringAnimators[idx].cancel();
        }
        ringActive[idx] = true;
        ringProgress[idx] = 0f;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(3000);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new AnimatorUpdateHandler(this, idx, 0));
        anim.addListener(new RingEndListener(this, idx));
        ringAnimators[idx] = anim;
        anim.start();
        // Advances the round-robin index, for example from 2 to (2 + 1) % 3 = 0.
        nextRingIndex = (nextRingIndex + 1) % RING_COUNT;
        handler8.postDelayed(pulseRunnable, 4000L);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // maxRadius stays 0 until onSizeChanged sees a positive size, so nothing is drawn before
        // layout.
        if (maxRadius <= 0) return;
        float intensity = getBaseAlpha();

        for (int i = 0; i < RING_COUNT; i++) {
            if (!ringActive[i]) continue;
            float progress = ringProgress[i];
            float radius = maxRadius * progress;
            float prog = progress;
            ringPaint.setColor(themeColor);
            // Alpha falls linearly from 12% of intensity at the center to zero at full size; at
            // progress 0.5 and intensity 1 it is (int)(0.5 * 0.12 * 255) = 15.
            ringPaint.setAlpha((int) ((1f - prog)
                    * 0.12f
                    * intensity
                    * 255));
            // Stroke thins from 3 dp to 0.5 dp as the ring grows; at progress 0.5 it is 3 - 1.25 =
            // 1.75 dp.
            ringPaint.setStrokeWidth(
                    density
                            * (3.0f
                            - 2.5f
                            * prog));
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            centerX = w / 2f;
            centerY = h / 2f;
            float dx = Math.max(centerX, w - centerX);
            float dy = Math.max(centerY, h - centerY);
            // maxRadius is the half-diagonal, so a fully grown ring reaches the corners; for a
            // 1080x1920 view it is sqrt(960² + 540²), about 1101.
            maxRadius = (float) Math.sqrt(dy * dy + dx * dx);
        }
    }
}
