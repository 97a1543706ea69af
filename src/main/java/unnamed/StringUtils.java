package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import java.util.List;

import zennotec.launcher.jarvis.MyApplication;

/**
 * String builders used in place of templates, the small arithmetic steps of the animated
 * drawings, the 1-based step numbers of the icon and row settings, shape drawables and one
 * preference writer.
 */
public final class StringUtils {

    private StringUtils() { }

    // ----- strings -------------------------------------------------------------------------

    public static String join(String a, String b) { return a + b; }

    public static String join(String a, String b, String c) { return a + b + c; }

    public static String concat(String a, String b) { return a + b; }

    public static String concat(String a, String b, String c) { return a + b + c; }

    public static String concat(String a, String b, String c, String d, String e) { return a + b + c + d + e; }

    public static String concat(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }

    public static String concatThree(String a, String b, String c) { return a + b + c; }

    public static StringBuilder concatBuilder(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder joinToBuilder(String a, String b, String c) { return concatBuilder(a, b, c); }

    public static StringBuilder newBuilder(String a) { return new StringBuilder(a); }

    public static String joinTo(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }

    public static String appendToString(StringBuilder sb, int value, String suffix) { return sb.append(value).append(suffix).toString(); }

    public static String appendAll(StringBuilder sb, int value, String suffix) { return appendToString(sb, value, suffix); }

    public static String format(StringBuilder sb, int value, String suffix) { return appendToString(sb, value, suffix); }

    public static String format(String a, int value, String b) { return a + value + b; }

    public static String format(String a, String b, String c) { return a + b + c; }

    public static String formatRange(String a, String b, int x, int y) { return a + x + b + y; }

    public static String formatStyleMessage(String a, String b, String c) { return a + b + c; }

    /** The element n places from the end (1 = last). */
    public static Object fromEnd(int n, List list) { return list.get(list.size() - n); }

    // ----- arithmetic of the drawings ------------------------------------------------------

    /** (to - from) * t + base. */
    public static float interpolate(float to, float from, float t, float base) { return (to - from) * t + base; }

    /** a * b * c + d. */
    public static float mapRange(float a, float b, float c, float d) { return a * b * c + d; }

    public static float mulAdd(float a, float b, float c, float d) { return mapRange(a, b, c, d); }

    public static float multiplyAdd(float a, float b, float c, float d) { return mapRange(a, b, c, d); }

    public static float offsetPosition(float a, float b, float c, float d) { return mapRange(a, b, c, d); }

    public static float perspectiveX(float a, float b, float c, float d) { return mapRange(a, b, c, d); }

    public static float scaledOffset(float a, float b, float c, float d) { return mapRange(a, b, c, d); }

    public static float point(float a, float b, float c, float d) { return mapRange(a, b, c, d); }

    public static float project(float a, float b, float c, float d) { return mapRange(a, b, c, d); }

    /** angle advanced by speed * dt, wrapped into [0, period). */
    public static float advanceAngle(float speed, float dt, float angle, float period) {
        return (angle + speed * dt) % period;
    }

    public static float stepToward(float speed, float dt, float value, float period) { return advanceAngle(speed, dt, value, period); }

    /** Sets the stroke width to size * factor (at least min) and returns opacity * baseAlpha. */
    public static float computeAlpha(float size, float factor, float min, Paint paint, float opacity, float baseAlpha) {
        return MathUtil.applyStrokeWidth(size, factor, min, paint, opacity, baseAlpha);
    }

    public static int computeTileSize(Context context, int px) { return MathUtil.scaledSize(context, px); }

    public static void scaleView(View view, float sx, float sy, int duration) {
        animateScale(view, sx, sy, duration);
    }

    public static void animateScale(View view, float sx, float sy, long duration) {
        if (view != null) view.animate().scaleX(sx).scaleY(sy).setDuration(duration).start();
    }

    // ----- 1-based steps -------------------------------------------------------------------

    /** The steps 1..count. */
    public static int[] enumValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) values[i] = i + 1;
        return values;
    }

    public static int ordinalOf(int step) { return step - 1; }

    public static int toOrdinal(int step) { return step - 1; }

    public static int pageKind(int pageType) { return pageType - 1; }

    /**
     * The trailing control of a settings row for a row kind: 1 chevron, 2 switch, 3 check mark,
     * 4 none, 5 colour swatch (AppUiUtils.createRow switches on 3, 1, 2, 0, 4).
     */
    public static int toRowKind(int kind) {
        switch (kind) {
            case 1: return 3;
            case 2: return 1;
            case 3: return 2;
            case 5: return 4;
            default: return 0;
        }
    }

    /** The icon size step of the icon studio. */
    public static int getIconSizePreset(Context context) { return MathUtil.iconSize(context); }

    public static String iconSizePresetName(int size) {
        switch (size) {
            case 1: return "small";
            case 3: return "large";
            case 4: return "xlarge";
            default: return "default";
        }
    }

    /** The icon inset step the user chose; 2 (default) when unset. */
    public static int getInsets(Context context) {
        return MathUtil.insetType(MyApplication.getPrefs(context).getString("icon_inset", "default"));
    }

    /** The recipe inset name of a step. */
    public static String format(int inset) { return MathUtil.convert(inset); }

    // ----- drawables, prefs ----------------------------------------------------------------

    /** A gradient drawable of the given shape (GradientDrawable.RECTANGLE, OVAL, ...). */
    public static GradientDrawable createShape(int shape) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(shape);
        return d;
    }

    public static GradientDrawable createDotDrawable(int shape) { return createShape(shape); }

    public static GradientDrawable createShapeDrawable(int shape) { return createShape(shape); }

    public static GradientDrawable newDrawable(int shape) { return createShape(shape); }

    public static GradientDrawable newGradientDrawable(int shape) { return createShape(shape); }

    public static GradientDrawable newShapeDrawable(int shape) { return createShape(shape); }

    public static void putBoolean(Context context, String key, boolean value) {
        MyApplication.getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
