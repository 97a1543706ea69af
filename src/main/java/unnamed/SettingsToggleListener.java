/*
 * Handles toggle switches on the home screen settings screen; the mode given at construction picks
 * which switch it serves. Mode 0 stores the glow setting and refreshes theme flags and views. Mode
 * 1 stores the touch pulse setting and updates the view cache. Any other mode runs power saver,
 * which saves or restores three animation settings and then refreshes the live background and
 * low-power state. Every branch writes its preferences before the refresh calls that follow.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;

import java.util.WeakHashMap;

public final class SettingsToggleListener implements OnToggleListener {
    public final int mode;
    public final HomeScreenSettingsActivity activity;

    public SettingsToggleListener(HomeScreenSettingsActivity homeScreenSettingsActivity, int i) {
        this.mode = i;
        this.activity = homeScreenSettingsActivity;
    }

    @Override
    public final void onToggled(boolean checked) {
        HomeScreenSettingsActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int defaultIndex = HomeScreenSettingsActivity.DEFAULT_INDEX;
                activity.getClass();
                // apply updates the in-memory preferences at once and writes to disk later, so
                // reads made after it return the new value.
                MyApplication.getPrefs(activity).edit().putBoolean("glow_mode_on", checked).apply();
                LauncherHelpers.updateThemeFlags(activity);
                LauncherHelpers.invalidateViews();
                return;
            }
            case 1: {
                int defaultIndex = HomeScreenSettingsActivity.DEFAULT_INDEX;
                activity.getClass();
                WeakHashMap weakHashMap = ViewCache.viewMap;
                MyApplication.getPrefs(activity).edit().putBoolean("touch_pulse_on", checked).apply();
                // Unlike the other branches, this one skips updateThemeFlags and invalidateViews.
                ViewCache.update(activity);
                return;
            }
            default: {
                int defaultIndex = HomeScreenSettingsActivity.DEFAULT_INDEX;
                activity.getClass();
                if (checked) {
                    SharedPreferences myApplication = MyApplication.getPrefs(activity);
                    boolean active = ThemeUtils.active;
                    boolean clockAnim = MyApplication.getPrefs(activity).getBoolean("clockAnim", true);
                    boolean pulse = MyApplication.getPrefs(activity).getBoolean("pulse_on_off", true);
                    boolean batteryAnim = MyApplication.getPrefs(activity).getBoolean("batteryAnim", true);
                    // The current animation settings, each defaulting to true when unset, are
                    // saved before they are switched off; in the reverse order the saved values
                    // would be false, and disabling power saver would leave the animations off.
                    myApplication.edit().putBoolean("ps_prev_clock_anim", clockAnim).putBoolean("ps_prev_pulse", pulse).putBoolean("ps_prev_battery_anim", batteryAnim).putBoolean("power_saver_on", true).apply();
                    MyApplication.getPrefs(activity).edit().putBoolean("clockAnim", false).apply();
                    MyApplication.getPrefs(activity).edit().putBoolean("pulse_on_off", false).apply();
                    MyApplication.getPrefs(activity).edit().putBoolean("batteryAnim", false).apply();
                    LiveBackgroundManager instance = LiveBackgroundManager.getInstance(activity);
                    // The background config is written back with its current style and mode, then
                    // announced by broadcast, after the preference writes above.
                    instance.writeBgConfig(instance.getBgStyle(), instance.getBgMode());
                    BroadcastHub.getInstance(instance.appContext).sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
                    LowPowerUtil.applyState(activity);
                } else {
                    SharedPreferences myApplication2 = MyApplication.getPrefs(activity);
                    // Each saved value defaults to true, so turning power saver off without an
                    // earlier enable turns all three animations on.
                    boolean prevClockAnim = myApplication2.getBoolean("ps_prev_clock_anim", true);
                    boolean prevPulse = myApplication2.getBoolean("ps_prev_pulse", true);
                    boolean prevBatteryAnim = myApplication2.getBoolean("ps_prev_battery_anim", true);
                    boolean active = ThemeUtils.active;
                    MyApplication.getPrefs(activity).edit().putBoolean("clockAnim", prevClockAnim).apply();
                    MyApplication.getPrefs(activity).edit().putBoolean("pulse_on_off", prevPulse).apply();
                    MyApplication.getPrefs(activity).edit().putBoolean("batteryAnim", prevBatteryAnim).apply();
                    myApplication2.edit().putBoolean("power_saver_on", false).apply();
                    LiveBackgroundManager instance2 = LiveBackgroundManager.getInstance(activity);
                    instance2.writeBgConfig(instance2.getBgStyle(), instance2.getBgMode());
                    BroadcastHub.getInstance(instance2.appContext).sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
                    LowPowerUtil.applyState(activity);
                }
                // Both power saver paths end with the same theme refresh as mode 0.
                LauncherHelpers.updateThemeFlags(activity);
                LauncherHelpers.invalidateViews();
                return;
            }
        }
    }
}
