package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import zennotec.launcher.jarvis.themes.pixel.Pixel;

/**
 * Base of the animated reactor cores (the hero icon): it lays the drawing out in a centred
 * circle, runs a frame loop while visible and started, and hands each frame's time step and the
 * drawable's alpha to its subclass. Colours come from the current look.
 */
public abstract class ReactorDrawable extends Drawable implements Animatable, Runnable {

    private static final long FRAME_MS = 16L;

    public final Context context;
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The square the circle fits in. */
    public final RectF arcBounds = new RectF();
    public float centerX, centerY, radius;
    /** Seconds since the animation started. */
    public float elapsed;
    public int primaryColor, secondaryColor, accentColor;
    private int alpha = 255;
    private boolean running;
    private long lastFrame;

    public ReactorDrawable(Context context) {
        this.context = context;
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        primaryColor = ThemeUtils.getPrimaryColor(context) | 0xFF000000;
        secondaryColor = ThemeUtils.getSecondaryColor(context) | 0xFF000000;
        accentColor = ThemeUtils.getAccentColor(context) | 0xFF000000;
    }

    /** Geometry for the new bounds; centerX, centerY, radius and arcBounds are set before. */
    public abstract void onLayoutChanged(Rect bounds);

    /** Advances the animation by dt seconds. */
    public abstract void update(float dt);

    /** Draws one frame at the given opacity (0..1). */
    public abstract void drawContent(Canvas canvas, float alpha);

    /** The live core of the given number (see ReactorActivity.coreOrder); the pixel look has its own. */
    public static Drawable createStyle(Context context, int core) {
        if (Pixel.active(context) != null) return new PixelAnimationView(context);
        switch (core) {
            case 2:
            case 6: return new DialDrawable(context);
            case 3: return new RingSpinnerDrawable(context);
            case 4:
            case 10: return new LoadingSpinnerView(context);
            case 7:
            case 9: return new OrbView(context);
            case 8: return new BatteryGaugeView(context);
            default: return new GlowRingDrawable(context);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        centerX = bounds.exactCenterX();
        centerY = bounds.exactCenterY();
        radius = Math.min(bounds.width(), bounds.height()) / 2f;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        onLayoutChanged(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, alpha / 255f);
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        scheduleSelf(this, lastFrame + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** One frame of the loop. */
    @Override
    public void run() {
        if (!running) return;
        long now = SystemClock.uptimeMillis();
        float dt = Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        elapsed += dt;
        update(dt);
        invalidateSelf();
        scheduleSelf(this, now + FRAME_MS);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) start();
        else stop();
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        strokePaint.setColorFilter(colorFilter);
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // ----- helpers of the drawings ---------------------------------------------------------

    /** An alpha value rounded and clamped to 0..255. */
    public static int clampColor(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    public static int withAlpha(int color, int alpha) {
        return ColorUtils.withAlpha(color, alpha);
    }

    public static int blendColor(float ratio, int from, int to) {
        return ColorUtils.blend(ratio, from, to);
    }

    public static float easeOutCubic(float t) {
        float inv = 1f - t;
        return 1f - inv * inv * inv;
    }
}
