package unnamed;

import android.content.Intent;

import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;

/**
 * What the notification listener does once its counts (kind 0) or comms lists (kind 1) have
 * settled: tell the screens that show badges, or those that show the comms lists.
 */
public final class ServiceTask implements Runnable {

    public final JarvisNotificationListenerService service;
    public final int kind;

    public ServiceTask(JarvisNotificationListenerService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            AppUiUtils.notifyBadgesChanged(service.getApplicationContext());
        } else {
            BroadcastHub.getInstance(service).sendBroadcast(new Intent(CommsStore.ACTION_COMMS_CHANGED));
        }
    }
}
