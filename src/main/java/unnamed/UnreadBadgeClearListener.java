/*
 * Dialog button listener that makes the unread notification badge refresh its state, then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

public final class UnreadBadgeClearListener implements DialogInterface.OnClickListener {
    public final UnreadNotificationBadge badge;

    public UnreadBadgeClearListener(UnreadNotificationBadge unreadNotificationBadge) {
        this.badge = unreadNotificationBadge;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UnreadNotificationBadge unreadNotificationBadge = this.badge;
        unreadNotificationBadge.refreshState();
        dialogInterface.dismiss();
    }
}
