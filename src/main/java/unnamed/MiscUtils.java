package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Icon shapes (names, specs, paths, masks and Material shape models) and the status bar style.
 * The library helpers that stood here beside them (Play services signature checks, Guava index
 * checks, LiveData mapping, coroutine contexts, edge effects, Glide header parsing, WorkManager's
 * database move, ...) are left to the served libraries.
 */
public final class MiscUtils {
    public static final String[] shapeNames = {"none", "circle", "squircle", "rounded",
            "square", "soft", "teardrop", "cylinder", "cut"};
    public static final String[][] shapeSpecs = new String[][]{
            {"circle", "0//90//90//90//90"},
            {"square", "0//10//10//10//10"},
            {"rounded", "0//20//20//20//20"},
            {"squircle", "0//40//40//40//40"},
            {"teardrop", "0//90//17//90//90"},
            {"cylinder", "0//90//90//32//32"},
            {"cut", "1//41//41//69//69"},
            {"soft", ""}
    };

    private MiscUtils() {
    }

    public static boolean shouldShowIndicator(Context context, int status) {
        return status != 0 && !NotificationFlags.isNotificationEnabled(context);
    }

    /**
     * Every key defaults to true except "status_bar_ind_bluetooth", which defaults to false.
     */
    public static boolean getBooleanPref(Context context, String key) {
        return MyApplication.getPrefs(context).getBoolean(key,
                !"status_bar_ind_bluetooth".equals(key));
    }

    /**
     * Null, "none" and "pack:" names get no path, no mask and no parsed corners.
     */
    public static boolean isValidShape(String shape) {
        return shape != null && !"none".equals(shape) && !shape.startsWith("pack:");
    }

    /**
     * f is the full edge length and f2 the inset on every side, so the shape is a square of side f
     * - 2*f2. Example: f 100 and f2 10 give edges at 10 and 90 and circle radii of 0.5 × 80 = 40.
     * Returns null for names isValidShape rejects.
     */
    public static Path createShapePath(String str, float f, float f2) {
        if (!isValidShape(str)) {
            return null;
        }
        float[] parseShapeCorners = parseShapeCorners(str);
        float size = f - (f2 * 2.0f);
        float topLeft = parseShapeCorners[1] * size;
        float topRight = parseShapeCorners[2] * size;
        float bottomLeft = parseShapeCorners[3] * size;
        float bottomRight = size * parseShapeCorners[4];
        float f6 = size + f2;
        Path path = new Path();
        // Kind 1 cuts each corner with a straight line instead of an arc.
        if (((int) parseShapeCorners[0]) == 1) {
            path.moveTo(f2 + topLeft, f2);
            path.lineTo(f6 - topRight, f2);
            path.lineTo(f6, f2 + topRight);
            path.lineTo(f6, f6 - bottomRight);
            path.lineTo(f6 - bottomRight, f6);
            path.lineTo(f2 + bottomLeft, f6);
            path.lineTo(f2, f6 - bottomLeft);
            path.lineTo(f2, topLeft + f2);
            path.close();
        } else {
            RectF rectF2 = new RectF(f2, f2, f6, f6);
            // addRoundRect takes x/y radius pairs clockwise from top-left, so bottom-right comes
            // before bottom-left here.
            float[] fArr = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            path.addRoundRect(rectF2, fArr, Path.Direction.CW);
        }
        return path;
    }

    /**
     * Masks the bitmap in place, so it must be mutable. The path is a square sized by the width
     * only, so pixels outside it become transparent, including rows beyond the width on a taller
     * bitmap.
     */
    public static void applyShapeMask(String shape, Bitmap imageBitmap) {
        Path createPath = createShapePath(shape, imageBitmap.getWidth(), 0);
        if (createPath == null) {
            return;
        }
        Bitmap createBitmap2 = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        new Canvas(createBitmap2).drawPath(createPath, paint);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the image only where the mask is opaque and takes the mask's anti-aliased
        // edge alpha.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(imageBitmap).drawBitmap(createBitmap2, 0, 0, paint2);
        createBitmap2.recycle();
    }

    /**
     * Values outside 0..2 read as 0. With no stored style, the legacy immersive_mode flag is
     * migrated (true gives 2, false gives 0) and written back, so this runs only once.
     */
    public static int getStatusBarStyle(Context context) {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        boolean containsKeySB = prefs.contains("status_bar_style");
        if (containsKeySB) {
            int styleSB = prefs.getInt("status_bar_style", 0);
            if (styleSB < 0 || styleSB > 2) {
                styleSB = 0;
            }
            return styleSB;
        } else {
            int migratedStyle = prefs.getBoolean("immersive_mode", false) ? 2 : 0;
            prefs.edit().putInt("status_bar_style", migratedStyle).apply();
            return migratedStyle;
        }
    }

    /**
     * The shape model that clips an icon tile to the shape key (see shapeSpecs): invalid shapes
     * ("none", null, "pack:") get square corners of size zero, which draws a plain rectangle. Valid
     * ones use the same corner family (0 rounded, 1 cut) for all four corners, with the parsed
     * fractions of the tile size as relative corner sizes.
     */
    public static ShapeAppearanceModel shapeModel(String str) {
        if (!isValidShape(str)) {
            return ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, 0.0f).build();
        }
        float[] corners = parseShapeCorners(str);
        int family = (int) corners[0] == 1 ? CornerFamily.CUT : CornerFamily.ROUNDED;
        return ShapeAppearanceModel.builder()
                .setTopLeftCorner(family, new RelativeCornerSize(corners[1]))
                .setTopRightCorner(family, new RelativeCornerSize(corners[2]))
                .setBottomLeftCorner(family, new RelativeCornerSize(corners[3]))
                .setBottomRightCorner(family, new RelativeCornerSize(corners[4]))
                .build();
    }

    /** Same as shapeModel (the icon studio's preview tiles). */
    public static ShapeAppearanceModel shapeAppearanceFor(String shape) {
        return shapeModel(shape);
    }

    /** Same as isValidShape: whether the shape key draws a mask at all. */
    public static boolean hasShape(String shape) {
        return isValidShape(shape);
    }

    /** Same as createShapePath. */
    public static Path shapePath(String shape, float size, float inset) {
        return createShapePath(shape, size, inset);
    }

    /**
     * The status bar's premium gate (JOBS "isStyleLocked"): same as shouldShowIndicator, a
     * non-zero style is locked for users without premium.
     */
    public static boolean isStyleLocked(Context context, int style) {
        return shouldShowIndicator(context, style);
    }

    /**
     * A non-zero style takes effect only while a status-bar preview is on or the notification
     * flag is on; otherwise the style is 0.
     */
    public static int getEffectiveStatusBarStyle(Context context) {
        int sbStyle = getStatusBarStyle(context);
        return sbStyle == 0 ? sbStyle
                : (IconLoader2.isStatusBarPreviewActive(context)
                || NotificationFlags.isNotificationEnabled(context))
                ? sbStyle : 0;
    }

    // Spec format: kind//topLeft//topRight//bottomLeft//bottomRight, radii in 1/180ths of the size, capped at half
    public static float[] parseShapeCorners(String str) {
        String spec = getShapeSpec(str);
        // These defaults (kind 0, every radius 0.38) stay when the spec is null, empty or has
        // fewer than five parts.
        float[] corners = {0, 0.38f, 0.38f, 0.38f, 0.38f};
        if (spec != null && !spec.isEmpty()) {
            // A part that fails to parse stops reading; values written before it are kept and the
            // rest stay at their defaults.
            try {
                String[] parts = spec.split("//");
                if (parts.length >= 5) {
                    corners[0] = Integer.parseInt(parts[0]);
                    for (int i = 1; i <= 4; i++) {
                        // Example: 90 gives 0.5, 41 gives about 0.228, and 120 would give 0.67 and
                        // is capped to 0.5.
                        corners[i] = Math.min(0.5f, Integer.parseInt(parts[i]) / 180.0f);
                    }
                }
            } catch (Exception ignored) {}
        }
        return corners;
    }

    /**
     * str must be as long as str2 or one character longer. Characters alternate starting with str,
     * so "ace" and "bd" give "abcde".
     */
    public static String interleave(String str, String str2) {
        if (str.length() - str2.length() < 0 || str.length() - str2.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        } else {
            StringBuilder newString = new StringBuilder(str.length() + str2.length());
            for (int i = 0; i < str.length(); i++) {
                newString.append(str.charAt(i));
                if (str2.length() > i) {
                    newString.append(str2.charAt(i));
                }
            }
            return newString.toString();
        }
    }

    /**
     * Null or "none" gives null, and "c:" passes the remainder through as a custom spec. Any other
     * unknown name falls back to the first entry, the circle.
     */
    public static String getShapeSpec(String shape) {
        if (shape == null || "none".equals(shape)) {
            return null;
        }
        if (shape.startsWith("c:")) return shape.substring(2);
        for (String[] pair : shapeSpecs) {
            if (pair[0].equals(shape)) return pair[1];
        }
        return shapeSpecs[0][1];
    }
}
