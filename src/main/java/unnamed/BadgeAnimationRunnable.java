/*
 * Runs one of two badge actions, chosen by the action code given at construction. Code 0 moves the
 * preview badge's rotation and scale pivot to its centre, and does nothing when there is no
 * preview badge. Any other code starts the badge pulse.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

public final class BadgeAnimationRunnable implements Runnable {
    public final int action;
    public final UnreadNotificationBadge badge;

    public BadgeAnimationRunnable(UnreadNotificationBadge badge, int action) {
        this.action = action;
        this.badge = badge;
    }

    @Override
    public void run() {
        UnreadNotificationBadge view = badge;
        switch (action) {
            case 0 -> {
                View badgeView = view.previewBadge;
                if (badgeView != null) {
                    // Example: a 40 by 24 badge gets pivot (20, 12).
                    badgeView.setPivotX(badgeView.getWidth() * 0.5f);
                    view.previewBadge.setPivotY(view.previewBadge.getHeight() * 0.5f);
                }
            }
            default -> {
                int[] counts = view.previewCounts;
                view.startPulse();
            }
        }
    }
}
