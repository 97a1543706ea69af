/*
 * Draws an animated backdrop in onDraw, one layer over another, all from shared paints. Particle
 * positions come from a fixed seed, so every instance starts with the same layout. The animation
 * is a self-posting loop: onDraw advances time and scanY by a clamped frame delta and posts the
 * next frame while animating is true, a flag that attach, detach and setLowPower switch. A null
 * bgGradient marks that all three gradients need rebuilding, and setAccent and onSizeChanged both
 * set it to null.
 */
package zennotec.launcher.jarvis.assistant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import unnamed.StringUtils;
import unnamed.ThemeUtils;

/**
 * The AI assistant's backdrop: a dark vertical gradient, drifting particles, a
 * perspective grid floor, a sweeping scanline, four corner registration marks
 * and a radial vignette. The gradients are cached and only rebuilt after a size
 * or accent change.
 * <p>
 * It animates while attached; {@link #setLowPower(boolean)} stops the animation
 * and keeps the scene static.
 */
public class AssistantBackdropView extends View {

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The fixed seed 42 gives every instance the same particle layout, speeds and phases.
     */
    public final Random random = new Random(42L);

    /**
     * pX, pY, pSpeed and pPhase are parallel arrays indexed by particle, each sized by this count.
     */
    private static final int PARTICLE_COUNT = 46;
    public final float[] pX = new float[PARTICLE_COUNT];
    public final float[] pY = new float[PARTICLE_COUNT];
    public final float[] pSpeed = new float[PARTICLE_COUNT];
    public final float[] pPhase = new float[PARTICLE_COUNT];

    /**
     * bgGradient doubles as the rebuild marker: when it is null, onDraw recreates it together with
     * floorGradient and vignette, so clearing it alone renews all three.
     */
    public LinearGradient bgGradient;
    public LinearGradient floorGradient;
    public RadialGradient vignette;

    /**
     * Overwritten in the constructor by setAccent with the theme's accent.
     */
    public int accent = 0xFF00FFFF;
    /**
     * time counts seconds of animation and advances only while not in low power; scanY is the
     * scanline's position as a fraction of the height, starting just above the top.
     */
    public float time = 0f;
    public float scanY = -0.20f;
    /**
     * Zero means no previous frame, so the next onDraw uses a 16 ms step.
     */
    public long lastFrameTime = 0L;

    public boolean animating = false;
    public boolean lowPower = false;

    /**
     * Converts dp to pixels, e.g. 14 dp at density 3 gives 42 px.
     */
    public final float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    public AssistantBackdropView(Context context) {
        this(context, null);
    }

    public AssistantBackdropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        setAccent(ThemeUtils.resolveAccent(context));
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            pX[i] = random.nextFloat();
            pY[i] = random.nextFloat();
            // Speeds fall in [0.35, 1) and phases in [0, 6.28), roughly one full sine cycle.
            pSpeed[i] = 0.35f + random.nextFloat() * 0.65f;
            pPhase[i] = random.nextFloat() * 6.28f;
        }
    }

    /** Re-tint the whole backdrop (re-bakes the gradients + recolours the grid). */
    public void setAccent(int color) {
        // Dark accents are mixed towards white so the grid stays visible.
        float lum = (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255f;
        // Example: pure blue has luminance 0.114, below 0.30, so it becomes 40% white, 0xFF6666FF;
        // cyan has luminance of about 0.70 and is kept.
        accent = lum < 0.30f ? blendColors(0.40f, color, 0xFFFFFFFF) : color;
        bgGradient = null; // rebuilt lazily at current size
        invalidate();
    }

    public void setLowPower(boolean lowPower) {
        this.lowPower = lowPower;
        // Clearing low power while attached restarts the loop; before attach, onAttachedToWindow
        // starts it.
        if (lowPower) animating = false;
        else if (isAttachedToWindow()) animating = true;
        invalidate();
    }

    // ---------------------------------------------------------------------
    //  Animation
    // ---------------------------------------------------------------------

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting only when not already animating avoids resetting the clock mid-loop; setting
        // lastFrameTime to 0 makes the first frame use the 16 ms step instead of the time spent
        // detached.
        if (!lowPower && !animating) {
            animating = true;
            lastFrameTime = 0L;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clearing the flag ends the loop: the next onDraw, if any, posts no further frame.
        animating = false;
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------------
    //  Rendering
    // ---------------------------------------------------------------------

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces onDraw to rebuild all three gradients at the new size.
        bgGradient = null;
    }

    @Override
    public final void onDraw(Canvas c) {
        super.onDraw(c);
        int w = getWidth(), h = getHeight();
        // There is nothing to draw until layout has given the view a size.
        if (w == 0 || h == 0) return;

        long now = SystemClock.uptimeMillis();
        // The frame delta is in seconds and capped at 50 ms, so a stall of e.g. 400 ms advances
        // the scene by only 0.05 s.
        float dt = lastFrameTime == 0L ? 0.016f : Math.min(0.05f, (now - lastFrameTime) / 1000f);
        lastFrameTime = now;
        if (!lowPower) {
            time += dt;
            // The scanline moves 1/9 of the height per second and wraps from 1.25 back to -0.25, a
            // cycle of 1.5 heights, or 13.5 seconds, that includes time off screen.
            scanY += dt / 9.0f;
            if (scanY > 1.25f) scanY = -0.25f;
        }

        // — BASE: vertical near-black gradient —
        if (bgGradient == null) {
            bgGradient = new LinearGradient(
                    0, 0, 0, h,
                    new int[]{0xFF04060A, 0xFF0A0D12, 0xFF0B1016},
                    new float[]{0f, 0.55f, 1f},
                    Shader.TileMode.CLAMP);
            // Floor glow gradient sits in the lower third:
            floorGradient = new LinearGradient(
                    0, h * 0.66f, 0, h,
                    new int[]{Color.argb(0, Color.red(accent), Color.green(accent), Color.blue(accent)),
                              Color.argb(26, Color.red(accent), Color.green(accent), Color.blue(accent)),
                              Color.argb(0, Color.red(accent), Color.green(accent), Color.blue(accent))},
                    new float[]{0f, 0.55f, 1f},
                    Shader.TileMode.CLAMP);
            // Vignette radial overlay:
            float vmax = Math.max(w, h) * 0.75f;
            vignette = new RadialGradient(
                    w / 2f, h * 0.42f, vmax,
                    new int[]{0x00000000, 0x00000000, 0x66000000},
                    new float[]{0f, 0.62f, 1f},
                    Shader.TileMode.CLAMP);
        }
        // The shader is cleared after each use because fillPaint is shared by every filled layer.
        fillPaint.setShader(bgGradient);
        fillPaint.setAlpha(255);
        c.drawRect(0, 0, w, h, fillPaint);
        fillPaint.setShader(null);

        // — LAYER 1: drifting stars —
        float horizonY = h * 0.78f;
        // Particles occupy only the area above horizonY, 78% of the height, and the grid floor
        // fills the rest.
        fillPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            float sp = pSpeed[i];
            // Positions drift right and down and wrap with % 1f, which stays in [0, 1) because
            // every term is non-negative; a speed-1 particle crosses the width in 250 s.
            float px = (pX[i] + time * sp * 0.004f) % 1f;
            float py = (pY[i] + time * sp * 0.007f) % 1f;
            float yPx = py * horizonY;
            // The twinkle factor lies in [0.4, 1]; with speed in [0.35, 1) the alpha 70*sp*tw
            // ranges from about 9 to 70, and faster particles are also larger, with radius from
            // 1.06 to 1.9 dp.
            float tw = 0.4f + (float) Math.abs(Math.sin(time * 0.7f + pPhase[i])) * 0.6f;
            // blendColors returns an opaque color, so the alpha set next alone controls the
            // particle's transparency.
            fillPaint.setColor(blendColors(0.35f, 0xFFFFFFFF, accent));
            fillPaint.setAlpha((int) (70 * sp * tw));
            c.drawCircle(px * w, yPx, dp(0.6f + sp * 1.3f), fillPaint);
        }

        // — LAYER 2: perspective grid —
        // The stars left their alpha on fillPaint; the floor glow and the vignette draw opaque.
        fillPaint.setAlpha(255);
        fillPaint.setShader(floorGradient);
        // The rectangle starts at horizonY - 0.12h = 0.66h, the same top the floor gradient was
        // built with.
        c.drawRect(0, horizonY - h * 0.12f, w, h, fillPaint);
        fillPaint.setShader(null);

        strokePaint.setColor(accent);
        strokePaint.setStrokeWidth(dp(1));
        float floorFoot = horizonY;
        float farY = h;
        float vX = w / 2f;
        int vcols = 14;
        // Verticals fanning from the vanishing point
        for (int i = 0; i <= vcols; i++) {
            // There are 15 lines, for i = 0..14, with u from -0.5 to 0.5 across the width; alpha
            // fades from 26 at the centre to 26*(1-0.6) = 10 at the edges.
            float u = (i / (float) vcols) - 0.5f;
            float farXt = StringUtils.perspectiveX(u, w, 2.2f, vX);
            float nTermA = Math.abs(u) * 1.2f;
            int a = (int) (26 * (1f - nTermA));
            strokePaint.setAlpha(a);
            // Each line runs from the vanishing point on the horizon down to the bottom edge, at
            // the x that StringUtils.perspectiveX returns.
            c.drawLine(vX, floorFoot, farXt, farY, strokePaint);
        }
        // Horizontals scrolling down with a quadratic depth curve
        int hrows = 9;
        // Rows scroll by one spacing every 4 seconds, as time*0.25 wraps at 1, and stand still in
        // low power.
        float scrollf = lowPower ? 0f : (time * 0.25f) % 1f;
        for (int i = 0; i < hrows; i++) {
            float tt = (float) (i + scrollf) / hrows;
            // Squaring tt bunches the rows near the horizon: with scrollf 0, row 3 has tt 0.33 and
            // sits only 11% of the way down the floor.
            float yLine = floorFoot + (farY - floorFoot) * (tt * tt);
            // Rows fade in from 0 at the horizon to just under 30 near the bottom.
            strokePaint.setAlpha((int) (30 * tt));
            c.drawLine(0, yLine, w, yLine, strokePaint);
        }

        // — LAYER 3: scanline —
        float scyPx = scanY * h;
        // The scanline is drawn only while inside the view, which skips the parts of its cycle
        // above the top and below the bottom.
        if (scyPx > 0 && scyPx < h) {
            strokePaint.setAlpha(16);
            strokePaint.setStrokeWidth(dp(1.2f));
            c.drawLine(0, scyPx, w, scyPx, strokePaint);
            strokePaint.setAlpha(7);
            c.drawLine(0, scyPx + dp(3), w, scyPx + dp(3), strokePaint);
        }

        // — LAYER 4: corner registration marks —
        float cm = dp(14);
        float armLen = dp(22);
        strokePaint.setStrokeWidth(dp(1.6f));
        // strokePaint still carries the accent color from the grid, so only the width and alpha
        // change for the corner marks.
        strokePaint.setAlpha(74);
        // Top-left
        c.drawLine(cm, cm, cm + armLen, cm, strokePaint);
        c.drawLine(cm, cm, cm, cm + armLen, strokePaint);
        // Top-right
        c.drawLine(w - cm, cm, w - cm - armLen, cm, strokePaint);
        c.drawLine(w - cm, cm, w - cm, cm + armLen, strokePaint);
        // Bottom-left
        c.drawLine(cm, h - cm, cm + armLen, h - cm, strokePaint);
        c.drawLine(cm, h - cm, cm, h - cm - armLen, strokePaint);
        // Bottom-right
        c.drawLine(w - cm, h - cm, w - cm - armLen, h - cm, strokePaint);
        c.drawLine(w - cm, h - cm, w - cm, h - cm - armLen, strokePaint);

        // — LAYER 5: vignette —
        fillPaint.setShader(vignette);
        // fillPaint's alpha is still 255 from the grid step, so the vignette's own colors decide
        // the darkening: clear within 62% of the radius, then rising to 0x66 black.
        c.drawRect(0, 0, w, h, fillPaint);
        fillPaint.setShader(null);

        // Each frame asks for the next only while animating, so clearing the flag stops the loop
        // after the current frame.
        if (animating) postInvalidateOnAnimation();
    }

    /**
     * Mixes each channel linearly, with t as the weight of c2, e.g. 0.35 of the accent into white;
     * both input alphas are ignored and the result is always opaque.
     */
    public static int blendColors(float t, int c1, int c2) {
        float inv = 1f - t;
        int a = Color.argb(255,
                (int) (Color.red(c1) * inv + Color.red(c2) * t),
                (int) (Color.green(c1) * inv + Color.green(c2) * t),
                (int) (Color.blue(c1) * inv + Color.blue(c2) * t));
        return a;
    }
}
