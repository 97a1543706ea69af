package unnamed;

import android.content.Context;
import android.content.Intent;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Small helpers over the app preferences ({@link MyApplication#getPrefs}).
 */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        MyApplication.getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /** Whether a value is stored under the key. */
    public static boolean hasKey(Context context, String key) {
        return MyApplication.getPrefs(context).contains(key);
    }

    /** Tells the live background and its screens that the stored background settings changed. */
    public static void notifyChanged(Context context) {
        BroadcastHub.getInstance(context).sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
    }
}
