/*
 * Draws 96 circles in a perspective projection, plus three tilted ellipses and, outside preview
 * mode, a glow overlay. The particles come from a fixed-seed Random, so every instance lays them
 * out identically. startAnimation and resumeAnimation post frameTask to a main-looper Handler,
 * while pauseAnimation and stopAnimation remove it; only stopAnimation clears visible and calls
 * detachAnimation. onDraw takes particle depth from scrollOffset and horizontal swing from
 * pageOffset on every pass, and setPageOffset triggers the redraw when the offset changes.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

import unnamed.DispatchRunnable2;
import unnamed.Easing;
import unnamed.IconPackInfo;

public class DeepMotesBackground extends BaseLiveBackground {
    private static final int PARTICLE_COUNT = 96;
    /**
     * Depth range that particles wrap within; it also sets the divisor of the alpha fade.
     */
    private static final float FIELD_DEPTH = 13f;
    /**
     * Added to every wrapped depth in onDraw, so the nearest depth is 0.9 and the projection never
     * divides by zero.
     */
    private static final float SCROLL_SPEED = 0.9f;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final IconPackInfo glowOverlay = new IconPackInfo();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final RectF rect = new RectF();
    public final float[] offsetX = new float[PARTICLE_COUNT];
    public final float[] offsetY = new float[PARTICLE_COUNT];
    public final float[] depth = new float[PARTICLE_COUNT];
    public final float[] particleSeed = new float[PARTICLE_COUNT];
    public float scrollOffset = 0f;
    public final DispatchRunnable2 frameTask = new DispatchRunnable2(8, this);
    public final float density = getResources().getDisplayMetrics().density;

    public DeepMotesBackground(Context context) {
        super(context);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        
        // Offsets fall in [-3.6, 3.6), depths in [0, 13) and seeds in [0, 1).
        Random rand = new Random(2839);
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            offsetX[i] = (rand.nextFloat() * 2f - 1f) * 3.6f;
            offsetY[i] = (rand.nextFloat() * 2f - 1f) * 3.6f;
            depth[i] = rand.nextFloat() * FIELD_DEPTH;
            particleSeed[i] = rand.nextFloat();
        }
    }

    @Override
    public final void startAnimation() {
        // Returning when already visible keeps a repeated call from posting frameTask twice.
        if (visible) return;
        visible = true;
        // When drawing is skipped, the view gets one static invalidate and no frame task is
        // posted.
        if (shouldSkipDrawing()) {
            invalidate();
            return;
        }
        armIdleTimer();
        handler.post(frameTask);
    }

    @Override
    public final void stopAnimation() {
        visible = false;
        handler.removeCallbacks(frameTask);
        detachAnimation();
    }

    @Override
    public final void pauseAnimation() {
        // Leaves visible set, so startAnimation keeps returning early until stopAnimation runs.
        handler.removeCallbacks(frameTask);
    }

    @Override
    public final void resumeAnimation() {
        handler.post(frameTask);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) return;

        float baseAlpha = getBaseAlpha();
        
        float centerX = width * 0.5f;
        float centerY = height * 0.46f;
        float focalLength = width * 1.45f;
        // Ranges from -0.575 at pageOffset 0 to 0.575 at 1; it is subtracted before scaling, so
        // near particles shift further, giving parallax.
        float swingX = (pageOffset - 0.5f) * 1.15f;

        for (int i = 0; i < PARTICLE_COUNT; i++) {
            // Depth wraps around the field so particles keep streaming toward the viewer
            float zDepth = (depth[i] - scrollOffset) % FIELD_DEPTH;
            // Java's % keeps the dividend's sign: depth 0.5 with scrollOffset 2 gives -1.5, then
            // 11.5, then 12.4 after the next line, so zDepth stays in [0.9, 13.9).
            if (zDepth < 0f) zDepth += FIELD_DEPTH;
            zDepth += SCROLL_SPEED;
            
            // Perspective projection around the focal point
            float scale = focalLength / zDepth;
            float x = centerX + (offsetX[i] - swingX) * scale;
            // Subtracting makes positive offsetY rise on screen.
            float y = centerY - (offsetY[i] * scale);
            
            float radius = Easing.interpolate(particleSeed[i], 2f, 0.7f, density) * (2.2f / zDepth);
            // Particles that are too small or lie wholly off screen are skipped; the radius margin
            // keeps partly visible circles.
            if (radius < 0.35f || x < -radius || x > width + radius || y < -radius || y > height + radius) continue;

            // The divisor 13.9 is the largest possible zDepth, so alpha reaches zero just as a
            // particle wraps to the back.
            float alphaRange = 1f - (zDepth / (FIELD_DEPTH + 0.9f));
            float alpha = alphaRange * alphaRange * baseAlpha;
            float alphaScale = Easing.interpolate(particleSeed[i], 0.7f, 0.3f, alpha);
            // Seeds above 0.9, about one particle in ten, take themeColor.
            fillPaint.setColor(particleSeed[i] > 0.9f ? themeColor : ambientColor);
            fillPaint.setAlpha((int) (190f * alphaScale));
            canvas.drawCircle(x, y, radius, fillPaint);
        }

        strokePaint.setColor(ambientColor);
        strokePaint.setStrokeWidth(density * 1.0f);
        // Ellipses sit at depths 3.2, 6.6 and 10.0, each five times wider than tall, with alpha
        // 26, 19 and 12 times baseAlpha.
        for (int i = 0; i < 3; i++) {
            float loopDepth = (3.2f + i * 3.4f);
            float sx = (focalLength * 1.5f) / loopDepth;
            float sy = (focalLength * 0.3f) / loopDepth;
            float ox = centerX - ((focalLength * swingX) / loopDepth);
            strokePaint.setAlpha((int) ((26f - i * 7f) * baseAlpha));
            rect.set(ox - sx, centerY - sy, ox + sx, centerY + sy);
            // Save and restore keep each 17-degree rotation about its own ellipse centre from
            // carrying into the next one.
            canvas.save();
            canvas.rotate(17f, ox, centerY);
            canvas.drawOval(rect, strokePaint);
            canvas.restore();
        }

        if (!previewMode) {
            glowOverlay.draw(canvas, width, height, centerX, centerY, 0.3f);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        IconPackInfo overlay = glowOverlay;
        overlay.cache = null;
        overlay.cachedSize = -1.0f;
    }

    @Override
    public void setPageOffset(float offset) {
        float prev = pageOffset;
        super.setPageOffset(offset);
        // Compares the stored value before and after super, so it redraws only when the stored
        // offset really changed while visible.
        if (prev != pageOffset && visible) {
            invalidate();
        }
    }
}
