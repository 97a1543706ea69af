/*
 * Each instance serves one broadcast kind, chosen at construction, and updates the status widget
 * fragment's fields directly. The charging and level kinds read the standard BatteryManager extras
 * from the intent. The ringer and theme kinds only call back into the fragment to refresh it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import zennotec.launcher.jarvis.R;

/**
 * The status widget's broadcasts, by kind: 0 the charging state (battery status text), 1 the
 * ringer mode, 2 the battery level (percent text and arc), 3 a theme change (colours and theme
 * images). Nothing happens once the widget's view is gone.
 */
public final class StatusReceiver extends BroadcastReceiver {
    public final StatusWidgetFragment fragment;
    public final int kind;

    public StatusReceiver(StatusWidgetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        StatusWidgetFragment f = this.fragment;
        if (f.getView() == null) {
            return;
        }
        switch (this.kind) {
            case 0:
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A FULL status counts as charging; a missing extra (-1) shows the discharging
                // text.
                boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                if (f.batteryStatusText != null) {
                    f.batteryStatusText.setText(charging ? R.string.charging : R.string.discharging);
                }
                return;
            case 1:
                f.updateRingerStatus();
                return;
            case 2:
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Missing extras default to -1. A zero scale is rejected as well, which also keeps
                // the division below from dividing by zero.
                if (level < 0 || scale <= 0) {
                    return;
                }
                // The level is scaled to a percent and rounded. Level 37 on scale 50 gives 74;
                // level 1 on scale 3 gives 33.3, which rounds to 33.
                int percent = Math.round(level * 100f / scale);
                if (f.batteryPercentText != null) {
                    f.batteryPercentText.setText(percent + "%");
                }
                if (f.arcProgressView != null) {
                    f.arcProgressView.setProgress(percent);
                }
                return;
            // Any kind other than 0, 1 and 2 takes the theme path.
            default:
                f.applyTextColors();
                f.applyThemeAssets();
                return;
        }
    }
}
