package unnamed;

import android.app.Notification;
import android.os.Bundle;

import java.util.Set;

import zennotec.launcher.jarvis.notification.CommsItem;

/** Reads the shown fields of a notification from its extras. */
public final class NotificationExtras {
    /** System packages whose persistent notifications are never shown as live comms items. */
    public static final Set<String> ignoredPackages = Set.of("android", "com.android.systemui");

    private NotificationExtras() {
    }

    /** The text under key, else under fallbackKey, else null. */
    public static String getTitle(Notification n, String key, String fallbackKey) {
        Bundle extras = n.extras;
        if (extras == null) return null;
        CharSequence value = extras.getCharSequence(key);
        if (value == null || value.length() == 0) {
            value = extras.getCharSequence(fallbackKey);
        }
        return value != null ? value.toString() : null;
    }

    /** The notification's text, else its expanded text. */
    public static String getText(Notification n) {
        return getTitle(n, Notification.EXTRA_TEXT, Notification.EXTRA_BIG_TEXT);
    }

    /**
     * Progress in percent (0-100), CommsItem.PROGRESS_INDETERMINATE for an indeterminate bar, or
     * CommsItem.PROGRESS_NONE when the notification shows none.
     */
    public static int getProgress(Notification n) {
        Bundle extras = n.extras;
        if (extras == null) return CommsItem.PROGRESS_NONE;
        if (extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE, false)) {
            return CommsItem.PROGRESS_INDETERMINATE;
        }
        int max = extras.getInt(Notification.EXTRA_PROGRESS_MAX, 0);
        if (max <= 0) return CommsItem.PROGRESS_NONE;
        int progress = extras.getInt(Notification.EXTRA_PROGRESS, 0);
        return Math.max(0, Math.min(100, (int) (progress * 100L / max)));
    }
}
