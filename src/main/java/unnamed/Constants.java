package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * Process-wide shared instances, created when the class is loaded.
 */
public abstract class Constants {
    /** Tinted fallback app icons by key (BackgroundTask4), kept while the process lives. */
    public static final LruCache<String, Drawable> iconCache = new LruCache<>(128);

    /** The main thread's handler, for results of background icon loads. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Registry registry = new Registry();

    public static final MainExecutor policy = new MainExecutor(7);

    /** The stored Prime entitlement; see {@link ThemeUtils#isPremium}. */
    public static boolean isPremium(Context context) {
        return ThemeUtils.isPremium(context);
    }
}
