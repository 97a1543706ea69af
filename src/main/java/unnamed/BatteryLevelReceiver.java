/*
 * Broadcast receiver whose receiverId picks its reaction. Id 0 refreshes the all-apps adapter, and
 * any other id records the battery level and updates the HUD battery meter and its percentage
 * text.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudBatteryView;

public final class BatteryLevelReceiver extends BroadcastReceiver {
  public static int batteryLevel;
  public final int receiverId;

  public BatteryLevelReceiver(int i) {
    super();
    this.receiverId = i;
  }

  @Override 
  public final void onReceive(Context context, Intent intent) {
    switch (this.receiverId) {
      case 0:
        RecyclerView.Adapter wallpaperAdapter = AllAppsFragment.adapter;
        if (wallpaperAdapter != null) wallpaperAdapter.notifyDataSetChanged();
        return;
      default:
        // A missing level extra reads as 0, and the static field keeps the last level even when no
        // meter exists to show it.
        batteryLevel = intent.getIntExtra("level", 0);
        int status = intent.getIntExtra("status", -1);
        HudBatteryView bar = TimeWeatherWidget.batteryMeter;
        if (bar != null) {
          bar.setLevel(batteryLevel);
          // Status 2 and 5 are BatteryManager's charging and full states, and both are drawn as
          // charging.
          boolean charging = status == 2 || status == 5;
          bar.setCharging(charging);
          TimeWeatherWidget.batteryPercentText.setText(
              context.getString(R.string.battery_str) + " " + batteryLevel + "%");
        }
        return;
    }
  }
}
