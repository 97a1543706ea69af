package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Line-style stand-in icons for apps the Jarvis icon pack has no glyph for: the app's own icon
 * drawn as a one-colour silhouette, or its first letter when it has no icon.
 */
public final class FallbackIcons {
    private static final LruCache<String, BitmapDrawable> cache = new LruCache<>(120);

    private FallbackIcons() {
    }

    public static void clearCache() {
        cache.evictAll();
    }

    public static void clear() {
        clearCache();
    }

    public static void reset() {
        clearCache();
    }

    /** The app icon as a silhouette in {@code color}, {@code sizeDp} square; kept until the icons change. */
    public static Drawable createFallbackDrawable(Context context, Drawable appIcon, int sizeDp, int color, String label, String packageName) {
        String key = packageName + "/" + label + "/" + sizeDp + "/" + color;
        BitmapDrawable hit = cache.get(key);
        if (hit != null) return hit;
        BitmapDrawable made = createMaskedIcon(context, appIcon, sizeDp, color, label);
        cache.put(key, made);
        return made;
    }

    /** The icon redrawn in a single colour, keeping its shape and soft edges. */
    public static BitmapDrawable createMaskedIcon(Context context, Drawable original, int sizeDp, int color, String label) {
        int size = Math.max(1, Math.round(sizeDp * context.getResources().getDisplayMetrics().density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (original != null) {
            Drawable icon = original.mutate();
            int inset = size / 6;
            icon.setBounds(inset, inset, size - inset, size - inset);
            icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            icon.draw(canvas);
            icon.clearColorFilter();
        } else {
            String letter = label == null || label.isEmpty() ? "?" : label.substring(0, 1).toUpperCase();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size * 0.5f);
            canvas.drawText(letter, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A drawable of the app's resources, by name, tinted; null when there is none. */
    public static BitmapDrawable loadTintedIcon(Context context, int tint, String iconName) {
        int id = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        if (id == 0) return null;
        Drawable drawable = context.getDrawable(id);
        return drawable == null ? null : createMaskedIcon(context, drawable, 108, tint, iconName);
    }
}
