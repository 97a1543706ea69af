package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

/**
 * The badge settings' controls: 0 back, 1 grant notification access, 2 the on/off switch. Badges
 * turn on only for a Prime user whose notification access is granted; without access the system
 * page opens and badges turn on when the user comes back with it granted.
 */
public final class BadgeScreenClickListener implements View.OnClickListener {
    public final UnreadNotificationBadge screen;
    public final int kind;

    public BadgeScreenClickListener(UnreadNotificationBadge screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        UnreadNotificationBadge s = screen;
        switch (kind) {
            case 0:
                s.finish();
                return;
            case 1:
                openListenerSettings(s);
                return;
            default: {
                boolean wantOn = s.onOffSwitch.isChecked();
                if (!wantOn) {
                    MyApplication.getPrefs(s).edit().putString("NOTI_ON_OFF", "off").apply();
                    s.notifyBadgeChanged();
                } else if (!ThemeUtils.canEnableBadges(s)) {
                    ThemeUtils.openPrime(s);
                } else if (!JarvisNotificationListenerService.isListenerEnabled(s)) {
                    openListenerSettings(s);
                } else {
                    MyApplication.getPrefs(s).edit().putString("NOTI_ON_OFF", "on").apply();
                    s.notifyBadgeChanged();
                }
                s.refreshState();
                return;
            }
        }
    }

    static void openListenerSettings(UnreadNotificationBadge s) {
        s.awaitingPermissionReturn = true;
        try {
            s.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
            s.awaitingPermissionReturn = false;
        }
    }
}
