/*
 * Handles the settings hub's clicks and the settings switches in one listener, choosing the branch
 * by kind. onClick always casts owner to SettingsPage2, while onCheckedChanged casts it to a
 * different screen for each kind, so the owner passed in must match what the kind's branch
 * expects. The same kind number means different things in the two callbacks. Switch branches save
 * their preference with apply() before any refresh, so the refresh code reads the new value.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;
import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;
import zennotec.launcher.jarvis.settings.ReactorActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/**
 * Clicks of the settings hub (kinds 0 to 5: back, the default-home card and button, the prime card,
 * dismissing the house ads, hiding the showcase row) and the settings switches (kind 3 double-tap
 * lock, 4 comms discreet mode, 5 reactor pulse, 6 wallpaper blur sync).
 */
public final class SettingsClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Branch selector. In onClick any kind above 4 takes the default branch; in onCheckedChanged
     * any kind other than 3, 4 or 5 falls to the wallpaper branch.
     */
    public final int kind;
    /**
     * Cast per branch, so a wrong type throws ClassCastException only when that branch runs.
     */
    public final Object owner;

    /**
     * Constructor for the hub's click rows, where owner is always a SettingsPage2.
     */
    public SettingsClickListener(SettingsPage2 page, int kind) {
        this.kind = kind;
        this.owner = page;
    }

    public SettingsClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The cast comes before the switch, so every click kind needs a SettingsPage2 owner.
        SettingsPage2 page = (SettingsPage2) owner;
        switch (kind) {
            case 0:
                page.finish();
                return;
            case 1:
            case 2:
                page.openDefaultAppsSettings();
                return;
            case 3:
                page.startActivity(new Intent(page, NewBillingPage.class));
                return;
            case 4:
                // Only prime users see this button; the carousel and its header hide for good.
                MyApplication.getPrefs(page).edit().putBoolean("houseads_settings_dismissed", true).apply();
                // Runs inline right after the flag is saved, not posted.
                new TaskRunnable6(2, page.houseAdsCarousel).run();
                return;
            default:
                // Reached for kind 5 and any higher kind.
                ChitrShowcaseUtil.hideShowcase(page, "settings_row");
                page.refreshShowcaseRow();
                return;
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 3: {
                HomeScreenSettingsActivity activity = (HomeScreenSettingsActivity) owner;
                // Turning the switch off needs no status check.
                if (!checked) {
                    ScreenLockHelper.setDoubleTapToLock(activity, false);
                } else if (ScreenLockHelper.getAccessibilityStatus(activity) == 1) {
                    // The companion screen-lock app is missing: its store listing is offered and
                    // the switch stays off.
                    button.setChecked(false);
                    openStoreListing(activity, "com.zennotec.screenlock");
                } else {
                    ScreenLockHelper.setDoubleTapToLock(activity, true);
                    // The status is read a second time after enabling, since the first read only
                    // ruled out status 1.
                    if (ScreenLockHelper.getAccessibilityStatus(activity) == 2) {
                        // Installed but its lock service is off: the accessibility settings let the
                        // user turn it on.
                        try {
                            // If no screen handles this, the exception is dropped and the setting
                            // stays enabled.
                            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Runs after all three outcomes, including the one where the switch was forced
                // back off.
                activity.refreshDoubleTapRow();
                return;
            }
            case 4: {
                HomeWidgetsActivity activity = (HomeWidgetsActivity) owner;
                MyApplication.getPrefs(activity).edit().putBoolean("comms_discreet_mode", checked).apply();
                return;
            }
            case 5: {
                ReactorActivity activity = (ReactorActivity) owner;
                MyApplication.getPrefs(activity).edit().putBoolean("pulse_on_off", checked).apply();
                // Both the home screen's pulse and this screen's preview are refreshed after the
                // preference is written.
                HomeFragment.refreshPulse(activity);
                activity.refreshPulse();
                return;
            }
            default: {
                StaticWallpaperFragment fragment = (StaticWallpaperFragment) owner;
                // A fragment has no preferences of its own, so its stored context is used.
                MyApplication.getPrefs(fragment.context).edit().putBoolean("wallpaper_blurr_sync", checked).apply();
                return;
            }
        }
    }

    /**
     * Tries the market: scheme first and falls back to the web listing when no app handles it. If
     * both fail, nothing happens and no error is shown.
     */
    static void openStoreListing(android.content.Context context, String pkg) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (Exception ignored) {
            }
        }
    }
}
