/*
 * Handles a tap on one card of the live-background picker, bound to the card's position and the
 * mode it selects. A locked mode opens the unlock dialog, unless the theme is unlocked or that
 * mode is already the active one. Tapping the already selected card clears the selection with -1.
 * Tapping another card stores its mode, refreshes the cards, sets the paused state from the
 * pending-change check and selects it.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.LiveBackgroundActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final LiveBackgroundActivity activity;
    public final int position;
    public final int target;

    public ItemClickListener(LiveBackgroundActivity activity, int position, int target) {
        this.activity = activity;
        this.position = position;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int[] modeIds = LiveBackgroundActivity.modeIds;
        LiveBackgroundActivity activity = this.activity;
        int target = this.target;
        if (activity.isLockedMode(target) && !ThemeUtils.isUnlocked(activity) && target != activity.activeMode) {
            ThemeUtils.showUnlockDialog(activity);
            return;
        }
        int current = activity.selectedIndex;
        int position = this.position;
        if (position == current) {
            activity.selectCard(-1);
        } else {
            // Stored before refreshCards and hasPendingChange run, so both see the newly chosen
            // mode.
            activity.startupMode = target;
            activity.refreshCards();
            activity.setPaused(activity.hasPendingChange());
            activity.selectCard(position);
        }
    }
}
