/*
 * Base view that gives subclasses a repeating linear 0..1 animation, an accent color resolved from
 * the theme, and transparent cut-outs under a list of obstacle views. updateAnimationState starts
 * or stops the ValueAnimator on attach, detach, visibility, window visibility and background
 * changes. It runs the animator only when a subclass returns a positive period, no cached
 * background is showing, and the animation, battery-saver and low-power settings allow it. draw
 * either hands the whole frame to ArcPathEffect, or draws into an offscreen layer and clears a
 * rounded hole under each visible obstacle. The normal draw path then records a hash of the
 * obstacles' state.
 */
package zennotec.launcher.jarvis.hud;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import java.util.List;

import unnamed.ArcPathEffect;
import unnamed.AnimatorUpdateListener;
import unnamed.CallbackAdapter;
import unnamed.DisplaySettings;
import unnamed.LauncherHelpers;
import unnamed.LowPowerUtil;
import unnamed.PreDrawHandler;
import unnamed.ShadowCanvas;
import unnamed.ThemeUtils;
import unnamed.WallpaperFavoritesManager;

/**
 * Shared base for the HUD views.
 *
 * <p>The base class runs the animation only while the view is shown, supports
 * a cached background mode, and can cut out transparent holes where obstacle
 * views lie. Subclasses draw their content in drawContent().
 */
public abstract class HudView extends View {

    public static final int DEFAULT_STATE = 0;

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stays white until getAccentColor resolves the theme accent or setAccentColor supplies one.
     */
    public int accentColor = Color.WHITE;
    public boolean accentColorSet = false;

    /**
     * While this is non-null and is the current background, onDraw skips drawContent and the
     * animator stays stopped.
     */
    public Drawable cachedBackground;

    public ValueAnimator animator;
    public float progress = 0f;

    public Paint cutoutPaint;
    public List<? extends View> obstacleViews;
    /**
     * Reused position buffers, so the per-frame cut-out loop allocates no arrays.
     */
    public final int[] anchorLocation = new int[2];
    public final int[] obstacleLocation = new int[2];
    public final RectF bounds = new RectF();
    public int obstacleStateHash = DEFAULT_STATE;
    public boolean obstacleHashValid;

    public WallpaperFavoritesManager offscreenCache;

    public PreDrawHandler preDrawListener;
    /**
     * Keeps the observer the listener was added to, so detach removes it from that same observer.
     */
    public ViewTreeObserver treeObserver;

    public HudView(Context context) {
        this(context, null);
    }

    public HudView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public static boolean isViewVisible(View view) {
        // A null view counts as hidden. Only width is checked for size, not height.
        return view != null
                && view.getVisibility() == VISIBLE
                && view.getWidth() > 0
                && view.isAttachedToWindow();
    }

    public abstract void drawContent(Canvas canvas, int width, int height);

    /**
     * A period of 0 disables animation; subclasses return milliseconds per cycle.
     */
    public long getAnimationPeriod() {
        return 0L;
    }

    public final void updateAnimationState() {
        boolean shouldAnimate = getAnimationPeriod() > 0L
                && (cachedBackground == null || getBackground() != cachedBackground)
                && isAttachedToWindow()
                && getVisibility() == VISIBLE
                && getWindowVisibility() == VISIBLE
                && !isAnimationDisabledByUser();

        if (shouldAnimate) {
            // An existing animator is left running, so repeated calls neither restart the cycle
            // nor reset progress.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(getAnimationPeriod());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new AnimatorUpdateListener(7, this));
                animator.start();
            }
        } else if (animator != null) {
            // Tearing down resets progress and redraws, so the view settles on its frame-0 look
            // instead of freezing mid-cycle.
            animator.cancel();
            animator = null;
            progress = 0f;
            invalidate();
        }
    }

    private boolean isAnimationDisabledByUser() {
        Context context = getContext();
        // A missing context, or any exception from the settings lookups, counts as disabled, so
        // the view stays still rather than failing.
        if (context == null) {
            return true;
        }
        try {
            if (!DisplaySettings.from(context).isAnimationEnabled()) {
                return true;
            }
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && powerManager.isPowerSaveMode()) {
                return true;
            }
            return LowPowerUtil.isLowPower(context);
        } catch (Exception ignored) {
            return true;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both calls come after super, since each one checks isAttachedToWindow.
        updateAnimationState();
        attachPreDrawListener();
    }

    public final void attachPreDrawListener() {
        // Prevents registering the listener twice. It needs obstacles and attachment, so whichever
        // of setObstacleViews or onAttachedToWindow runs last does the registration.
        if (preDrawListener != null) {
            return;
        }
        if (obstacleViews == null || obstacleViews.isEmpty() || !isAttachedToWindow()) {
            return;
        }

        preDrawListener = new PreDrawHandler(this);
        treeObserver = getViewTreeObserver();
        treeObserver.addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        if (preDrawListener != null) {
            // Removing from an observer that is no longer alive throws. The fields are cleared
            // either way, so a later attach registers afresh.
            if (treeObserver != null && treeObserver.isAlive()) {
                treeObserver.removeOnPreDrawListener(preDrawListener);
            }
            treeObserver = null;
            preDrawListener = null;
        }
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
            progress = 0f;
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimationState();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimationState();
    }

    @Override
    public void setBackground(Drawable background) {
        // Any background other than the cached one drops the cache, so content drawing and
        // animation resume.
        if (cachedBackground != null && background != cachedBackground) {
            cachedBackground = null;
        }
        super.setBackground(background);
        updateAnimationState();
        invalidate();
    }

    public final void setCachedBackground(Drawable drawable, boolean useCache) {
        // Caching is honoured only for HudArcLineView; other views just get the drawable as a
        // plain background.
        cachedBackground = (useCache && isArcLineView()) ? drawable : null;
        setBackground(drawable);
    }

    public boolean isArcLineView() {
        return this instanceof HudArcLineView;
    }

    public void setObstacleViews(List<? extends View> views) {
        obstacleViews = views;
        obstacleHashValid = false;
        attachPreDrawListener();
        invalidate();
    }

    @Override
    public final void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Reads the effect mode; the value itself is not used.
        int effectMode = ArcPathEffect.mode;
        // Here the whole frame goes through ArcPathEffect with a lazily created cache, and the
        // cut-outs and hash recording below are skipped.
        if (LauncherHelpers.pixelActive
                && width > 0 && height > 0 && !(canvas instanceof ShadowCanvas)) {
            if (offscreenCache == null) {
                offscreenCache = new WallpaperFavoritesManager(3);
            }
            ArcPathEffect.drawWithEffect(canvas, 0f, 0f, width, height, offscreenCache,
                    new CallbackAdapter(27, this));
            return;
        }

        // hasVisibleObstacle runs last, so its loop is skipped when size or an empty list already
        // rule it out.
        boolean hasVisibleObstacles = width > 0
                && height > 0
                && obstacleViews != null
                && !obstacleViews.isEmpty()
                && hasVisibleObstacle();

        // The offscreen layer confines the CLEAR cut-outs to this view's own pixels; without it
        // they would also erase what was drawn beneath. layerId is 0 and unused when no layer is
        // made.
        int layerId = hasVisibleObstacles
                ? canvas.saveLayer(0f, 0f, width, height, null)
                : 0;
        super.draw(canvas);
        if (hasVisibleObstacles) {
            if (cutoutPaint == null) {
                cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                cutoutPaint.setStyle(Paint.Style.FILL);
                cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            // Clear a rounded, slightly enlarged hole under each visible obstacle view.
            int[] anchorPos = anchorLocation;
            getLocationOnScreen(anchorPos);
            // A zero scale is treated as 1 to avoid dividing by zero below.
            float anchorScaleX = getScaleX() == 0f ? 1f : getScaleX();
            float anchorScaleY = getScaleY() == 0f ? 1f : getScaleY();
            for (View obstacle : obstacleViews) {
                if (!isViewVisible(obstacle)) {
                    continue;
                }

                int[] obstaclePos = obstacleLocation;
                obstacle.getLocationOnScreen(obstaclePos);
                // The larger of the two obstacle scales is applied to both width and height.
                float currentScale = Math.max(obstacle.getScaleX(), obstacle.getScaleY());
                float obstacleWidth = obstacle.getWidth() * currentScale / anchorScaleX;
                float obstacleHeight = obstacle.getHeight() * currentScale / anchorScaleY;
                // Screen-position differences are divided by this view's scale to get its unscaled
                // local coordinates.
                float left = (obstaclePos[0] - anchorPos[0]) / anchorScaleX;
                float top = (obstaclePos[1] - anchorPos[1]) / anchorScaleY;
                // For example, a 100 x 60 obstacle at scale 1 grows by 60 * 0.12 = 7.2 on each
                // side to 114.4 x 74.4. The radius is half the shorter side, 37.2, which gives
                // fully rounded ends.
                float expansion = Math.min(obstacleWidth, obstacleHeight) * 0.12f;
                bounds.set(
                        left - expansion,
                        top - expansion,
                        left + obstacleWidth + expansion,
                        top + obstacleHeight + expansion
                );

                float radius = Math.min(bounds.width(), bounds.height()) / 2f;
                // The cut-out follows the obstacle's alpha: alpha 0.5 clears round(127.5) = 128 of
                // 255, leaving the content about half visible.
                float alpha = Math.max(0f, Math.min(1f, obstacle.getAlpha()));
                cutoutPaint.setAlpha(Math.round(alpha * 255f));
                canvas.drawRoundRect(bounds, radius, radius, cutoutPaint);
            }
            // Restoring composites the layer, holes included, back onto the canvas.
            canvas.restoreToCount(layerId);
        }

        // Record the obstacle state drawn in this frame.
        if (obstacleViews != null) {
            obstacleStateHash = computeObstacleHash();
            obstacleHashValid = true;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // A zero-sized view draws no content, so drawContent never receives a zero width or
        // height.
        if (width <= 0 || height <= 0) {
            return;
        }

        // When the cached background is the current one, only what super drew appears.
        boolean shouldDraw = cachedBackground == null
                || getBackground() != cachedBackground;

        if (shouldDraw) {
            drawContent(canvas, width, height);
        }
    }

    public final int getAccentColor() {
        if (!accentColorSet) {
            // If resolving fails, the current color (white by default) is returned and the flag
            // stays false, so the next call retries.
            try {
                accentColor = ThemeUtils.resolveAccent(getContext());
                accentColorSet = true;
            } catch (Exception ignored) {
            }
        }
        return accentColor;
    }

    public void setAccentColor(int color) {
        // The flag is set even when the color is unchanged, so a later theme lookup never replaces
        // an explicit color.
        accentColorSet = true;
        if (accentColor != color) {
            accentColor = color;
            invalidate();
        }
    }

    private boolean hasVisibleObstacle() {
        for (View view : obstacleViews) {
            if (isViewVisible(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an order-sensitive hash with multiplier 31; int overflow simply wraps. Null entries
     * add nothing, hidden views add only their visibility. Visible views add position, size,
     * rounded translation, scale in hundredths and alpha in 0..255 steps, so changes smaller than
     * those steps leave the hash unchanged. No list gives DEFAULT_STATE, an empty list gives 17.
     */
    public final int computeObstacleHash() {
        if (obstacleViews == null) {
            return DEFAULT_STATE;
        }
        int hash = 17;
        for (View view : obstacleViews) {
            if (view == null) {
                continue;
            }
            hash = hash * 31 + view.getVisibility();
            if (view.getVisibility() != VISIBLE) {
                continue;
            }
            hash = hash * 31 + view.getLeft();
            hash = hash * 31 + view.getTop();
            hash = hash * 31 + view.getWidth();
            hash = hash * 31 + view.getHeight();
            hash = hash * 31 + Math.round(view.getTranslationX());
            hash = hash * 31 + Math.round(view.getTranslationY());
            hash = hash * 31 + Math.round(view.getScaleX() * 100f);
            hash = hash * 31 + Math.round(view.getScaleY() * 100f);
            hash = hash * 31 + Math.round(view.getAlpha() * 255f);
        }
        return hash;
    }
}
