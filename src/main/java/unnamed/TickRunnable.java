package unnamed;

import zennotec.launcher.jarvis.utils.CircularVisualizerView;

/**
 * kind selects both the behaviour and the expected type of owner. A mismatched pair fails with a
 * ClassCastException in run.
 */
public final class TickRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public long lastTick;

    public TickRunnable(TickTarget owner, long lastTick, int kind) {
        this.kind = kind;      // dispatch selector
        this.lastTick = lastTick;
        this.owner = owner;
    }

    public TickRunnable(StatusWidgetFragment fragment) {
        this.kind = 0;
        this.owner = fragment;
        this.lastTick = 0;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // stopwatch update tick
                StatusWidgetFragment f = (StatusWidgetFragment) owner;
                // Reposts itself every 50 ms only while the stopwatch runs and the fragment is
                // active. Clearing either flag ends the loop.
                if (f.stopwatchRunning && f.isFragmentActive()) {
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
            case 1: {
                ((TickReceiver) owner).onTick(lastTick);
                break;
            }
            default: {
                DeferredTask cb = (DeferredTask) owner;
                MeasurementHost proc = (MeasurementHost) cb.host;
                proc.getRecorder().record(lastTick);
                // pending is cleared only after the measurement is recorded.
                cb.pending = null;
                break;
            }
        }
    }
}
