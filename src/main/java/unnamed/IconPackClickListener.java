/*
 * On click, saves the activity's selected package as the launcher's icon pack. It then empties
 * three icon caches so later lookups draw from the new pack, and finally refreshes the apply
 * button and the active pack card.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;

/** Apply on the icon pack screen (kind 4): makes the selected pack the launcher's icons. */
public final class IconPackClickListener implements View.OnClickListener {
    public final IconPackActivity2 activity;
    public final int kind;

    public IconPackClickListener(IconPackActivity2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        IconPackActivity2 activity = this.activity;
        AppLockerUtils.getInstance(activity).applyIconPack(activity.selectedPackage, true);
        ThemeUtils.iconCache.evictAll();
        PackageResolver.clearCache();
        FallbackIcons.clearCache();
        // The flag is reset before the two refresh calls run.
        activity.hasPendingChange = false;
        activity.updateApplyButton();
        activity.updateActivePackCard();
    }
}
