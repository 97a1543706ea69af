/*
 * Static helpers for an Android app. They host app widgets: creating host views, sizing them in
 * dp, deleting ids and reading provider info. They size and style views as fractions of the
 * content width, which is capped on some screens. They also throw on failed preconditions, measure
 * directional focus geometry between rectangles, query tracing with a reflection fallback below
 * API 29, and resolve parent activities from the manifest. The methods do not call one another in
 * a fixed order. The static state is the reflection switch for themed drawables, the trace method
 * and tag cached by the first pre-29 trace query, and several caches.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.collections.builders.ListBuilder;
import kotlin.collections.builders.SetBuilder;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public abstract class WidgetUtils {

    /**
     * Set to false by getThemedDrawable when its helper path hits a NoClassDefFoundError, after
     * which drawables come from the framework loader. Volatile so every thread sees the change.
     */
    public static volatile boolean sReflectionEnabled = true;

    /**
     * Converts pixels to dp by dividing by density and rounding, clamped to at least 1. For
     * example, 1080 x 540 px at density 2.625 gives 411 x 206 dp. A zero or negative density
     * returns without touching the widget.
     */
    public static void updateWidgetSize(AppWidgetHostView host, float widthPx, float heightPx, float density) {
        if (density <= 0f) return;
        int wDp = Math.max(1, Math.round(widthPx / density));
        int hDp = Math.max(1, Math.round(heightPx / density));
        try {
            // API 31 and later take a list of sizes, so the single size goes in a one-item list
            // with an empty options bundle.
            if (Build.VERSION.SDK_INT >= 31) {
                ArrayList<SizeF> sizes = new ArrayList<SizeF>(1);
                sizes.add(new SizeF((float) wDp, (float) hDp));
                Bundle opts = new Bundle();
                host.updateAppWidgetSize(opts, sizes);
            } else {
                // Older levels take min and max sizes, so the same width and height are given as
                // both.
                host.updateAppWidgetSize(null, wDp, hDp, wDp, hDp);
            }
        } catch (Throwable t) {
            Log.w("WidgetHosting", "updateAppWidgetSize failed", t);
        }
    }

    /**
     * Returns null for any null argument or when creation throws, so callers must null-check. The
     * view is built on the application context wrapped in the device default theme, so it does not
     * hold the caller's own context. The id and provider info are then bound on the view.
     */
    public static AppWidgetHostView createWidgetView(AppWidgetHost host, Context context, int widgetId, AppWidgetProviderInfo info) {
        if (host == null || info == null || context == null) return null;
        try {
            Context hostContext = new ContextThemeWrapper(context.getApplicationContext(), android.R.style.Theme_DeviceDefault);
            AppWidgetHostView view = host.createView(hostContext, widgetId, info);
            view.setAppWidget(widgetId, info);
            return view;
        } catch (Throwable t) {
            Log.w("WidgetHosting", "createView failed for widget " + widgetId, t);
            return null;
        }
    }

    public static void deleteWidgetId(AppWidgetHost host, int widgetId) {
        if (host == null) return;
        // A null host, or an id of -1 or 0, returns without calling the host. Failures for other
        // ids are logged rather than thrown.
        if (widgetId == -1 || widgetId == 0) return;
        try {
            host.deleteAppWidgetId(widgetId);
        } catch (Throwable t) {
            Log.w("WidgetHosting", "deleteAppWidgetId failed for " + widgetId, t);
        }
    }

    public static AppWidgetProviderInfo getWidgetProviderInfo(AppWidgetManager manager, int widgetId) {
        // Gives null for a null manager, when the lookup throws, or when the manager has no info
        // for the id.
        if (manager == null) return null;
        try {
            return manager.getAppWidgetInfo(widgetId);
        } catch (Throwable t) {
            Log.w("WidgetHosting", "getAppWidgetInfo failed for " + widgetId, t);
            return null;
        }
    }

    /**
     * Sizes the view to 98% of a width by 14% of the capped content width, centred both ways in a
     * RelativeLayout parent. The width starts as the content width and becomes the display width
     * when both screen checks hold. For example, a 1000 px content width with no cap gives 980 x
     * 140 px.
     */
    public static void applyResponsiveLayout(View view) {
        if (view == null) return;
        Context context = view.getContext();
        Resources res = context.getResources();

        int sw = ViewUtils.getContentWidth(context);
        if (ViewUtils.isSmallScreen(context) && ViewUtils.isLargeScreen(context)) {
            sw = res.getDisplayMetrics().widthPixels;
        }
        int width = Math.round((sw * 0.98f));

        int height = Math.round((getMaxContentWidth(context) * 0.14f));

        // New params replace any the view had, and their rules only work under a RelativeLayout
        // parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(lp);
    }

    public static void applyFullWidthLayout(View view) {
        if (view == null) return;
        Context context = view.getContext();
        Resources res = context.getResources();

        // Mid-size screens defer entirely to applyResponsiveLayout. Other screens always use the
        // full display width, so 1080 px gives a 1058 px wide view.
        if (ViewUtils.isMidScreen(context)) {
            applyResponsiveLayout(view);
            return;
        }

        int sw = res.getDisplayMetrics().widthPixels;
        int width = Math.round((sw * 0.98f));

        int height = Math.round((getMaxContentWidth(context) * 0.14f));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(lp);
    }

    /**
     * Makes a square icon 11% of the capped content width, with a margin of 5% on the aligned side
     * only, vertically centred at the parent's start or end. For example, a 1000 px width gives a
     * 110 px icon with a 50 px margin.
     */
    public static void applyIconLayout(ImageView icon, boolean startAligned) {
        if (icon == null) return;
        Context context = icon.getContext();
        Resources resources = context.getResources();

        float maxContentWidth = getMaxContentWidth(context);

        int size = Math.round((maxContentWidth * 0.11f));
        int margin = Math.round((maxContentWidth * 0.05f));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        int cornerRule = startAligned ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END;
        layoutParams.addRule(cornerRule);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        if (startAligned) {
            layoutParams.setMargins(margin, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, margin, 0);
        }

        icon.setLayoutParams(layoutParams);

        // The 7 dp padding is converted with the display metrics, so density 3 gives 21 px. The
        // 0.8 scale shrinks what is drawn but not the laid-out size.
        int padDp = 7;
        int padPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padDp, resources.getDisplayMetrics()));
        icon.setPadding(padPx, padPx, padPx, padPx);

        icon.setScaleX(0.8f);
        icon.setScaleY(0.8f);
    }

    /**
     * Only the height of existing params changes, so the parent's param type and the width are
     * kept. A view without params only gets the 98% scale.
     */
    public static void applyItemHeight(View lottieContainer) {
        if (lottieContainer == null) return;
        ViewGroup.LayoutParams lp = lottieContainer.getLayoutParams();
        if (lp != null) {
            int targetSize = Math.round((getMaxContentWidth(lottieContainer.getContext()) * 0.14f));
            lp.height = targetSize;
            lottieContainer.setLayoutParams(lp);
        }
        lottieContainer.setScaleX(0.98f);
        lottieContainer.setScaleY(0.98f);
    }

    public static void applyLabelStyle(TextView textView) {
        if (textView == null) return;
        Context context = textView.getContext();
        int maxContentWidth = getMaxContentWidth(context);
        // The label box is 30% wide and 14% high of the capped content width, with one centred 14
        // sp line that ends in an ellipsis when it overflows. For example, 1000 px gives 300 x 140
        // px.
        int labelWidth = Math.round(maxContentWidth * 0.3f);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(labelWidth, Math.round(getMaxContentWidth(context) * 0.14f));
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(labelParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public static void applyTextStyle(TextView textView) {
        if (textView == null) return;
        // Spacing is reset before ThemeUtils.applyTextAppearance runs, so any spacing that call
        // sets takes precedence.
        textView.setLetterSpacing(0.0f);
        ThemeUtils.applyTextAppearance(textView.getContext(), textView);
    }

    public static void applyShadowStyle(TextView textView) {
        if (textView == null) return;
        Context c = textView.getContext();
        // Widens spacing to 0.10 em and adds a 14 px glow with zero offset, so it spreads evenly
        // around the text. Its colour is the accent colour passed through ThemeUtils.withAlpha
        // with 150.
        textView.setLetterSpacing(0.10f);
        int accent = ThemeUtils.getAccentColor(c);
        int shadowColor = ThemeUtils.withAlpha(accent, 150);
        textView.setShadowLayer(14f, 0f, 0f, shadowColor);
    }

    /**
     * Gives the text view a translucent rounded card. The fill and dashed border blend the base
     * colour with mode-specific tints using ratios 0.78 and 0.30. Radius, dashes and padding scale
     * with the uncapped content width: 1040 px gives a 46.8 px radius, a 4 px stroke, 22.88 px
     * dashes with 13.52 px gaps, and 62 x 31 px padding.
     */
    public static void applyCardStyle(TextView textView) {
        if (textView == null) return;
        Context c = textView.getContext();
        int contentWidth = ViewUtils.getContentWidth(c);
        int mode = ThemeUtils.getThemeMode(c);
        int cardBgSeed = ThemeUtils.getBaseColor(c);

        int cardBg = ColorUtils.blend(0.78f, cardBgSeed, ThemeUtils.getCardTint(mode));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeUtils.withAlpha(cardBg, 70));
        gd.setCornerRadius(contentWidth * 0.045f);

        // Integer division keeps the stroke at 2 px until the width reaches 780 px. After that it
        // grows by 1 px for every further 260 px.
        int stroke = Math.max(2, contentWidth / 260);
        int strokeColor = ColorUtils.blend(0.30f, cardBgSeed, ThemeUtils.getStrokeTint(mode));
        float stretchW = contentWidth * 0.022f;
        float stretchH = contentWidth * 0.013f;
        // The last two arguments are the dash length and the gap, which is what makes the border
        // dashed.
        gd.setStroke(stroke, ThemeUtils.withAlpha(strokeColor, 130), stretchW, stretchH);
        textView.setBackground(gd);

        float padX = contentWidth * 0.06f;
        float padY = contentWidth * 0.03f;
        textView.setPadding(Math.round(padX), Math.round(padY), Math.round(padX), Math.round(padY));

        int textPrimary = ThemeUtils.getTextColor(c);
        int textColor = ThemeUtils.withAlpha(textPrimary, 175);
        textView.setTextColor(textColor);
        textView.setLetterSpacing(0.06f);
        int accent = ThemeUtils.getAccentColor(c);
        int glow = ThemeUtils.withAlpha(accent, 110);
        textView.setShadowLayer(12f, 0f, 0f, glow);
    }

    /**
     * Reads the surface, border, ripple and outline colours plus an accent-derived glow colour,
     * and hands all five to GradientBackground in that order.
     */
    public static void applyBackground(View view) {
        if (view == null) return;
        Context c = view.getContext();
        int bg = CompatUtils.getSurfaceVariantColor(c);
        int border = CompatUtils.getBorderColor(c);
        int ripple = CompatUtils.getRippleColor(c);
        int imageBackground = CompatUtils.getOutlineColor(c);
        int accent = ThemeUtils.getAccentColor(c);
        // OR-ing in 0xFF000000 forces the glow colour fully opaque, whatever alpha toGlowColor
        // returns.
        int neon = ThemeUtils.toGlowColor(accent) | 0xFF000000;

        view.setBackground(new GradientBackground(bg, border, ripple, imageBackground, neon));
    }

    public static void applyIconTint(ImageView img) {
        if (img == null) return;
        Context ctx = img.getContext();
        img.setBackground(HaloDrawable.fromContext(ctx));
        int accent = ThemeUtils.getAccentColor(ctx);
        // A tint list stays on the view, so it also tints any drawable set later. setTintedImage
        // filters only the current drawable.
        img.setImageTintList(ColorStateList.valueOf(accent));
    }

    /**
     * Apply the halo background and a foreground image tinted with the accent color.
     */
    public static void setTintedImage(ImageView v, int resId) {
        if (v == null) return;
        Context ctx = v.getContext();
        v.setBackground(HaloDrawable.fromContext(ctx));
        v.setImageResource(resId);
        Drawable d = v.getDrawable();
        if (d != null) {
            // mutate() gives this view its own drawable state, so the multiply filter does not
            // spread to other uses of the same resource.
            d.mutate().setColorFilter(ThemeUtils.getAccentColor(ctx), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * When both screen checks hold, the content width is capped at 411 dp converted to pixels; at
     * density 2.0 the cap is 822 px, so 1200 px returns 822. The fractional sizes in the layout
     * helpers above are taken from this value.
     */
    public static int getMaxContentWidth(Context context) {
        int width = ViewUtils.getContentWidth(context);
        if (ViewUtils.isSmallScreen(context) && ViewUtils.isLargeScreen(context)) {
            int maxPx = Math.round(context.getResources().getDisplayMetrics().density * 411f);
            return Math.min(width, maxPx);
        }
        return width;
    }

    /**
     * Loads through AppHelpers.loadDrawable with the theme wrapped around resourceContext.
     * Otherwise it uses Resources.getDrawable with the given theme, or resourceContext's own when
     * the theme is null. A NoClassDefFoundError disables the first path for later calls. A
     * NotFoundException, or a disabled switch, falls through to the framework loader.
     */
    public static Drawable getThemedDrawable(Context context, Context resourceContext, int resId, Resources.Theme theme) {
        try {
            if (WidgetUtils.sReflectionEnabled) {
                Context ctx = theme != null ? new ContextThemeWrapper(resourceContext, theme) : resourceContext;
                return AppHelpers.loadDrawable(ctx, resId);
            }
        } catch (NoClassDefFoundError ignored) {
            WidgetUtils.sReflectionEnabled = false;
        } catch (IllegalStateException e) {
            // For another package's resource, an IllegalStateException falls back to that
            // context's getDrawable without the given theme. For the app's own package it is
            // rethrown.
            if (!context.getPackageName().equals(resourceContext.getPackageName())) {
                return resourceContext.getDrawable(resId);
            }
            throw e;
        } catch (Resources.NotFoundException e) {
            // fall back to the framework loader below
        }
        Resources.Theme resolvedTheme = theme == null ? resourceContext.getTheme() : theme;

        Resources res = resourceContext.getResources();
        ThreadLocal threadLocal = FontLoader.cache;
        return res.getDrawable(resId, resolvedTheme);

    }

    /**
     * A thread with no looper never matches and is reported as "null current looper". For example,
     * a worker thread checked against a main-thread handler throws with "main" as the expected
     * name.
     */
    public static void checkOnHandlerThread(Handler handler) {
        Looper looper = Looper.myLooper();
        if (looper != handler.getLooper()) {
            String currentName = looper != null ? looper.getThread().getName() : "null current looper";
            String expectedName = handler.getLooper().getThread().getName();
            throw new IllegalStateException("Must be called on " + expectedName + " thread, but got " + currentName + ".");
        }
    }

    public static void checkMainThread(String str) {
        // Both main-thread checks compare loopers, so a thread without a looper counts as not
        // main.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(str);
        }
    }

    public static void checkNotEmpty(String string) {
        // Null and zero-length strings both throw. A string of spaces passes.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    public static void checkNotEmptyWithMessage(String string, String errorMessage) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkNotMainThread(String string) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(string);
        }
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgumentWithMessage(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkNotNullWithMessage(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
    }



    // MurmurHash3-style mixing of a single int
    public static int mixHash(int hash) {
        // Multiplies, rotates left by 15 bits, then multiplies again. Taking the products as longs
        // and casting back to int matches 32-bit wrapping multiplication.
        return (int) (Integer.rotateLeft((int) (hash * -862048943L), 15) * 461845907L);
    }

    /**
     * Measures the centre offset across the direction of travel: vertical for left and right,
     * horizontal for up and down. For FOCUS_RIGHT, tops 0 and 40 with heights 100 and 20 both
     * centre at 50, giving 0. Halving uses integer division, so odd sizes round down.
     */
    public static int getCenterDistance(int direction, Rect lhs, Rect rhs) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return Math.abs((lhs.top + lhs.height() / 2)
                        - (rhs.top + rhs.height() / 2));
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return Math.abs((lhs.left + lhs.width() / 2)
                        - (rhs.left + rhs.width() / 2));
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, "
                        + "FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Gap from lhs's leading edge to rhs's facing edge. Overlap, or rhs lying behind, gives 0. For
     * FOCUS_RIGHT, lhs.right 100 and rhs.left 130 give 30.
     */
    public static int getGapInDirection(int direction, Rect lhs, Rect rhs) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return Math.max(0, lhs.left - rhs.right);
            case View.FOCUS_RIGHT:
                return Math.max(0, rhs.left - lhs.right);
            case View.FOCUS_UP:
                return Math.max(0, lhs.top - rhs.bottom);
            case View.FOCUS_DOWN:
                return Math.max(0, rhs.top - lhs.bottom);
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, "
                        + "FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * True only when rhs is in lhs's beam and other is not, and one more case holds. Either other
     * does not lie wholly ahead of lhs, or the move is horizontal, or rhs's gap is under other's
     * far-edge distance. For FOCUS_DOWN with lhs bottom 100, rhs top 150 and other spanning
     * 120..300, the gap 50 is below 200, so rhs wins.
     */
    public static boolean isBestCandidate(int direction, Rect lhs, Rect rhs, Rect other) {
        boolean a = isInBeam(direction, lhs, rhs);
        boolean b = isInBeam(direction, lhs, other);
        if (b || !a) {
            return false;
        }
        switch (direction) {
            case View.FOCUS_LEFT:
                if (lhs.left < other.right) {
                    return true;
                }
                break;

            case View.FOCUS_RIGHT:
                if (lhs.right > other.left) {
                    return true;
                }
                break;

            case View.FOCUS_UP:
                if (lhs.top < other.bottom) {
                    return true;
                }
                break;

            case View.FOCUS_DOWN:
                if (lhs.bottom > other.top) {
                    return true;
                }
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, "
                        + "FOCUS_LEFT, FOCUS_RIGHT}.");
        }

        // For left and right, an in-beam rhs wins at this point, so only up and down reach the
        // far-edge comparison.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            return true;
        }
        int farEdgeDistance;
        switch (direction) {
            case View.FOCUS_LEFT:
                farEdgeDistance = lhs.left - other.left;
                break;
            case View.FOCUS_RIGHT:
                farEdgeDistance = other.right - lhs.right;
                break;
            case View.FOCUS_UP:
                farEdgeDistance = lhs.top - other.top;
                break;
            case View.FOCUS_DOWN:
                farEdgeDistance = other.bottom - lhs.bottom;
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, "
                        + "FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // The floor of 1 means a zero gap still wins when other's far edge is level with lhs.
        return getGapInDirection(direction, lhs, rhs) < Math.max(1, farEdgeDistance);
    }

    /**
     * Counts rhs as in the beam when its span across the direction overlaps lhs's, with touching
     * edges included. For FOCUS_LEFT, lhs spanning 0..100 vertically and rhs spanning 100..200
     * count as in the beam.
     */
    public static boolean isInBeam(int direction, Rect lhs, Rect rhs) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return rhs.bottom >= lhs.top && rhs.top <= lhs.bottom;

            case View.FOCUS_RIGHT:
                return rhs.bottom >= lhs.top && rhs.top <= lhs.bottom;

            case View.FOCUS_UP:
                return rhs.right >= lhs.left && rhs.left <= lhs.right;

            case View.FOCUS_DOWN:
                return rhs.right >= lhs.left && rhs.left <= lhs.right;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, "
                + "FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Checks that rhs lies toward the direction from lhs. For FOCUS_LEFT, rhs must start further
     * left, and lhs's right edge must reach past rhs's right or lhs must begin at or after it. So
     * lhs 100..200 with rhs 50..150 qualifies, but rhs 100..250 fails.
     */
    public static boolean isFullyInDirection(int direction, Rect lhs, Rect rhs) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return (lhs.right > rhs.right || lhs.left >= rhs.right) && lhs.left > rhs.left;
            case View.FOCUS_RIGHT:
                return (lhs.left < rhs.left || lhs.right <= rhs.left) && lhs.right < rhs.right;
            case View.FOCUS_UP:
                return (lhs.bottom > rhs.bottom || lhs.top >= rhs.bottom) && lhs.top > rhs.top;
            case View.FOCUS_DOWN:
                return (lhs.top < rhs.top || lhs.bottom <= rhs.top) && lhs.bottom < rhs.bottom;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, "
                        + "FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    public static List wrapSingleton(Object element) {
        // The result is an immutable one-item list that accepts a null element. The Kotlin check
        // guards only the returned list.
        List list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(element)");
        return list;
    }

    public static final void checkToIndex(int i, int i2) {
        // Only the upper bound is checked: toIndex equal to size passes, and one more throws.
        if (i > i2) {
            throw new IndexOutOfBoundsException("toIndex (" + i + ") is greater than size (" + i2 + ").");
        }
    }

    /**
     * Primitive classes map to their boxed types, and void maps to Void. Any class that is not a
     * ClassBasedDeclarationContainer fails the cast.
     */
    public static final Class getJavaClass(KClass kClass) {
        Intrinsics.checkNotNullParameter(kClass, "<this>");
        Class clazz = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!clazz.isPrimitive()) {
            return clazz;
        } else {
            switch (clazz.getName()) {
                case "boolean":
                    return Boolean.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "double":
                    return Double.class;
                case "float":
                    return Float.class;
                case "int":
                    return Integer.class;
                case "long":
                    return Long.class;
                case "short":
                    return Short.class;
                case "void":
                    return Void.class;
                default:
                    return clazz;
            }
        }
    }

    /**
     * API 29 and later ask TraceUtils.isTracing. Below that, Trace.isTagEnabled is called by
     * reflection with the TRACE_TAG_APP value, and both are cached after the first lookup so later
     * calls only invoke. Lookup failures are logged at verbose level and return false. An
     * exception thrown inside isTagEnabled is rethrown: a RuntimeException as is, anything else
     * wrapped.
     */
    public static boolean isTraceEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceUtils.isTracing();
        }
        boolean isTagEnabled = false;
        try {
            Method method = sIsTagEnabledMethod;
            if (method == null) {
                long APP_TAG = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                sTraceTag = APP_TAG;
                method = Trace.class.getMethod("isTagEnabled", new Class[]{Long.TYPE});
                sIsTagEnabledMethod = method;
            }
            isTagEnabled = (Boolean) method.invoke(null, new Object[]{sTraceTag});

        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace",  "Unable to call isTagEnabled via reflection", e);
            return false;
        }
        return isTagEnabled;
    }

    public static void beginTrace(String sectionName) {
        // Names longer than 127 characters are cut to their first 127, the length
        // Trace.beginSection accepts.
        if (sectionName.length() > 127) {
            sectionName = sectionName.substring(0, 127);
        }
        Trace.beginSection(sectionName);
    }

    /**
     * Maps '0'-'9' to 0-9 and 'a'-'f' or 'A'-'F' to 10-15, so 'C' gives 'C' - 'A' + 10 = 12. Any
     * other character throws.
     */
    public static final int hexDigitValue(char c) {
        int i;
        if ('0' <= c && c <= '9') {
            i = c - '0';
        } else if ('a' <= c && c <= 'f') {
            i = c - 'a' + 10;
        } else if ('A' <= c && c <= 'F') {
            i = c - 'A' + 10;
        } else {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return i;
    }

    public static List buildListOrEmpty(ListBuilder builder) {
        // An empty builder gives a shared empty list instead of itself.
        return builder.build();
    }

    public static Set buildSetOrEmpty(SetBuilder builder) {
        // An empty builder gives a shared empty set instead of itself.
        return builder.build();
    }

    public static Method sTraceMethod;

    /**
     * isTraceEnabled fills this below API 29, together with sTraceTag from the reflected
     * TRACE_TAG_APP field. Null means no lookup has succeeded yet.
     */
    public static Method sIsTagEnabledMethod;

    public static boolean sTraceChecked;

    public static long sTraceTag;

    /**
     * Uses the framework's parent intent when there is one, otherwise the manifest parent name.
     * The parent gets a plain component intent when it has a parent of its own, and a
     * main-activity intent when it does not. An unknown current activity throws
     * IllegalArgumentException; a bad parent name is logged and gives null.
     */
    public static Intent getParentIntent(Activity activity) {
        Intent parent = activity.getParentActivityIntent();
        if (parent != null) return parent;

        String parentActivity;
        try {
            parentActivity = getParentActivityName(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parentActivity == null) {
            return null;
        }

        ComponentName target = new ComponentName(activity, parentActivity);
        try {
            final String grandparent = getParentActivityName(activity, target);
            return grandparent == null ? Intent.makeMainActivity(target) : new Intent().setComponent(target);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentActivity + "' in manifest");
            return null;
        }
    }

    /**
     * Resolves the parent the same way for a component in the child's package. A missing activity
     * propagates as NameNotFoundException instead of being caught.
     */
    public static Intent getParentIntentFromName(Context context, ComponentName child) throws PackageManager.NameNotFoundException {
        String parentActivity = getParentActivityName(context, child);
        if (parentActivity == null) {
            return null;
        }
        ComponentName target = new ComponentName(child.getPackageName(), parentActivity);
        String grandparent = getParentActivityName(context, target);
        return grandparent == null ? Intent.makeMainActivity(target) : new Intent().setComponent(target);
    }

    /**
     * Prefers the parentActivityName attribute and falls back to the
     * android.support.PARENT_ACTIVITY meta-data. Null means neither is set.
     */
    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // both flag sets include GET_META_DATA
        ActivityInfo info = pm.getActivityInfo(componentName, Build.VERSION.SDK_INT >= 29 ? 269222528 : 787072);
        String parentName = info.parentActivityName;
        if (parentName != null) {
            return parentName;
        }
        Bundle meta = info.metaData;
        if (meta == null) {
            return null;
        }
        String parentClassName = meta.getString("android.support.PARENT_ACTIVITY");
        if (parentClassName == null) {
            return null;
        }
        // A relative name such as ".Main" gets the calling context's package name put in front of
        // it.
        if (parentClassName.charAt(0) == '.') {
            parentClassName = context.getPackageName() + parentClassName;
        }
        return parentClassName;
    }

    /**
     * Looks up a static method declared on clazz itself, so inherited methods are not found. Each
     * ReflectArg supplies the parameter type and argument value at the same index. Every failure,
     * including the InvocationTargetException around the callee's exception, is rethrown
     * unchanged, so checked exceptions escape undeclared.
     */
    public static Object invokeStatic(Class clazz, String methodName, ReflectArg... args) {
        try {
            Class[] argTypes = new Class[args.length];
            Object[] argValue = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                argTypes[i] = (Class) args[i].type;
                argValue[i] = args[i].value;
            }
            Method method = clazz.getDeclaredMethod(methodName, argTypes);
            return method.invoke(null, argValue);//null for static method
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable passes through unwrapped. The
        // RuntimeException return type is never produced; it only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Lowercase hex characters indexed by value 0 to 15, the reverse of hexDigitValue for
     * lowercase input.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final ResourceCache sSmallCache = new ResourceCache(4);
    public static final ResourceCache sLargeCache = new ResourceCache(5);

    public static final Object sLock = new Object();
    /**
     * LruCache's default sizeOf counts each entry as 1, so this holds at most 28 entries.
     */
    public static final LruCache sMediumCache = new LruCache(28);

}
