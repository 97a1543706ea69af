package unnamed;

import java.util.Calendar;

import zennotec.launcher.jarvis.utils.CircularVisualizerView;

/**
 * Clock ticks. Kind 0: the status widget's stopwatch (every 50 ms while it runs). Kind 10: the
 * clock widget's per-second tick (clock text, and the date row when the day changed), reposted on
 * the next whole second. Kind 11: the clock widget's one-off check 3 s after its view was built
 * (the same refresh, not reposted). kind selects both the behaviour and the expected type of
 * owner. (The measurement library's timing callback that stood here is the library's own.)
 */
public final class TickRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public long lastTick;

    public TickRunnable(StatusWidgetFragment fragment) {
        this.kind = 0;
        this.owner = fragment;
        this.lastTick = 0;
    }

    /** The clock widget's ticks: which 0 is the per-second tick, 1 the one-off check. */
    public TickRunnable(TimeWeatherWidget widget, int which) {
        this.kind = which == 0 ? 10 : 11;
        this.owner = widget;
        this.lastTick = 0;
    }

    /** The clock text, and the date row when the day of the year changed since the last tick. */
    private static void refreshClock(TimeWeatherWidget w) {
        if (!w.isAdded() || w.context == null) {
            return;
        }
        TimeWeatherWidget.updateClock(w.context);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (day != w.lastDayOfYear) {
            w.lastDayOfYear = day;
            w.populateDates();
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // stopwatch update tick
                StatusWidgetFragment f = (StatusWidgetFragment) owner;
                // Reposts itself every 50 ms only while the stopwatch runs and the fragment is
                // active. Clearing either flag ends the loop.
                if (f.stopwatchRunning && f.isAdded()) {
                    long now = System.currentTimeMillis();
                    long ms = now - f.stopwatchStartTime;
                    if (f.stopWatchText != null) {
                        long totalSeconds = ms / 1000;
                        long minutes = totalSeconds / 60;
                        long seconds = totalSeconds % 60;
                        // The third field is hundredths: 75,430 ms shows as 01:15:43. Minutes are
                        // not capped, so 100 minutes prints as 100.
                        long hundredths = (ms % 1000) / 10;
                        f.stopWatchText.setText(String.format("%02d:%02d:%02d", minutes, seconds, hundredths));
                    }
                    // The visualizer advances once per second, with the index wrapping through
                    // 0–59. lastTick only moves when a visualizer exists.
                    if (now - lastTick >= 1000) {
                        CircularVisualizerView visualizer = f.visualizerView;
                        if (visualizer != null) {
                            visualizer.setCurrentIndex(f.stopwatchElapsed);
                            f.stopwatchElapsed = (f.stopwatchElapsed + 1) % 60;
                            lastTick = now;
                        }
                    }
                    f.stopwatchHandler.postDelayed(this, 50);
                }
                break;
            }
            case 10: {
                TimeWeatherWidget w = (TimeWeatherWidget) owner;
                if (!w.isAdded()) {
                    return;
                }
                refreshClock(w);
                // The next tick lands on the next whole second.
                w.tickHandler.postDelayed(this, 1000 - (System.currentTimeMillis() % 1000));
                break;
            }
            default: {
                refreshClock((TimeWeatherWidget) owner);
                break;
            }
        }
    }
}
