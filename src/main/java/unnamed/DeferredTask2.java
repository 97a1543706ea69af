/*
 * Runs one of several UI or system-state actions, picking it by taskId and casting target to the
 * type that id needs. Several cases check that a fragment is added and has a context before
 * touching its views, because the task can run when that no longer holds. The alarm and Bluetooth
 * probes post a StateEvent to EventBus and fall back to false when the query throws. Ids 1, 6 and
 * 10, and any id not listed, do nothing.
 */
package unnamed;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SynthwaveThemesActivity;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One Runnable for many deferred actions, chosen by taskId. The target must be the type that the
 * id expects, or the cast throws ClassCastException. (The library bodies that stood here beside
 * them: Material's side sheet settling and text field relayout, WorkManager's and datatransport's
 * uploads, are the libraries' own.)
 */
public final class DeferredTask2 implements Runnable {
    public final Object target;
    public final int taskId;

    public DeferredTask2(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // The target is a WeatherCallback whose own target field holds the fragment. The
                // city name is written only while that fragment is added and has a context.
                ReactorTapeWidgetFragment rf = (ReactorTapeWidgetFragment) ((WeatherCallback) target).target;
                if (rf.isAdded() && rf.context != null) {
                    rf.cityText.setText(NotificationFlags.getCityName(rf.context));
                    return;
                }
                return;

            case 2:
                boolean hasAlarm = false;
                AlarmManager am = (AlarmManager) target;
                try {
                    // hasAlarm stays false when the manager is null, when no next alarm is set, or
                    // when the query throws. StateEvent id 0 carries the alarm flag.
                    if (am != null && am.getNextAlarmClock() != null) hasAlarm = true;
                } catch (Exception e) {}
                EventBus.post(new StateEvent(0, hasAlarm));
                return;

            case 3:
                boolean btEnabled = false;
                // Any exception from the adapter leaves btEnabled false. The event uses id 1 for
                // the Bluetooth flag.
                try { btEnabled = ((BluetoothAdapter) target).isEnabled(); }
                catch (Exception ex) {}
                EventBus.post(new StateEvent(1, btEnabled));
                return;

            case 4:
                // The ConfigWriter itself is the event that gets posted.
                EventBus.post((ConfigWriter) target);
                return;

            case 5:
                ((SynthwaveThemesActivity) target).finish();
                return;

            case 7:
                ThemePreviewActivity tp = (ThemePreviewActivity) target;
                // Hides the loading overlay before showing the invalid download URL toast.
                tp.loadingOverlay.setVisibility(View.GONE);
                Toast.makeText(tp.activity, tp.getString(R.string.error_invalid_download_url), Toast.LENGTH_SHORT).show();
                return;

            case 8:
                ((ThemesActivity) target).finish();
                return;

            case 9:
                // The target is a UiThreadTimerTask whose owner is the fragment. Date, time, AM/PM
                // and second hand all come from this one Calendar snapshot, so they agree with
                // each other.
                TimeWeatherFragment twf = (TimeWeatherFragment) ((UiThreadTimerTask) target).owner;
                Calendar cal = Calendar.getInstance();
                DateFormat dayFmt = new SimpleDateFormat("dd MMMM yy", Locale.getDefault());
                twf.dateText.setText(dayFmt.format(cal.getTime()).toUpperCase());
                boolean use12h = NotificationFlags.is12HourFormat(twf.context);
                // In 12-hour mode hh gives 01 to 12, otherwise HH gives 00 to 23. The AM/PM label
                // is shown only in 12-hour mode.
                DateFormat timeFmt = new SimpleDateFormat(use12h ? "hh:mm" : "HH:mm", Locale.getDefault());
                twf.timeText.setText(timeFmt.format(cal.getTime()));
                if (use12h) {
                    twf.amPmText.setVisibility(View.VISIBLE);
                    DateFormat ampmFmt = new SimpleDateFormat("a", Locale.getDefault());
                    twf.amPmText.setText(ampmFmt.format(cal.getTime()));
                } else {
                    twf.amPmText.setVisibility(View.GONE);
                }
                // Field 13 is Calendar.SECOND, and each second turns the hand 6 degrees: 15
                // seconds gives 90 and 59 gives 354.
                twf.secondHand.setRotation((float) cal.get(13) * 6.0f);
                return;

            case 11:
                // A failure while destroying the recognizer is ignored.
                try { ((SpeechRecognizer) target).destroy(); }
                catch (Exception ex) {}
                return;

            case 12:
                ((Refreshable) target).onFinished();
                return;

            case 13:
                WeatherFragment wf = (WeatherFragment) target;
                // Starts a weather load with WeatherCallback id 6, only while the fragment is
                // added and has a context. The HUD widget below follows the same rule with id 7.
                if (wf.isAdded() && wf.context != null) WeatherData.loadWeather(wf.context, new WeatherCallback(6, wf));
                return;

            case 14:
                WeatherHudWidgetFragment wh = (WeatherHudWidgetFragment) target;
                if (wh.isAdded() && wh.context != null) WeatherData.loadWeather(wh.context, new WeatherCallback(7, wh));
                return;

            case 15:
                ((WidgetPageFragment) target).optionLayout.animate()
                        .translationY(0.0f).setDuration(100L).start();
                return;

            default:
                return;
        }
    }
}
