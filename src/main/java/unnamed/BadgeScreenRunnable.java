package unnamed;

import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

/** Posted steps of the badge settings: kind 0 starts the preview badge's colour cycle, 1 retries the grant button's pulse after layout. */
public final class BadgeScreenRunnable implements Runnable {
    public final UnreadNotificationBadge screen;
    public final int kind;

    public BadgeScreenRunnable(UnreadNotificationBadge screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            screen.startColorCycle();
        } else {
            screen.startPulse();
        }
    }
}
