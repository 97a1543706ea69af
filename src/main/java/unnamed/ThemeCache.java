package unnamed;

import android.util.LruCache;

/** Themed drawables kept between redraws; emptied whenever the theme colours change. */
public final class ThemeCache {
    public static final LruCache<String, Object> cache = new LruCache<>(64);

    private ThemeCache() {
    }
}
