package unnamed;

import zennotec.launcher.jarvis.chrono.ChronoPageActivity;

/**
 * Carries the chrono page to the month's event load (BackgroundTask2 kind 7), which hands the
 * events back to it on the main thread (DispatchRunnable3 kind 10).
 */
public final class ChronoEventsCallback {
    public final ChronoPageActivity activity;

    public ChronoEventsCallback(ChronoPageActivity activity) {
        this.activity = activity;
    }
}
