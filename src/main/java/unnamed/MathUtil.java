package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Small numeric helpers of the launcher's drawing code, the icon-size and inset steps of the
 * icon recipe (1-based: 1 small/tight, 2 default, 3 large/relaxed, 4 extra large/spacious), the
 * home page type names and a few string builders.
 */
public final class MathUtil {

    private MathUtil() { }

    /** (to - from) * t + base, e.g. interpolate(max, min, random, min) picks a value in [min, max). */
    public static float interpolate(float to, float from, float t, float base) {
        return (to - from) * t + base;
    }

    public static float lerp(float to, float from, float t, float base) { return interpolate(to, from, t, base); }

    public static float smooth(float target, float current, float t, float base) { return interpolate(target, current, t, base); }

    public static float diffScaleAdd(float to, float from, float t, float base) { return interpolate(to, from, t, base); }

    /** Sets the stroke width to size * factor, but never under min. */
    public static void applyStrokeWidth(float size, float factor, float min, Paint paint) {
        paint.setStrokeWidth(Math.max(size * factor, min));
    }

    public static void setScaledStrokeWidth(float size, float factor, float min, Paint paint) { applyStrokeWidth(size, factor, min, paint); }

    public static void configureStroke(float size, float factor, float min, Paint paint) { applyStrokeWidth(size, factor, min, paint); }

    public static void drawHaze(float size, float factor, float min, Paint paint) { applyStrokeWidth(size, factor, min, paint); }

    public static void applyTickStroke(float size, float factor, float min, Paint paint) { applyStrokeWidth(size, factor, min, paint); }

    /** Sets the stroke width like applyStrokeWidth and returns the alpha opacity * baseAlpha. */
    public static float applyStrokeWidth(float size, float factor, float min, Paint paint, float opacity, float baseAlpha) {
        applyStrokeWidth(size, factor, min, paint);
        return opacity * baseAlpha;
    }

    public static float pulseAlpha(float size, float factor, float min, Paint paint, float opacity, float baseAlpha) {
        return applyStrokeWidth(size, factor, min, paint, opacity, baseAlpha);
    }

    public static float strokeAlpha(float size, float factor, float min, Paint paint, float opacity, float baseAlpha) {
        return applyStrokeWidth(size, factor, min, paint, opacity, baseAlpha);
    }

    public static void animateTranslationY(View view, float y, long duration) {
        if (view != null) view.animate().translationY(y).setDuration(duration);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** A pixel size scaled with the user's font scale, so sizes follow the system text size. */
    public static int scaledSize(Context context, int px) {
        return Math.round(px * context.getResources().getConfiguration().fontScale);
    }

    public static int adjustIconSize(Context context, int px) { return scaledSize(context, px); }

    public static int scaleToDensity(Context context, int px) { return scaledSize(context, px); }

    /** The icon size step stored by the icon studio ("icon_size_preset"); 2 (default) when unset. */
    public static int iconSize(Context context) {
        String preset = MyApplication.getPrefs(context).getString("icon_size_preset", "default");
        switch (preset) {
            case "small": return 1;
            case "large": return 3;
            case "xlarge": return 4;
            default: return 2;
        }
    }

    /** The scale of an icon size step. */
    public static float sizeScale(int size) {
        switch (size) {
            case 1: return 0.85f;
            case 3: return 1.15f;
            case 4: return 1.3f;
            default: return 1f;
        }
    }

    /** The inset step of a recipe inset name; 2 (default) for any other name. */
    public static int insetType(String inset) {
        if ("tight".equals(inset)) return 1;
        if ("relaxed".equals(inset)) return 3;
        if ("spacious".equals(inset)) return 4;
        return 2;
    }

    public static int coerceInset(String inset) { return insetType(inset); }

    /** The inset name of a step. */
    public static String convert(int inset) {
        switch (inset) {
            case 1: return "tight";
            case 3: return "relaxed";
            case 4: return "spacious";
            default: return "default";
        }
    }

    /** Icon fill per inset step, out of 90 for the default. */
    public static int scaleFor(int inset) {
        switch (inset) {
            case 1: return 98;
            case 3: return 80;
            case 4: return 70;
            default: return 90;
        }
    }

    /** Home page types: 1 widgets, 2 categories, 3 the Jarvis hero page, 4 an app grid. */
    public static int pageTypeFromName(String name) {
        switch (name) {
            case "WIDGETS": return 1;
            case "CATEGORIES": return 2;
            case "JARVIS": return 3;
            case "HOME": return 4;
            default: throw new IllegalArgumentException("Unknown page type " + name);
        }
    }

    public static String pageTypeName(int type) {
        switch (type) {
            case 1: return "WIDGETS";
            case 2: return "CATEGORIES";
            case 3: return "JARVIS";
            default: return "HOME";
        }
    }

    public static String pageTypeToString(int type) { return pageTypeName(type); }

    public static String append(String a, String b) { return a + b; }

    public static String join(String a, String b) { return a + b; }

    public static String concat(String a, String b) { return a + b; }

    public static String concat(String a, String b, String c, String d, String e) { return a + b + c + d + e; }

    public static StringBuilder builder(String a, String b) { return new StringBuilder().append(a).append(b); }

    public static StringBuilder builderOf(String a, String b) { return builder(a, b); }

    public static StringBuilder concatBuilder(String a, String b) { return builder(a, b); }
}
