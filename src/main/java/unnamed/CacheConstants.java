/*
 * Holds a six-hour cache duration in milliseconds and a weakly held shared dialog reference.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public abstract class CacheConstants {
    public static final long CACHE_DURATION_MS = TimeUnit.HOURS.toMillis(6);
    public static WeakReference<ActionDialog> sharedRef;
}
