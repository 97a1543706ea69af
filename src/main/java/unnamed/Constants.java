package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * Process-wide shared instances, created when the class is loaded: the tinted fallback icons
 * cache and a main-thread handler. (The library registries that stood here are the served
 * libraries' own.)
 */
public final class Constants {
    /** Tinted fallback icons by key (BackgroundTask4); the system default icon is not cached. */
    public static final LruCache<String, Drawable> iconCache = new LruCache<>(128);

    /** Posts to the main thread. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Constants() {
    }

    /** The stored Prime entitlement; see {@link ThemeUtils#isPremium}. */
    public static boolean isPremium(Context context) {
        return ThemeUtils.isPremium(context);
    }
}
