package unnamed;

import android.graphics.drawable.Icon;

import java.util.HashMap;

/** Per package: the latest post time of a counted notification and its small icon. */
public final class NotificationCache {
    /** Guards both maps. */
    public static final Object lock = new Object();
    public static final HashMap<String, Long> lastPostTimes = new HashMap<>();
    public static final HashMap<String, Icon> smallIcons = new HashMap<>();

    private NotificationCache() {
    }
}
