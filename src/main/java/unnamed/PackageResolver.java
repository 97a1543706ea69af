/*
 * Memoizes icon-pack lookups in a map keyed by pack, package and activity, created lazily on first
 * use. A lookup that finds nothing is cached too, so the fallback comes back without asking
 * AppLockerUtils again until clearCache runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up the icon a third-party icon pack has for an app and remembers the answer, misses
 * included, until the icons change.
 */
public final class PackageResolver {
    /**
     * ConcurrentHashMap rejects null values, so a lookup with no icon is stored as this marker.
     */
    private static final Object MISS = new Object();
    private static volatile Map<String, Object> cache;

    private PackageResolver() {
    }

    public static void ensureLoaded() {
        if (cache == null) {
            synchronized (PackageResolver.class) {
                if (cache == null) cache = new ConcurrentHashMap<>();
            }
        }
    }

    /** The pack's icon for the activity, else {@code fallback}. */
    public static Drawable getIcon(Context context, String iconPack, String packageName, String activityName, Drawable fallback) {
        ensureLoaded();
        // For pack p, package a.b and activity a.b.Main the key is "p/a.b/a.b.Main".
        String key = iconPack + "/" + packageName + "/" + activityName;
        Object hit = cache.get(key);
        // Two threads missing the same key at once may both load it; the later put replaces the
        // earlier.
        if (hit == null) {
            Drawable icon = AppLockerUtils.getInstance(context).loadDrawable(iconPack, packageName, activityName);
            hit = icon != null ? icon : MISS;
            cache.put(key, hit);
        }
        return hit == MISS ? fallback : (Drawable) hit;
    }

    public static Drawable findIcon(Context context, String iconPack, String packageName, String activityName, Drawable fallback) {
        return getIcon(context, iconPack, packageName, activityName, fallback);
    }

    public static void clearCache() {
        Map<String, Object> map = cache;
        if (map != null) map.clear();
    }

    public static void clear() {
        clearCache();
    }

    public static void reset() {
        clearCache();
    }
}
