package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The status bar's app icon bitmaps, keyed "package@size@tint", with the keys loading and those that failed. */
public final class IconCache {
    public static final LruCache cache = new LruCache<String, Bitmap>(48);
    public static final Set failed = Collections.synchronizedSet(new HashSet<String>());
    public static final Set pending = Collections.synchronizedSet(new HashSet<String>());
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private IconCache() {
    }
}
