package unnamed;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/** App icons as drawn with the current theme; emptied when a theme changes how icons look. */
public final class AppIconCache {
    public static final LruCache<String, Drawable> cache = new LruCache<>(200);

    private AppIconCache() {
    }
}
