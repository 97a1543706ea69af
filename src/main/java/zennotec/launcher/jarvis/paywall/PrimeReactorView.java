/*
 * Draws an animated reactor-style emblem in the accent color, built as layers around the launcher
 * foreground icon. The layers are a pulsing radial glow, a dashed outer ring, two counter-rotating
 * arcs, a fixed tick ring and a rotating sweep highlight. The constructor decodes the icon once
 * and finds the box around its visible pixels, and onDraw scales that box into the centre. Every
 * rotation and the glow pulse are computed from the single field angle. A ValueAnimator from 0 to
 * 360 over 26 seconds runs while the view is attached and visible. Static rendering stops it and
 * pins angle at 32. The two gradient shaders are cached and rebuilt lazily when the size or accent
 * changes.
 */
package zennotec.launcher.jarvis.paywall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zennotec.launcher.jarvis.R;

import unnamed.RingDrawable;
import unnamed.AnimatorUpdateListener;

public class PrimeReactorView extends View {
    public PrimeReactorView(@NonNull Context context) { this(context, null); }
    public PrimeReactorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The arcs and the ring are drawn as outlines, so both paints stroke rather than fill;
        // only ringPaint gets round caps here.
        arcPaint.setStyle(android.graphics.Paint.Style.STROKE);
        ringPaint.setStyle(android.graphics.Paint.Style.STROKE);
        ringPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        // Both stay null if decoding returns null or throws, and onDraw then skips the icon layer.
        android.graphics.Bitmap source = null;
        android.graphics.Rect bounds = null;
        try {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            // Requests 8-bit ARGB so the alpha scan below sees the icon's real transparency.
            options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
            source = android.graphics.BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_foreground, options);
            if (source != null) {
                int sourceWidth = source.getWidth();
                int sourceHeight = source.getHeight();
                // Minimums start past the last index and maximums at -1, so the first visible
                // pixel sets all four; right stays -1 if none qualifies.
                int minX = sourceWidth;
                int minY = sourceHeight;
                int right = -1;
                int bottom = -1;
                // One row buffer is reused for every row instead of copying the whole bitmap into
                // an array.
                final int[] row = new int[sourceWidth];
                // Find the bounding box of pixels that are not (almost) fully transparent
                for (int y = 0; y < sourceHeight; y++) {
                    source.getPixels(row, 0, sourceWidth, 0, y, sourceWidth, 1);
                    for (int x = 0; x < sourceWidth; x++) {
                        // The unsigned shift extracts the alpha byte; only alpha above 16 of 255
                        // counts, so faint halo pixels don't widen the box (alpha 0x10 is ignored,
                        // 0x11 counts).
                        if ((row[x] >>> 24) > 16) {
                            if (x < minX) minX = x;
                            if (x > right) right = x;
                            if (y < minY) minY = y;
                            if (y > bottom) bottom = y;
                        }
                    }
                }
                // A fully transparent icon falls back to the whole bitmap. Otherwise right and
                // bottom get +1 because Rect edges are exclusive: visible x from 10 to 89 gives
                // left 10, right 90, width 80.
                bounds = right < 0 ? new android.graphics.Rect(0, 0, sourceWidth, sourceHeight)
                        : new android.graphics.Rect(minX, minY, right + 1, bottom + 1);
            }
        } catch (Throwable ignored) {}
        iconBitmap = source;
        iconBounds = bounds;
    }

    public final android.graphics.Paint arcPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    public final android.graphics.Paint ringPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    public final android.graphics.Paint glowPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    public final android.graphics.Paint bitmapPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.FILTER_BITMAP_FLAG);
    public final android.graphics.RectF arcBounds = new android.graphics.RectF();
    public final android.graphics.Matrix sweepMatrix = new android.graphics.Matrix();
    public final android.graphics.Matrix bitmapMatrix = new android.graphics.Matrix();
    public final android.graphics.Bitmap iconBitmap;
    public final android.graphics.Rect iconBounds;
    /**
     * Non-null only while an animation is running; startAnimation uses it as its guard.
     */
    public android.animation.ValueAnimator animator;
    @ColorInt public int accentColor = android.graphics.Color.parseColor("#56C7FF");
    public static final int DEFAULT_FLAG = 0;
    /**
     * Degrees; 32 is the pose shown when rendering statically.
     */
    public float angle = 32f;
    public boolean staticRender = false;
    public android.graphics.SweepGradient sweepShader;
    public android.graphics.RadialGradient glowShader;
    /**
     * -1 never matches a real size, so the first draw always builds the shaders.
     */
    public int lastSize = -1;

    public final void startAnimation() {
        // Attach and visibility both call this, so the guard keeps them from stacking a second
        // animator.
        if (staticRender || animator != null) return;
        animator = android.animation.ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(26000L);
        animator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        animator.setInterpolator(new android.view.animation.LinearInterpolator());
        animator.addUpdateListener(new AnimatorUpdateListener(20, this));
        animator.start();
    }

    @Override public final void onAttachedToWindow() { super.onAttachedToWindow(); startAnimation(); }
    @Override public final void onVisibilityAggregated(boolean visible) {
        super.onVisibilityAggregated(visible);
        if (visible) startAnimation();
        else if (animator != null) { animator.cancel(); animator = null; }
    }
    @Override public final void onDetachedFromWindow() {
        // Cancelled before super so no further update arrives after detach.
        if (animator != null) { animator.cancel(); animator = null; }
        super.onDetachedFromWindow();
    }

    public void setAccent(@ColorInt int color) {
        if (accentColor != color) {
            accentColor = color;
            // Both shaders bake in colors from the old accent, so clearing them makes the next
            // draw rebuild them.
            glowShader = null;
            sweepShader = null;
            invalidate();
        }
    }

    public void setStaticRender(boolean value) {
        if (staticRender == value) return;
        staticRender = value;
        if (staticRender) {
            if (animator != null) { animator.cancel(); animator = null; }
            // Resetting angle gives the same frame every time static mode is entered.
            angle = 32f;
            invalidate();
        } else if (isAttachedToWindow()) {
            startAnimation();
        }
    }

    @Override
    public final void onDraw(@NonNull android.graphics.Canvas canvas) {
        android.graphics.Bitmap bitmap = iconBitmap;
        android.graphics.Rect bitmapBounds = iconBounds;
        // All radii are fractions of the shorter side, so the emblem fits a centred square; a
        // zero-sized view draws nothing.
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The cached shaders hold the centre and radius of the size they were built for.
        if (lastSize != size) {
            lastSize = size;
            glowShader = null;
            sweepShader = null;
        }
        if (glowShader == null) {
            glowShader = new android.graphics.RadialGradient(centerX, centerY, Math.max(1f, size * 0.40f), new int[]{RingDrawable.blend(accentColor, 0.34f), RingDrawable.blend(accentColor, 0.10f), 0}, new float[]{0f, 0.45f, 1f}, android.graphics.Shader.TileMode.CLAMP);
        }
        // sin(angle*4) makes four pulses per turn, mapped from -1..1 to 0..1, then to 0.72..1.0.
        // At angle 22.5 that gives alpha 255, and at 67.5 it gives 184. Static mode uses 0.86,
        // which is alpha 219.
        float pulse = staticRender ? 0.86f : ((float) ((Math.sin(Math.toRadians(angle * 4f)) + 1d) / 2d) * 0.28f + 0.72f);
        glowPaint.setShader(glowShader);
        glowPaint.setAlpha(Math.round(255f * pulse));
        canvas.drawCircle(centerX, centerY, size * 0.40f, glowPaint);

        canvas.save();
        // The dashed outer ring turns at the animation's own speed.
        canvas.rotate(angle * 1.0f, centerX, centerY);
        arcPaint.setShader(null);
        arcPaint.setStrokeWidth(Math.max(1f, size * 0.006f));
        arcPaint.setColor(RingDrawable.blend(accentColor, 0.42f));
        float outer = size * 0.48f;
        arcBounds.set(centerX - outer, centerY - outer, centerX + outer, centerY + outer);
        // 24 dashes every 15 degrees, each 7.5 degrees long, so dash and gap are equal.
        for (int i = 0; i < 24; i++) {
            canvas.drawArc(arcBounds, i * 15f, 7.5f, false, arcPaint);
        }
        canvas.restore();

        canvas.save();
        // The inner arcs turn the opposite way at 1.55 times the speed.
        canvas.rotate(angle * -1.55f, centerX, centerY);
        arcPaint.setStrokeWidth(Math.max(1.5f, size * 0.016f));
        arcPaint.setColor(RingDrawable.blend(accentColor, 0.78f));
        // Round caps apply only to these two arcs; restoring BUTT afterwards keeps the ticks below
        // square-ended.
        arcPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        float w = size * 0.402f;
        arcBounds.set(centerX - w, centerY - w, centerX + w, centerY + w);
        // Two 118-degree arcs started 180 degrees apart leave two 62-degree gaps.
        canvas.drawArc(arcBounds, -68f, 118f, false, arcPaint);
        canvas.drawArc(arcBounds, 112f, 118f, false, arcPaint);
        arcPaint.setStrokeCap(android.graphics.Paint.Cap.BUTT);
        canvas.restore();

        // The tick ring is drawn outside any save/restore, so it never rotates.
        arcPaint.setStrokeWidth(Math.max(2f, size * 0.03f));
        arcPaint.setColor(RingDrawable.blend(accentColor, 0.20f));
        float tick = size * 0.331f;
        arcBounds.set(centerX - tick, centerY - tick, centerX + tick, centerY + tick);
        // 36 ticks every 10 degrees, each 2.2 degrees wide.
        for (int i = 0; i < 36; i++) {
            canvas.drawArc(arcBounds, i * 10f, 2.2f, false, arcPaint);
        }

        if (sweepShader == null) {
            // Transparent until 60% of the circle, brightest at 90%, fading back to transparent at
            // 100%, which leaves one bright band.
            sweepShader = new android.graphics.SweepGradient(centerX, centerY, new int[]{0, 0, RingDrawable.blend(accentColor, 0.65f), 0}, new float[]{0f, 0.60f, 0.90f, 1f});
        }
        sweepMatrix.reset();
        // The shader's local matrix is rotated instead of the canvas, so the circle stays put
        // while its bright band sweeps round at 3.7 times the speed.
        sweepMatrix.setRotate(angle * 3.7f, centerX, centerY);
        sweepShader.setLocalMatrix(sweepMatrix);
        ringPaint.setShader(sweepShader);
        ringPaint.setStrokeWidth(Math.max(1.5f, size * 0.02f));
        canvas.drawCircle(centerX, centerY, size * 0.442f, ringPaint);

        // Decoding failure or an empty box leaves only the rings drawn.
        if (bitmap == null || bitmapBounds == null || bitmapBounds.width() <= 0) return;
        // The longer side of the visible box becomes 44% of size; for size 400 and an 80x60 box
        // the scale is 176/80 = 2.2.
        float iconScale = (size * 0.44f) / Math.max(bitmapBounds.width(), bitmapBounds.height());
        bitmapMatrix.reset();
        // The post-operations apply in order: the box centre moves to the origin, is scaled, and
        // is then moved to the view centre.
        bitmapMatrix.postTranslate(-bitmapBounds.exactCenterX(), -bitmapBounds.exactCenterY());
        bitmapMatrix.postScale(iconScale, iconScale);
        bitmapMatrix.postTranslate(centerX, centerY);
        bitmapPaint.setAlpha(255);
        canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
    }
}
