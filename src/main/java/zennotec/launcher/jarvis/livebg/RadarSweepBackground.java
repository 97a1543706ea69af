/*
 * Renders a radar display whose geometry is computed in onSizeChanged and read by onDraw: the
 * center sits at 45% of the height, the radius is 55% of the width, and it also sets three ring
 * radii and the arc bounds. A repeating 12-second linear animator runs from 0 to 360 with an
 * update listener built from this view. When shouldSkipDrawing reports true, sweepAngle is fixed
 * at 45 instead. Each frame, onDraw draws the rings, cross-hair, trail, sweep line and center dot.
 * While the animator runs it may spawn a blip into a free slot of the parallel blip arrays, and it
 * expires blips older than 2.5 seconds.
 */
package zennotec.launcher.jarvis.livebg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import java.util.Random;

import unnamed.AnimatorUpdateListener;
import unnamed.StringUtils;

/**
 * A radar sweep line rotates slowly from center with a fading trail, plus
 * faint concentric range rings and a cross-hair.  Random "blip" dots appear
 * along the sweep path.
 */
public class RadarSweepBackground extends BaseLiveBackground {

    public ValueAnimator sweepAnimator;
    public float centerX, centerY, radius;
    public float sweepAngle = 0f;
    private static final float SWEEP_DEGREES = 360f;
    private static final float TRAIL_DEGREES = 60f;
    /**
     * Each trail arc spans 5 degrees (60 / 12); the 15 arcs start 4 degrees apart, so neighboring
     * arcs overlap by 1 degree and the trail has no gaps.
     */
    private static final float TRAIL_ARC_SWEEP = TRAIL_DEGREES / 12f;
    private static final int TRAIL_STEPS = 15;
    private static final int RINGS = 3;

    private static final int MAX_BLIPS = 5;
    private static final long BLIP_LIFE_MS = 2500;
    /**
     * Fixed pool of blip slots: blipX, blipY, blipTime and blipActive share an index, and a new
     * blip is dropped when all five slots are active.
     */
    public final float[] blipX = new float[MAX_BLIPS];
    public final float[] blipY = new float[MAX_BLIPS];
    public final long[] blipTime = new long[MAX_BLIPS];
    public final boolean[] blipActive = new boolean[MAX_BLIPS];
    public final Random random = new Random();

    public final Paint sweepLinePaint, trailPaint, ringPaint, crossHairPaint;
    public final Paint centerDotPaint, blipPaint;
    public final RectF sweepBounds = new RectF();
    public final float blipRadius;
    public final float centerDotRadius;
    public float[] ringRadii;

    public RadarSweepBackground(Context context) {
        super(context);

        float density = getResources().getDisplayMetrics().density;
        blipRadius = 3f * density;
        centerDotRadius = 2f * density;

        sweepLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepLinePaint.setStyle(Paint.Style.STROKE);
        sweepLinePaint.setStrokeWidth(1.5f * density);
        sweepLinePaint.setStrokeCap(Paint.Cap.ROUND);

        trailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(1f * density);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(0.5f * density);

        crossHairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossHairPaint.setStyle(Paint.Style.STROKE);
        crossHairPaint.setStrokeWidth(0.5f * density);

        centerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerDotPaint.setStyle(Paint.Style.FILL);

        blipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blipPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void startAnimation() {
        // Ignores a second start while visible, which would otherwise replace sweepAnimator
        // without cancelling the running one.
        if (visible) return;
        visible = true;
        if (shouldSkipDrawing()) {
            sweepAngle = 45f;
            invalidate();
            return;
        }
        sweepAnimator = ValueAnimator.ofFloat(0f, SWEEP_DEGREES);
        sweepAnimator.setDuration(12000);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(new AnimatorUpdateListener(21, this));
        armIdleTimer();
        sweepAnimator.start();
    }

    @Override
    public final void stopAnimation() {
        visible = false;
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
        // Clears every blip so a later start does not redraw stale dots.
        for (int i = 0; i < MAX_BLIPS; i++) blipActive[i] = false;
        detachAnimation();
        invalidate();
    }

    @Override
    public final void pauseAnimation() {
        if (sweepAnimator != null && sweepAnimator.isRunning()) {
            sweepAnimator.pause();
        }
    }

    @Override
    public final void resumeAnimation() {
        if (sweepAnimator != null && sweepAnimator.isPaused()) {
            sweepAnimator.resume();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // radius is set in the same branch of onSizeChanged that allocates ringRadii, so this
        // check also keeps ringRadii from being read before it exists.
        if (radius <= 0) return;
        float intensity = getBaseAlpha();
        long now = System.currentTimeMillis();

        // faint range rings (3 concentric, 3% opacity)
        ringPaint.setColor(themeColor);
        // At intensity 1 this is (int) 7.65 = 7.
        ringPaint.setAlpha((int) (0.03f * intensity * 255));
        for (int i = 0; i < ringRadii.length; i++) {
            canvas.drawCircle(centerX, centerY, ringRadii[i], ringPaint);
        }

        // cross-hair lines through center (4% opacity)
        crossHairPaint.setColor(themeColor);
        crossHairPaint.setAlpha((int) (0.04f * intensity * 255));
        canvas.drawLine(centerX - radius, centerY, centerX + radius, centerY, crossHairPaint);
        canvas.drawLine(centerX, centerY - radius, centerX, centerY + radius, crossHairPaint);

        // trail: overlapping arcs for smooth gradient
        trailPaint.setColor(themeColor);
        // The trail covers the 60 degrees behind the line, with alpha rising by t; the oldest arc
        // (t = 0) is invisible and the newest (t = 14/15) reaches (int)(0.056 * 255) = 14 at full
        // intensity.
        float trailStart = sweepAngle - TRAIL_DEGREES;
        for (int i = 0; i < TRAIL_STEPS; i++) {
            float t = (float) i / TRAIL_STEPS;
            trailPaint.setAlpha((int) (0.06f * t * intensity * 255));
            float startAngle = trailStart + TRAIL_DEGREES * t;
            canvas.drawArc(sweepBounds, startAngle, TRAIL_ARC_SWEEP, false, trailPaint);
        }

        // main sweep line
        double rad = (float) Math.toRadians(sweepAngle);
        // drawArc and cos/sin both measure from the positive x axis, turning clockwise on screen
        // because y grows downward, so the line sits at the leading edge of the trail.
        float endX = centerX + (float) Math.cos(rad) * radius;
        float endY = centerY + (float) Math.sin(rad) * radius;
        sweepLinePaint.setColor(themeColor);
        sweepLinePaint.setAlpha((int) (0.14f * intensity * 255));
        canvas.drawLine(centerX, centerY, endX, endY, sweepLinePaint);

        // center dot
        centerDotPaint.setColor(themeColor);
        centerDotPaint.setAlpha((int) (0.14f * intensity * 255));
        canvas.drawCircle(centerX, centerY, centerDotRadius, centerDotPaint);

        // spawn new blips along the sweep line (during animation)
        if (sweepAnimator != null && sweepAnimator.isRunning()) {
            // Spawn chance is about 0.2% per frame; at 60 frames per second that is roughly one
            // attempt every 8 seconds, and the attempt fails if no slot is free.
            if (random.nextFloat() <= 0.0019999999f) {
                int freeSlot = -1;
                for (int i = 0; i < MAX_BLIPS; i++) {
                    if (!blipActive[i]) { freeSlot = i; break; }
                }
                if (freeSlot != -1) {
                    float distance = StringUtils.mulAdd(random.nextFloat(), radius, 0.7f, radius * 0.25f);
                    // Angular jitter is uniform in -5..+5 degrees around the current sweep angle.
                    float jitter = (float) Math.toRadians(random.nextFloat() * 10f - 5f);
                    float blipAngle = (float) Math.toRadians(sweepAngle) + jitter;
                    blipX[freeSlot] = centerX + (float) Math.cos(blipAngle) * distance;
                    blipY[freeSlot] = centerY + (float) Math.sin(blipAngle) * distance;
                    blipTime[freeSlot] = now;
                    blipActive[freeSlot] = true;
                }
            }
        }

        // draw active blips
        blipPaint.setColor(themeColor);
        for (int i = 0; i < MAX_BLIPS; i++) {
            if (!blipActive[i]) continue;
            long age = now - blipTime[i];
            // Blips expire lazily here, so a slot is freed only on a frame where onDraw runs.
            if (age > BLIP_LIFE_MS) {
                blipActive[i] = false;
                continue;
            }
            // Example: a blip 1250 ms old has fade 0.5 and alpha 0.11 at full intensity, giving
            // halo alpha (int)(0.3 * 0.11 * 255) = 8 and core alpha (int)(0.11 * 255) = 28.
            float fade = 1f - (float) age / BLIP_LIFE_MS;
            float alpha = 0.22f * fade * intensity;
            blipPaint.setAlpha((int) (0.30f * alpha * 255));
            canvas.drawCircle(blipX[i], blipY[i], blipRadius * 2.5f, blipPaint);
            // centerDotPaint is reused for the blip core, so its alpha is overwritten here after
            // the center dot has already been drawn this frame.
            centerDotPaint.setAlpha((int) (alpha * 255));
            canvas.drawCircle(blipX[i], blipY[i], blipRadius, centerDotPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            centerX = w / 2f;
            centerY = h * 0.45f;
            radius = w * 0.55f;
            // Ring radii are evenly spaced; for width 1080 the radius is 594, giving rings at 198,
            // 396 and 594.
            ringRadii = new float[RINGS];
            for (int i = 0; i < RINGS; i++) {
                ringRadii[i] = (i + 1f) * radius / RINGS;
            }
            // sweepBounds is the bounding square of the radar circle, which drawArc needs for the
            // trail arcs.
            sweepBounds.set(centerX - radius, centerY - radius,
                    centerX + radius, centerY + radius);
        }
    }

}
