/*
 * Handles taps on the status widget's controls, and one integer fixed at construction picks the
 * behavior: 0 pauses or starts the stopwatch, 1 resets it, 2 opens the 12/24-hour clock format
 * popup, 3 and 4 show storage and memory details, and any other value shows battery details. Every
 * branch reads or writes fields of the shared StatusWidgetFragment, so these branches and the
 * fragment's own timing code see the same running flag and counters. The three info branches build
 * a text block from system figures and pass it to StatusWidgetFragment.showStatusPopup together
 * with a SettingsLauncherRunnable.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;

import java.io.File;
import java.util.Calendar;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final StatusWidgetFragment fragment;

    public ActionClickListener2(StatusWidgetFragment fragment, int i) {
        action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                StatusWidgetFragment fragment = this.fragment;
                // While running, a tap pauses: the total elapsed so far is stored in
                // stopwatchPausedTime so that a later start can resume from it.
                if (fragment.stopwatchRunning) {
                    fragment.stopwatchRunning = false;
                    long pausedTime = fragment.stopwatchPausedTime;
                    // Adds the span since the last start to what was already stored; started at
                    // 10,000 ms and paused at 25,000 ms with 3,000 ms stored gives 18,000 ms.
                    fragment.stopwatchPausedTime = System.currentTimeMillis() - fragment.stopwatchStartTime + pausedTime;
                    // The icon and the context are each checked for null, so a tap with either
                    // absent still updates the state; the toast duration 0 is the short length.
                    if (fragment.stopWatchPlayPauseIcon != null) {
                        fragment.stopWatchPlayPauseIcon.setImageResource(R.drawable.play_arrow_24dp_e3e3e3_fill0_wght400_grad0_opsz24);
                    }
                    if (fragment.context != null) {
                        Toast.makeText(fragment.context, fragment.getString(R.string.stopwatch_paused), 0).show();
                    }
                } else {
                    // The restart is deferred 150 ms through ClockTask on a new Handler, while
                    // flipTextRotation runs at once on the stopwatch text.
                    new Handler().postDelayed(new ClockTask(fragment, 0), 150);
                    StatusWidgetFragment.flipTextRotation(fragment.stopWatchText);
                }
                return;
            case 1:
                StatusWidgetFragment resetFragment = this.fragment;
                // The running flag and both counters are cleared before any view is touched, so
                // the fragment is back to zero even if a view is null.
                resetFragment.stopwatchRunning = false;
                resetFragment.stopwatchElapsed = 0;
                resetFragment.stopwatchPausedTime = 0;
                if (resetFragment.stopWatchText != null) {
                    resetFragment.stopWatchText.setText("00:00:00");
                }
                if (resetFragment.visualizerView != null) {
                    resetFragment.visualizerView.setCurrentIndex(-1);
                }
                if (resetFragment.stopWatchPlayPauseIcon != null) {
                    resetFragment.stopWatchPlayPauseIcon.setImageResource(R.drawable.play_arrow_24dp_e3e3e3_fill0_wght400_grad0_opsz24);
                }
                // The current time is captured at the moment of the tap and handed to
                // LifecycleUnregister, which runs 150 ms later, after the text flip has started.
                final Calendar instance = Calendar.getInstance();
                StatusWidgetFragment.flipTextRotation(resetFragment.stopWatchText);
                new Handler().postDelayed(new LifecycleUnregister(resetFragment, instance, 10, false), 150);
                return;
            case 2:
                StatusWidgetFragment formatFragment = this.fragment;
                Context context = formatFragment.context;
                // pendingRefresh decides which radio starts checked: true selects the 24-hour
                // button, false the 12-hour one.
                boolean z = formatFragment.pendingRefresh;
                ThemeResultConsumer formatConsumer = new ThemeResultConsumer(2, formatFragment);
                View inflate = LayoutInflater.from(context).inflate(R.layout.popup_clock_format, null);
                NotificationFlags.applyPopupStyle(context, inflate, 12.0f);
                // Wrap-content in both directions and focusable; with a background set and outside
                // touch enabled, a tap elsewhere dismisses the popup.
                PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                Typeface typeface = NotificationFlags.getTypeface(context);
                RadioButton radio12 = (RadioButton) inflate.findViewById(R.id.radio_12);
                RadioButton radio24 = (RadioButton) inflate.findViewById(R.id.radio_24);
                TextView openClockView = (TextView) inflate.findViewById(R.id.openClock);
                openClockView.setTextColor(NotificationFlags.getTextColor(context, 1.0f));
                openClockView.setTypeface(typeface);
                radio12.setTypeface(typeface);
                radio24.setTypeface(typeface);
                if (z) {
                    radio24.setChecked(true);
                } else {
                    radio12.setChecked(true);
                }
                // Both radios share one ThemeResultConsumer, and the third argument (0 for the
                // 24-hour button, 1 for the 12-hour one) tells the two listeners apart.
                radio24.setOnClickListener(new TimeFormatToggleListener(context, formatConsumer, 0));
                radio12.setOnClickListener(new TimeFormatToggleListener(context, formatConsumer, 1));
                // The open-clock entry gets action code 27 and the popup window itself.
                openClockView.setOnClickListener(new ClickActionListener3(context, 27, popupWindow));
                popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.bg_popup));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setElevation(12.0f);
                // Anchored below the tapped view and shifted up 8 px.
                popupWindow.showAsDropDown(view, 0, -8);
                return;
            case 3:
                StatusWidgetFragment storageFragment = this.fragment;
                // The figures describe the partition holding the app's private files directory;
                // used is total minus free, so 64 GB total and 20 GB free shows 44 GB used.
                File internal = storageFragment.context.getFilesDir();
                long totalSpace = internal.getTotalSpace();
                long freeSpace = internal.getFreeSpace();
                String str = storageFragment.getString(R.string.internal_storage_header) + storageFragment.getString(R.string.total_prefix) + StatusWidgetFragment.formatBytes(totalSpace) + "\n" + storageFragment.getString(R.string.used_prefix) + StatusWidgetFragment.formatBytes(totalSpace - freeSpace) + "\n" + storageFragment.getString(R.string.free_prefix) + StatusWidgetFragment.formatBytes(freeSpace) + "\n";
                // Each info popup passes a SettingsLauncherRunnable with a different index: 1
                // here, 0 for memory and 2 for battery.
                StatusWidgetFragment.showStatusPopup(view, storageFragment.context, str, new SettingsLauncherRunnable(storageFragment, 1));
                return;
            case 4:
                StatusWidgetFragment memoryFragment = this.fragment;
                // "activity" is the ActivityManager service name, and getMemoryInfo fills the
                // MemoryInfo in place.
                ActivityManager activityManager = (ActivityManager) memoryFragment.context.getSystemService("activity");
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                long totalMem = memoryInfo.totalMem;
                long availMem = memoryInfo.availMem;
                StringBuilder sb = new StringBuilder();
                sb.append(memoryFragment.getString(R.string.ram_total_prefix));
                sb.append(StatusWidgetFragment.formatBytes(totalMem));
                sb.append("\n");
                sb.append(memoryFragment.getString(R.string.ram_used_prefix));
                // Used RAM is total minus available, so 8 GB total with 3 GB available shows 5 GB
                // used.
                sb.append(StatusWidgetFragment.formatBytes(totalMem - availMem));
                sb.append("\n");
                sb.append(memoryFragment.getString(R.string.ram_free_prefix));
                sb.append(StatusWidgetFragment.formatBytes(availMem));
                sb.append("\n");
                sb.append(memoryFragment.getString(R.string.ram_low_mem_warning));
                sb.append(memoryFragment.getString(memoryInfo.lowMemory ? R.string.yes : R.string.no));
                StatusWidgetFragment.showStatusPopup(view, memoryFragment.context, sb.toString(), new SettingsLauncherRunnable(memoryFragment, 0));
                return;
            default:
                StatusWidgetFragment batteryFragment = this.fragment;
                // Registering a null receiver for the sticky battery broadcast returns its last
                // intent without subscribing; null means none was available.
                Intent registerReceiver = batteryFragment.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                String str2 = "";
                if (registerReceiver == null) {
                    str2 = "Battery info not available";
                } else {
                    // The percent is level over scale as floats, truncated to an int: level 45 of
                    // scale 100 gives 45.
                    int intExtra = (int) ((((float) registerReceiver.getIntExtra("level", -1)) / ((float) registerReceiver.getIntExtra("scale", -1))) * 100.0f);
                    int intExtra2 = registerReceiver.getIntExtra("status", -1);
                    // Status 2 and 5 are the platform's charging and full codes; every other value
                    // reads as Not Charging.
                    String str3 = intExtra2 == 2 ? "Charging" : intExtra2 == 5 ? "Full" : "Not Charging";
                    // Temperature arrives in tenths of a degree Celsius: 315 becomes 31.5°C, and 9
                    // × 31.5 / 5 + 32 gives 88.7°F.
                    float intExtra3 = ((float) registerReceiver.getIntExtra("temperature", -1)) / 10.0f;
                    float f = (((9.0f * intExtra3) / 5.0f) + 32.0f);
                    int intExtra4 = registerReceiver.getIntExtra("health", -1);
                    // Health codes 2 to 6 map to Good, Overheat, Dead, Over Voltage and Failure;
                    // any other code reads as Unknown.
                    String str4 = intExtra4 != 2 ? intExtra4 != 3 ? intExtra4 != 4 ? intExtra4 != 5 ? intExtra4 != 6 ? "Unknown" : "Failure" : "Over Voltage" : "Dead" : "Overheat" : "Good";
                    str2 = String.format("Battery Level: %d%%\nStatus: %s\nTemperature: %.1f°C / %.1f°F\nHealth: %s", new Object[]{Integer.valueOf(intExtra), str3, Float.valueOf(intExtra3), Float.valueOf(f), str4});
                }
                StatusWidgetFragment.showStatusPopup(view, batteryFragment.context, str2, new SettingsLauncherRunnable(batteryFragment, 2));
                return;
        }
    }
}
