/*
 * Draws up to 22 circles around a centre whose horizontal position follows pageOffset and whose
 * height is fixed at 46 % of the view. Each ring's depth is its index scaled by 0.66 plus 0.75,
 * minus phase3. Its radius is 1.5 times the 1.55-width scale over that depth, and its alpha is a
 * near ramp times a squared far fade. frameTask is posted on handler7 while animating, and
 * setPageOffset redraws when the offset changes. onSizeChanged supplies centerY and the radius cap
 * and resets the glow renderer's cache, which onDraw uses outside preview mode.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import unnamed.IconPackInfo;
import unnamed.StringUtils;
import unnamed.TaskRunnable4;

// Concentric rings receding toward a point just above the vertical centre,
// shifted sideways with the page offset. Ring radius falls off as 1/depth;
// every fourth ring uses the accent colour and some near rings carry tick marks.
public class OrbitalShaftBackground
        extends BaseLiveBackground {

    public final Paint ringPaint;
    public final Paint tickPaint;
    public final IconPackInfo glowRenderer;
    public final Handler handler7;
    public final TaskRunnable4 frameTask;
    public final float density;
    public float centerX;
    public float centerY;
    /**
     * Diagonal of the view, used as the largest radius worth drawing.
     */
    public float maxRadius;
    /**
     * Subtracted from every ring's depth, so a larger value brings all rings nearer.
     */
    public float phase3;

    public OrbitalShaftBackground(Context context) {
        super(context);
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.glowRenderer = new IconPackInfo();
        this.handler7 = new Handler(Looper.getMainLooper());
        this.phase3 = 0.0f;
        this.frameTask = new TaskRunnable4(13, this);
        this.density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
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
            this.handler7.post(frameTask);
        }
    }

    @Override
    public final void pauseAnimation() {
        this.handler7.removeCallbacks(frameTask);
    }

    @Override
    public final void resumeAnimation() {
        this.handler7.post(frameTask);
    }

    @Override
    public final void stopAnimation() {
        this.visible = false;
        this.handler7.removeCallbacks(frameTask);
        detachAnimation();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        this.centerY = h * 0.46f;
        // For example, a 1080×2340 view gives about 2577 px.
        this.maxRadius = (float) Math.sqrt((double) h * h + (double) w * w);
        IconPackInfo iconPackInfo = this.glowRenderer;
        // Drops the glow renderer's cache and marks its cached size invalid after a resize.
        iconPackInfo.cache = null;
        iconPackInfo.cachedSize = -1.0f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float baseAlpha = getBaseAlpha();
        // pageOffset 0.5 gives o = 0, which centres offsetPosition's input and makes tiltRad 0.
        float o = pageOffset - 0.5f;
        float f = StringUtils.offsetPosition(o, w, 0.3f, 0.5f * w);
        this.centerX = f;
        float tiltRad = 0.85f * o;
        // This local value shadows the field: it sets the ring scale, while the field (the
        // diagonal) culls oversize rings.
        float maxRadius = w * 1.55f;
        float tickWAlpha = 1.0f * density;
        for (int i = 0; i < 22; i++) {
            float depth = i * 0.66f + 0.75f - this.phase3;
            if (depth >= 16.5f) {
                break;
            }
            // r = 2.325·w/depth: with w = 1080, depth 0.75 gives 3348 px, which is beyond a 2577
            // px diagonal and skipped, and depth 1.41 gives about 1781 px. A depth of 0 or below
            // yields infinity or a negative radius, and both are rejected here.
            float r = ((maxRadius * 1.5f)) / depth;
            if (r > this.maxRadius || r < 1.5f) {
                continue;
            } else {
                // Fade in over the nearest rings and out toward the far end.
                float near = Math.min(1.0f, (depth - 0.75f) / 1.5f);
                float a = (1.0f - (depth / 16.5f));
                // near ramps from 0 at depth 0.75 to 1 at 2.25, and a² drops to 0.25 at depth
                // 8.25. A depth under 0.75 makes near negative, and the 0.004 test then skips the
                // ring.
                float alpha = near * a * a * baseAlpha;
                if (alpha <= 0.004f) {
                    continue;
                } else {
                    // Every fourth ring is a major ring in themeColor, thicker but with a lower
                    // alpha ceiling (90 against 132).
                    boolean major = i % 4 == 0;
                    Paint paint = ringPaint;
                    paint.setColor(major ? themeColor : ambientColor);
                    paint.setAlpha((int) ((major ? 90.0f : 132.0f) * alpha));
                    paint.setStrokeWidth((major ? 1.5f : 1.0f) * density);
                    canvas.drawCircle(centerX, centerY, r, paint);
                    // Ticks go on every third ring that is bright enough and wider than 40 dp: 24
                    // strokes π/12 (15°) apart, each running from the ring to 8.5 % beyond it and
                    // rotated by tiltRad.
                    if (i % 3 == 0 && alpha > 0.1f && r > 40.0f * density) {
                        Paint tick = this.tickPaint;
                        tick.setColor(this.ambientColor);
                        tick.setAlpha((int) (alpha * baseAlpha * 96.0f));
                        tick.setStrokeWidth(tickWAlpha);
                        float len = 1.085f * r;
                        for (int t = 0; t < 24; t++) {
                            double ang = tiltRad + (t * 0.2617993877991494);
                            float cx = (float) Math.cos(ang);
                            float sy = (float) Math.sin(ang);
                            canvas.drawLine(centerX + (cx * r), centerY + (sy * r),
                                    centerX + (cx * len), centerY + (sy * len), this.tickPaint);
                        }
                    }
                }
            }
        }
        if (!previewMode) {
            // The glow stays at the horizontal middle rather than centerX, and is skipped in
            // preview mode.
            this.glowRenderer.draw(canvas, w, h, 0.5f * w, this.centerY, 0.72f);
        }
    }

    @Override
    public final boolean isDeepMotesVariant() {
        return true;
    }

    @Override
    public void setPageOffset(float f) {
        float old = pageOffset;
        super.setPageOffset(f);
        // Compares after super runs, so the check uses the stored value; it redraws only on a real
        // change while showing.
        if (old != pageOffset && visible) {
            invalidate();
        }
    }


}
