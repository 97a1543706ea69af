/*
 * Runs one of three clock jobs for a StatusWidgetFragment, chosen by mode: mode 0 resumes the
 * stopwatch, mode 1 turns the seconds ring once a second, and any other mode redraws the time text
 * and reschedules itself at the next minute boundary. Each job reads and writes the fragment's
 * fields directly, so the fragment holds all shared state and handlers.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ClockTask implements Runnable {

  public final int mode;
  public final StatusWidgetFragment owner;

  public ClockTask(StatusWidgetFragment owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        StatusWidgetFragment f = owner;
        if (f.context != null && f.isAdded()) {
          // Shifting the start back by the time already counted keeps the total running; paused at
          // 5000 ms with now at 100000 ms gives a start of 95000 ms.
          f.stopwatchStartTime = System.currentTimeMillis() - f.stopwatchPausedTime;
          f.stopwatchRunning = true;
          if (f.stopWatchPlayPauseIcon != null) {
            f.stopWatchPlayPauseIcon.setImageResource(R.drawable.pause_24dp_e3e3e3_fill0_wght400_grad0_opsz24);
          }
          // Posting stopwatchTask starts the stopwatch tick loop on stopwatchHandler.
          f.stopwatchHandler.post(f.stopwatchTask);

          Toast.makeText(f.context, f.getString(R.string.stopwatch_started),
                        Toast.LENGTH_SHORT).show();
        }
        break;
      case 1:
        StatusWidgetFragment f2 = owner;
        if (f2.context != null) {
          if (f2.isAdded() && f2.timeCircleIcon != null) {
            float second =
                (Calendar.getInstance()).get(Calendar.SECOND);
            // One full turn per minute: second 15 gives 15 / 60 * 360 = 90 degrees.
            float rotation = (second / 60) * 360;
            f2.timeCircleIcon.setRotation(rotation);
            // The repost sits inside the added and icon checks, so the loop ends once the fragment
            // is detached or the icon is gone.
            f2.clockHandler.postDelayed(this, 1000);
          }
        }
        break;
      default:
        StatusWidgetFragment f3 = owner;
        try {
          // pendingRefresh is true when the device uses 24-hour time, which selects "HH:mm" with
          // the AM/PM label hidden.
          f3.pendingRefresh = !(ThemeUtils.is12HourFormat(f3.context));
          if (f3.timeText != null) {
            String time;
            String amPm;

            Calendar now = Calendar.getInstance();
            if (f3.pendingRefresh) {
              time = (new SimpleDateFormat(
                              "HH:mm", Locale.getDefault()))
                              .format(now.getTime());
              f3.amPmText.setVisibility(View.GONE);
              amPm = "";
            } else {
              time = (new SimpleDateFormat(
                              "hh:mm", Locale.getDefault()))
                              .format(now.getTime());
              amPm = (new SimpleDateFormat(
                              "a", Locale.getDefault()))
                              .format(now.getTime());

              f3.amPmText.setVisibility(View.VISIBLE);
            }
            // The label text is applied on the UI thread by AnimationEndRunnable kind 8, carrying
            // the formatted time, the AM/PM text and the Calendar.
            f3
                .requireBaseActivity()
                .runOnUiThread(
                    new AnimationEndRunnable(this, time,amPm,now, 8));

            // Reschedule at the start of the next minute.
            long now2 = System.currentTimeMillis();
            // Rounds up to the next whole minute; at now2 = 125000 ms the delay is 3 * 60000 -
            // 125000 = 55000 ms.
            long delay =
                ((now2 / 60000L) + 1L) * 60000L - now2;
            f3.mainHandler.postDelayed(this, delay);
          }
        } catch (Exception e) {
          // Because the repost is inside the try, an exception ends the minute loop; a null
          // timeText also skips the repost.
          e.printStackTrace();
        }
        break;
    }
  }
}
