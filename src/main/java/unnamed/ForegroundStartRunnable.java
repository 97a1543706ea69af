/*
 * Promotes a SystemForegroundService to the foreground with a given notification when run,
 * choosing the call by platform level. On API 29 and above it goes through ServiceCompat, passing
 * the foreground service type. Below that it calls the service's own startForeground, which takes
 * no type.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;
import androidx.core.app.ServiceCompat;

public final class ForegroundStartRunnable implements Runnable {
    public final SystemForegroundService service;
    /**
     * The notification is posted under this id while the service stays in the foreground.
     */
    public final int notificationId;
    public final Notification notification;
    public final int foregroundServiceType;

    public ForegroundStartRunnable(SystemForegroundService service, int notificationId, Notification notification, int foregroundServiceType) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= 31) {
            ServiceCompat.startForeground(this.service, this.notificationId, this.notification, this.foregroundServiceType);
        } else if (Build.VERSION.SDK_INT >= 29) {
            ServiceCompat.startForeground(this.service, this.notificationId, this.notification, this.foregroundServiceType);
        } else {
            this.service.startForeground(this.notificationId, this.notification);
        }
    }
}
