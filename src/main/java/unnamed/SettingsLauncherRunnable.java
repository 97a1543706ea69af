/*
 * Runnable that either opens a system settings screen or refreshes the weather area of a
 * StatusWidgetFragment, chosen by action code. Codes 0 and 1 open memory card and internal storage
 * settings, and 2 opens battery usage. Any other code updates the city label and fetches weather.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class SettingsLauncherRunnable implements Runnable {
    public final int action;
    public final StatusWidgetFragment fragment;

    public SettingsLauncherRunnable(StatusWidgetFragment statusWidgetFragment, int i) {
        this.action = i;
        this.fragment = statusWidgetFragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                this.fragment.context.startActivity(new Intent("android.settings.MEMORY_CARD_SETTINGS"));
                return;
            case 1:
                this.fragment.context.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                return;
            case 2:
                StatusWidgetFragment statusWidgetFragment = this.fragment;
                statusWidgetFragment.getClass();
                Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                // If the power usage screen cannot be started, any exception leads to the battery
                // saver settings instead; that second start is not caught here.
                try {
                    statusWidgetFragment.context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    statusWidgetFragment.context.startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS"));
                    return;
                }
            default:
                StatusWidgetFragment statusWidgetFragment2 = this.fragment;
                // This step is skipped when the fragment is not attached or has no context, so a
                // run that comes after detaching does nothing.
                if (statusWidgetFragment2.isAdded()) {
                    Context context = statusWidgetFragment2.context;
                    if (context != null) {
                        statusWidgetFragment2.cityText.setText(NotificationFlags.getCityName(context));
                        Context context2 = statusWidgetFragment2.context;
                        NotificationFlags.getCityName(context2);
                        statusWidgetFragment2.fetchWeather(context2);
                    }
                }
                return;
        }
    }
}
