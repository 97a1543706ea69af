package unnamed;

import android.content.Context;

/** Drops what is cached of icon packs so that icons are looked up and drawn again. */
public final class IconPackCache {
    private IconPackCache() {
    }

    public static void clear(Context context) {
        PackageResolver.clearCache();
        AppIconCache.cache.evictAll();
        FallbackIcons.clearCache();
    }
}
