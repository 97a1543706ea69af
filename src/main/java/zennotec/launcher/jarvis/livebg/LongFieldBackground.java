/*
 * Draws a perspective grid below a horizon, with 70 dots scattered above it and a glow overlay
 * outside preview mode. onSizeChanged sets horizonY at 72% of height and derives spacing so that a
 * grid line at depth equal to spacing lands on the bottom edge; onDraw returns until spacing is
 * positive. Horizontal lines step in depth by a factor of 1.22 from scrollOffset, and converging
 * lines run from the bottom edge toward a vanishing point that depends on pageOffset. Lifecycle
 * methods post and remove frameTask on a main-looper Handler, as the sibling backgrounds do.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

import unnamed.Easing;
import unnamed.IconPackInfo;
import unnamed.StringUtils;
import unnamed.TaskRunnable4;

public class LongFieldBackground extends BaseLiveBackground {
    private static final int PARTICLE_COUNT = 70;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final IconPackInfo glowOverlay = new IconPackInfo();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final float[] particleX = new float[PARTICLE_COUNT];
    public final float[] particleY = new float[PARTICLE_COUNT];
    public final float[] particleScale = new float[PARTICLE_COUNT];
    public float horizonY;
    public float scrollOffset = 0f;
    public float spacing;
    public final TaskRunnable4 frameTask = new TaskRunnable4(4, this);
    public final float density = this.getResources().getDisplayMetrics().density;

    public LongFieldBackground(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStyle(Paint.Style.FILL);
        
        Random random = new Random(2839);
        for (int i = 0; i < PARTICLE_COUNT; ++i) {
            particleX[i] = random.nextFloat();
            // A product of two uniform floats skews toward 0, so more dots cluster near the top.
            particleY[i] = random.nextFloat() * random.nextFloat();
            particleScale[i] = 0.25f + random.nextFloat() * 0.75f;
        }
    }

    @Override
    public final void startAnimation() {
        // Returning when already visible keeps frameTask from being posted twice.
        if (visible) return;
        visible = true;
        if (shouldSkipDrawing()) { invalidate(); return; }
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
        handler.removeCallbacks(frameTask);
    }

    @Override
    public final void resumeAnimation() {
        handler.post(frameTask);
    }

    @Override
    public final boolean isDeepMotesVariant() {
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0 || spacing <= 0f) return;
        
        float baseAlpha = getBaseAlpha();
        // panX spans plus or minus half the width; dots move by 6% of it, at most 3% of the width,
        // so one wrap step suffices.
        float panX = (pageOffset - 0.5f) * w;
        float vanishX = StringUtils.mapRange(pageOffset - 0.5f, w, 0.34f, w * 0.5f);
        
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            float x = particleX[i] * w + (-panX * 0.06f);
            if (x < 0f) {
                x += w;
            } else if (x > w) {
                x -= w;
            }
            float y = particleY[i] * horizonY;
            dotPaint.setColor(ambientColor);
            dotPaint.setAlpha((int) Easing.interpolate(particleScale[i], 92f, 26f, baseAlpha));
            canvas.drawCircle(x, y, Easing.interpolate(particleScale[i], 0.9f, 0.6f, density), dotPaint);
        }

        // Horizontal grid lines receding toward the horizon
        linePaint.setStrokeWidth(density * 1.0f);
        for (int i = 0; i < 20; i++) {
            // With a 1080 by 2340 view, spacing is about 2.47; at scrollOffset 0, i=0 lands on the
            // bottom edge and i=5 (depth about 6.68) lands near y 1927.
            float depth = spacing * (float) Math.pow(1.22f, i - scrollOffset);
            // Depth grows with i, so the first depth of 40 or more ends the loop, near i=15 in the
            // example above.
            if (depth >= 40f) break;
            float y = horizonY + w * 1.5f * 1.0f / depth;
            // A positive scrollOffset pushes low indices below the bottom edge; continue rather
            // than break lets later lines still draw.
            if (y > h) continue;
            
            float fade = 1f - depth / 40f;
            float alpha = fade * fade * baseAlpha;
            // Every fourth index draws in themeColor at alpha 70, the rest in ambientColor at 104.
            boolean major = i % 4 == 0;
            linePaint.setColor(major ? themeColor : ambientColor);
            linePaint.setAlpha((int) (alpha * (major ? 70f : 104f)));
            canvas.drawLine(0f, y, w, y, linePaint);
        }

        // Converging lines from the near edge toward the vanishing point
        float deepDepth = Math.min(40f, spacing * (float) Math.pow(1.22f, 20));
        // Equals the bottom edge when h - horizonY is at least 1, since spacing was derived from
        // that distance.
        float bottomY = horizonY + w * 1.5f * 1.0f / spacing;
        float deepY = horizonY + w * 1.5f * 1.0f / deepDepth;
        
        for (int i = -7; i <= 7; i++) {
            // Lines fan out by i times 1.4 times the near-edge span at the bottom, and by far less
            // at depth 40, so all converge toward vanishX.
            float highX = vanishX + i * 1.4f * (w * 1.5f) / spacing;
            float animLowX = vanishX + i * 1.4f * (w * 1.5f) / deepDepth;
            // Lines whose two ends both lie past the same side are skipped.
            if (highX < 0f && animLowX < 0f) continue;
            if (highX > w && animLowX > w) continue;
            
            // Alpha runs from 80 at the centre line to about 39.75 at the outermost lines.
            float fade = 1f - Math.abs(i) / 8f;
            linePaint.setColor(ambientColor);
            linePaint.setAlpha((int) (baseAlpha * (34f + fade * 46f)));
            canvas.drawLine(highX, bottomY, animLowX, deepY, linePaint);
        }

        if (!previewMode) {
            glowOverlay.draw(canvas, w, h, w * 0.5f, h * 0.46f, 0.4f);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            horizonY = h * 0.72f;
            // Math.max keeps the divisor at least 1 for very short views.
            spacing = 1.5f * w * 1.0f / Math.max(1f, h - horizonY);
            IconPackInfo overlay = glowOverlay;
            overlay.cache = null;
            overlay.cachedSize = -1.0f;
        }
    }

    @Override
    public void setPageOffset(float offset) {
        float prev = pageOffset;
        super.setPageOffset(offset);
        if (prev != pageOffset && visible) {
            invalidate();
        }
    }
}
