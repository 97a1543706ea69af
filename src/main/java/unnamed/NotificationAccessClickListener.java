/*
 * Handles clicks on the unread-notification badge settings screen, with the behavior picked by the
 * action code given at construction. Action 0 closes the screen, 1 starts the notification-access
 * grant flow, and any other value treats the clicked view as the on/off Switch. The grant flow and
 * switching on both check ThemeUtils.canRequestAccess first and show its prompt when that check
 * fails. Switching on only takes effect once the listener service is enabled: then "on" is stored
 * under NOTI_ON_OFF, AppUiUtils.sendBadgesChanged is called and the listener is asked to rebind.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

public final class NotificationAccessClickListener implements View.OnClickListener
{
    public final int action;
    public final UnreadNotificationBadge badge;
    
    public NotificationAccessClickListener(final UnreadNotificationBadge badge, final int action) {
        this.action = action;
        this.badge = badge;
    }
    
    @Override
    public final void onClick(final View view) {
        final UnreadNotificationBadge badge = this.badge;
        switch (this.action) {
            case 0: {
                badge.finish();
                return;
            }
            case 1: {
                ThemeUtils.performClickFeedback(view);
                if (!ThemeUtils.canRequestAccess(badge.hostActivity)) {
                    ThemeUtils.showAccessPrompt(badge.hostActivity);
                }
                else {
                    // The flag is raised before going to the listener settings and lowered again
                    // when openListenerSettings reports it could not open them.
                    badge.awaitingPermissionReturn = true;
                    if (!JarvisNotificationListenerService.openListenerSettings(badge)) {
                        Toast.makeText(badge.hostActivity, badge.getString(R.string.permission_required), 0).show();
                        badge.awaitingPermissionReturn = false;
                    }
                }
                return;
            }
            default: {
                // Any action other than 0 or 1 expects the clicked view to be a Switch; isChecked
                // already holds the state after this click.
                final Switch switch1 = (Switch)view;
                if (switch1.isChecked()) {
                    if (!ThemeUtils.canRequestAccess(badge.hostActivity)) {
                        // Access cannot be requested, so the toggle is undone and only the prompt
                        // is shown; this early return also skips refreshState.
                        switch1.setChecked(false);
                        ThemeUtils.showAccessPrompt(badge.hostActivity);
                        return;
                    }
                    // Access is not granted yet: the switch goes back to off and the grant button
                    // and warning card, when present, are shaken and shown.
                    if (!JarvisNotificationListenerService.isListenerEnabled(badge)) {
                        switch1.setChecked(false);
                        Toast.makeText(badge.hostActivity, badge.getString(R.string.permission_required), 0).show();
                        if (badge.grantAccessButton != null) {
                            UnreadNotificationBadge.animateShake(badge.grantAccessButton);
                        }
                        if (badge.setupWarningCard != null) {
                            badge.setupWarningCard.setVisibility(0);
                        }
                    }
                    else {
                        Toast.makeText(badge, badge.getString(R.string.turning_on_notifications), 0).show();
                        MyApplication.getPrefs(badge).edit().putString("NOTI_ON_OFF", "on").apply();
                        AppUiUtils.sendBadgesChanged(badge);
                        final Context applicationContext = badge.getApplicationContext();
                        final ComponentName componentName = new ComponentName(applicationContext, JarvisNotificationListenerService.class);
                        try {
                            // Any Throwable from requestRebind is only logged, so the stored
                            // preference and the badge update still stand.
                            NotificationListenerService.requestRebind(componentName);
                        }
                        catch (Throwable t) {
                            Log.w("JarvisNotificationListenerService", "requestRebind failed", t);
                        }
                        badge.notifyBadgeChanged();
                    }
                }
                else {
                    Toast.makeText(badge, badge.getString(R.string.turning_off_notifications), 0).show();
                    MyApplication.getPrefs(badge).edit().putString("NOTI_ON_OFF", "off").apply();
                    AppUiUtils.sendBadgesChanged(badge);
                    badge.notifyBadgeChanged();
                }
                // Runs for every switch outcome except the early return above.
                badge.refreshState();
                return;
            }
        }
    }
}
