package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.notification.CommsItem;

/**
 * The comms lists the notification listener publishes (live items first, then the rest) and the
 * user's comms choices: packages muted in the comms widget and blocked entries (prefs "Mypref").
 */
public final class CommsStore {
    public static final CommsStore instance = new CommsStore();
    /** Local broadcast sent when the comms lists are cleared. */
    public static final String ACTION_COMMS_CHANGED = "zennotec.launcher.jarvis.ACTION_COMMS_CHANGED";
    private static final String KEY_MUTED = "comms_muted_packages";
    private static final String KEY_BLOCKED = "comms_blocked_keys";

    public volatile List<CommsItem> topItems = Collections.emptyList();
    public volatile List<CommsItem> otherItems = Collections.emptyList();

    private CommsStore() {
    }

    /** The item with this notification key, live items first; null when none or key is null. */
    public final CommsItem findByKey(String key) {
        if (key == null) return null;
        for (CommsItem item : topItems) {
            if (key.equals(item.key)) return item;
        }
        for (CommsItem item : otherItems) {
            if (key.equals(item.key)) return item;
        }
        return null;
    }

    public static Set<String> mutedPackages(Context context) {
        return new HashSet<>(MyApplication.getPrefs(context).getStringSet(KEY_MUTED, Collections.emptySet()));
    }

    public static void setAppMuted(Context context, String packageName, boolean muted) {
        setMember(context, KEY_MUTED, packageName, muted);
    }

    public static Set<String> blockedKeys(Context context) {
        return new HashSet<>(MyApplication.getPrefs(context).getStringSet(KEY_BLOCKED, Collections.emptySet()));
    }

    public static void setBlocked(Context context, String key, boolean blocked) {
        setMember(context, KEY_BLOCKED, key, blocked);
    }

    /** The lists are gone (listener disconnected): empties them and tells the comms views. */
    public static void reset(Context context) {
        instance.topItems = Collections.emptyList();
        instance.otherItems = Collections.emptyList();
        BroadcastHub.getInstance(context).sendBroadcast(new Intent(ACTION_COMMS_CHANGED));
    }

    private static void setMember(Context context, String prefKey, String value, boolean member) {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        Set<String> set = new HashSet<>(prefs.getStringSet(prefKey, Collections.emptySet()));
        if (member ? set.add(value) : set.remove(value)) {
            prefs.edit().putStringSet(prefKey, set).apply();
        }
    }
}
