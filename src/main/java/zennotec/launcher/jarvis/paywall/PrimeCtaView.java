/*
 * Call-to-action text button. Its background is a rounded diagonal blue gradient drawn in onDraw
 * before the TextView text, and a white shine band sweeps across it on a repeating animator.
 * shimmerAnimator is the single shared state for the loop. startShimmer creates it only when none
 * exists and the view is enabled and not in static mode. Detaching, hiding, disabling or switching
 * to static mode cancel it and set it back to null, so a later start can build a fresh one.
 */
package zennotec.launcher.jarvis.paywall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.RingDrawable;

public class PrimeCtaView extends AppCompatTextView {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final Rect bounds = new Rect();
    public final float cornerRadius;
    public final int startColor = 0xFF56C7FF;
    public final int endColor = 0xFF1E7FD4;

    /**
     * Rebuilt only when the view size changes, since the colours are fixed.
     */
    public LinearGradient ctaGradient;
    public int cachedWidth = -1, cachedHeight = -1;

    public float shimmerProgress = 0f;
    public ValueAnimator shimmerAnimator;
    /**
     * When true, no shimmer animator runs and no shine is drawn, leaving only the gradient fill.
     */
    public boolean staticRender = false;

    public PrimeCtaView(Context context) { this(context, null); }

    public PrimeCtaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = getResources().getDisplayMetrics().density * 13f;
        fillPaint.setStyle(Paint.Style.FILL);
        shinePaint.setStyle(Paint.Style.FILL);
        setBackground(null);
    }

    public final void startShimmer() {
        // The null check keeps repeated calls from attach and visibility changes from stacking
        // several animators.
        if (staticRender || shimmerAnimator != null || !isEnabled()) return;
        shimmerAnimator = ValueAnimator.ofFloat(0f, 1f);
        shimmerAnimator.setDuration(4200);
        shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shimmerAnimator.setInterpolator(new LinearInterpolator());
        shimmerAnimator.addUpdateListener(animation -> {
            shimmerProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        shimmerAnimator.start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        startShimmer();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelling and nulling on detach stops the infinite animator from invalidating a view
        // that is off screen.
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
            shimmerAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Visibility changes can start the loop directly; startShimmer still refuses when static
        // mode is on or the view is disabled.
        if (isVisible) startShimmer();
        else if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
            shimmerAnimator = null;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling restarts the shimmer only while attached; the invalidate redraws the fill at
        // its new alpha either way.
        if (!enabled) {
            if (shimmerAnimator != null) {
                shimmerAnimator.cancel();
                shimmerAnimator = null;
            }
        } else if (isAttachedToWindow()) {
            startShimmer();
        }
        invalidate();
    }

    /**
     * The early return keeps repeated calls with the same mode from cancelling or restarting the
     * loop.
     */
    public void setStaticRender(boolean static_) {
        if (staticRender == static_) return;
        staticRender = static_;
        if (static_) {
            if (shimmerAnimator != null) {
                shimmerAnimator.cancel();
                shimmerAnimator = null;
            }
            invalidate();
        } else if (isAttachedToWindow()) {
            startShimmer();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }

        bounds.set(0, 0, w, h);
        RingDrawable.buildOutline(clipPath, bounds, cornerRadius, 0);

        // Cached across shimmer frames so that only the shine shader is allocated per frame.
        if (ctaGradient == null || cachedWidth != w || cachedHeight != h) {
            cachedWidth = w;
            cachedHeight = h;
            ctaGradient = new LinearGradient(0, 0, w, h,
                    new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        }

        fillPaint.setShader(ctaGradient);
        // A disabled button is drawn at 90/255 opacity.
        fillPaint.setAlpha(isEnabled() ? 255 : 90);
        canvas.drawPath(clipPath, fillPaint);
        fillPaint.setShader(null);
        fillPaint.setAlpha(255);

        // The shine band sweeps across during the first 42% of each cycle, then rests
        if (!staticRender && isEnabled() && shimmerProgress <= 0.42f) {
            float bandWidth = w * 0.55f;
            // Over 0..0.42 of the 4200ms cycle the band moves from fully left of the view to fully
            // right; with w=400, bandWidth is 220 and x runs from -220 to 620, reaching 200 at
            // progress 0.21.
            float x = -bandWidth + (w + 2f * bandWidth) * (shimmerProgress / 0.42f);
            shinePaint.setShader(new LinearGradient(x, 0, x + bandWidth, h,
                    new int[]{0x00000000, RingDrawable.withAlpha(0xFFFFFFFF, 0.32f), 0x00000000},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
            int save = canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawRect(0, 0, w, h, shinePaint);
            canvas.restoreToCount(save);
            shinePaint.setShader(null);
        }

        // The TextView draws its text last, so the label sits above the fill and the shine.
        super.onDraw(canvas);
    }
}
