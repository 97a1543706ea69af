/*
 * Immutable value pairing a notification id, a Notification and a foreground service type; equals
 * and hashCode use all three fields and toString prints them. The constructor takes them in the
 * order id, notification, type.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundInfo {
    public final int mForegroundServiceType;
    public final int mNotificationId;
    public final Notification mNotification;

    public ForegroundInfo(int i, Notification notification, int i2) {
        this.mNotificationId = i;
        this.mNotification = notification;
        this.mForegroundServiceType = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ForegroundInfo.class != obj.getClass()) {
            return false;
        }
        ForegroundInfo foregroundInfo = (ForegroundInfo) obj;
        if (this.mNotificationId != foregroundInfo.mNotificationId) {
            return false;
        }
        if (this.mForegroundServiceType != foregroundInfo.mForegroundServiceType) {
            return false;
        }
        return this.mNotification.equals(foregroundInfo.mNotification);
    }

    @Override
    public final int hashCode() {
        // Example: id 2 and type 1 give (2 × 31 + 1) × 31 = 1953, which is added to the
        // notification's hash.
        return this.mNotification.hashCode() + (((this.mNotificationId * 31) + this.mForegroundServiceType) * 31);
    }

    @Override
    public final String toString() {
        return "ForegroundInfo{mNotificationId=" + this.mNotificationId + ", mForegroundServiceType=" + this.mForegroundServiceType + ", mNotification=" + this.mNotification + "}";
    }
}
