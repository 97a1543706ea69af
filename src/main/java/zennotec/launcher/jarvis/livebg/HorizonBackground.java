/*
 * Paints a night scene: 120 stars above a horizon line, a large gradient-filled disc whose top
 * edge touches that line, five clipped arcs inside the disc and five rings around it, and a glow
 * overlay outside preview mode. onSizeChanged derives sunRadius, horizonY and the clip path from
 * the view size, and onDraw returns early until sunRadius is positive. The RadialGradient is built
 * lazily in onDraw and cached per width; onSizeChanged and onIdle drop it so the next frame
 * rebuilds it. pageOffset shifts the stars, the disc position and the arc angles.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

import unnamed.DispatchRunnable2;
import unnamed.Easing;
import unnamed.IconPackInfo;
import unnamed.StringUtils;

public class HorizonBackground extends BaseLiveBackground {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final IconPackInfo glowOverlay = new IconPackInfo();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stored as fractions and scaled by width and horizonY at draw time, so they stay valid across
     * resizes.
     */
    public final float[] starX = new float[120];
    public final float[] starY = new float[120];
    public final float[] starTwinkle = new float[120];
    /**
     * Scales run 0.62 to 0.92 of sunRadius in steps of 0.075; angles are radian offsets in [-0.25,
     * 0.25).
     */
    public final float[] arcScales = new float[5];
    public final float[] arcAngles = new float[5];
    public final Path clipPath = new Path();
    public final RectF arcRect = new RectF();

    public RadialGradient sunGradient;
    /**
     * -1 forces the cached gradient to be rebuilt on the next draw.
     */
    public int lastWidth = -1;
    public float sunRadius;
    public float horizonY;
    public float arcOffset;
    public final DispatchRunnable2 frameTask = new DispatchRunnable2(22, this);
    public final float density = getResources().getDisplayMetrics().density;

    public HorizonBackground(Context context) {
        super(context);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStyle(Paint.Style.STROKE);
        starPaint.setStyle(Paint.Style.FILL);
        
        Random random = new Random(2839);
        for (int i = 0; i < 120; ++i) {
            starX[i] = random.nextFloat();
            starY[i] = random.nextFloat();
            starTwinkle[i] = random.nextFloat();
        }
        // Arc angles are drawn after 360 star floats, so reordering these loops changes both
        // layouts.
        for (int i = 0; i < 5; ++i) {
            arcScales[i] = i * 0.075f + 0.62f;
            arcAngles[i] = random.nextFloat() * 0.5f - 0.25f;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // For a 1080 by 2340 view this gives sunRadius 993.6 and horizonY 1638.
            sunRadius = w * 0.92f;
            horizonY = h * 0.7f;
            clipPath.reset();
            // Centred on the origin because onDraw translates the canvas to the disc centre before
            // clipping.
            clipPath.addCircle(0f, 0f, sunRadius, Path.Direction.CW);
            sunGradient = null;
            lastWidth = -1;
            IconPackInfo overlay = glowOverlay;
            overlay.cache = null;
            overlay.cachedSize = -1.0f;
        }
    }

    @Override
    public final void startAnimation() {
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
    public final void onIdle() {
        sunGradient = null;
        lastWidth = -1;
    }

    @Override
    public final boolean isDeepMotesVariant() {
        return true;
    }

    // Blends the color toward black by the given factor
    public static int blendColor(float factor, int color) {
        float inverse = 1f - factor;
        float r = (Color.red(color) * inverse) + (Color.red(Color.BLACK) * factor);
        float g = (Color.green(color) * inverse) + (Color.green(Color.BLACK) * factor);
        float b = (Color.blue(color) * inverse) + (Color.blue(Color.BLACK) * factor);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || sunRadius <= 0f) {
            return;
        }
        float baseAlpha = getBaseAlpha();
        
        float pageFocus = pageOffset - 0.5f;
        // Shifts stars by +2.5% of width at pageOffset 0 and by -2.5% at 1, so a single wrap step
        // below is enough.
        float scrollScale = -pageFocus * width * 0.05f;
        
        for (int i = 0; i < 120; i++) {
            float sX = starX[i] * width + scrollScale;
            if (sX < 0f) {
                sX += width;
            } else if (sX > width) {
                sX -= width;
            }
            float sY = starY[i] * horizonY;
            starPaint.setColor(starTwinkle[i] > 0.93f ? themeColor : ambientColor);
            starPaint.setAlpha((int) Easing.interpolate(starTwinkle[i], 118f, 28f, baseAlpha));
            canvas.drawCircle(sX, sY, Easing.interpolate(starTwinkle[i], 1.1f, 0.6f, density), starPaint);
        }

        float sunX = StringUtils.mapRange(pageFocus, width, 0.26f, width * 0.5f);
        // Placing the centre one radius below horizonY puts the disc's top edge exactly on the
        // horizon.
        float sunY = horizonY + sunRadius;

        if (sunGradient == null || lastWidth != width) {
            int innerColor = blendColor(0.80f, ambientColor);
            int midColor = blendColor(0.96f, ambientColor);
            int sunColor = 0xFF04050A;
            // The gradient centre sits about 0.62 radii up and left of the disc centre; the far
            // edge is about 1.62 radii away, so CLAMP fills beyond 1.35 radii with sunColor.
            float gradX = -sunRadius * 0.34f;
            float gradY = -sunRadius * 0.52f;
            sunGradient = new RadialGradient(gradX, gradY, sunRadius * 1.35f, new int[]{innerColor, midColor, sunColor}, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
            lastWidth = width;
        }

        canvas.save();
        // From here the disc, clip, arcs and rings all use coordinates centred on the disc.
        canvas.translate(sunX, sunY);
        fillPaint.setShader(sunGradient);
        fillPaint.setAlpha((int) (baseAlpha * 255f));
        canvas.drawCircle(0f, 0f, sunRadius, fillPaint);
        // This inner save confines the clip to the arcs; the rings drawn after its restore are not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        float horizonSway = arcOffset + pageFocus * 0.42f;
        arcPaint.setColor(ambientColor);
        arcPaint.setStrokeWidth(sunRadius * 0.055f);
        for (int i = 0; i < 5; i++) {
            float scaledRadius = sunRadius * arcScales[i];
            arcRect.set(-scaledRadius, -scaledRadius, scaledRadius, scaledRadius);
            arcPaint.setAlpha((int) (baseAlpha * (34f - i * 4f)));
            // 57.29578 turns the radian offsets into the degrees drawArc takes; a 140-degree sweep
            // from 200 covers the upper part of each circle.
            canvas.drawArc(arcRect, 200f + ((arcAngles[i] + horizonSway) * 57.29578f), 140f, false, arcPaint);
        }
        canvas.restore();
        
        for (int i = 0; i < 5; ++i) {
            // The first two rings use ambientColor and the rest themeColor, with alpha falling
            // from 86 to 26 and stroke widening from 1.2 to 9.6 times density.
            ringPaint.setColor(i < 2 ? ambientColor : themeColor);
            ringPaint.setAlpha((int)(baseAlpha * (86f - i * 15f)));
            ringPaint.setStrokeWidth(density * (1.2f + i * 2.1f));
            
            float s = StringUtils.mapRange((float) i, 2.2f, density, sunRadius);
            arcRect.set(-s, -s, s, s);
            canvas.drawArc(arcRect, 188f, 164f, false, ringPaint);
        }
        
        // Pairs with the save before the translate so the overlay is drawn in view coordinates.
        canvas.restore();

        if (!previewMode) {
            glowOverlay.draw(canvas, width, height, width * 0.5f, height * 0.46f, 0.34f);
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
