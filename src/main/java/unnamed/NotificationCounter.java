package unnamed;

import java.util.HashMap;

/**
 * Unread notification counts per package, filled by JarvisNotificationListenerService and read by
 * the badges. Readers and writers lock the instance.
 */
public final class NotificationCounter {
    public static final NotificationCounter instance = new NotificationCounter();

    public final HashMap<String, Integer> counts = new HashMap<>();

    private NotificationCounter() {
    }
}
