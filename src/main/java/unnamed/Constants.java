package unnamed;

import android.content.Context;

/**
 * Process-wide shared instances, created when the class is loaded.
 */
public abstract class Constants {
    public static final Registry registry = new Registry();

    public static final MainExecutor policy = new MainExecutor(7);

    /** The stored Prime entitlement; see {@link ThemeUtils#isPremium}. */
    public static boolean isPremium(Context context) {
        return ThemeUtils.isPremium(context);
    }
}
