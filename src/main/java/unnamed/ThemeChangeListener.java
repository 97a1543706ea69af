package unnamed;

import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;

/**
 * HomeWidgetsActivity's callbacks: kind 0 hears a new dual-time city (DualTimeCities.listeners)
 * and redraws the globe section, kind 1 is the header's back and closes the page.
 */
public final class ThemeChangeListener implements Runnable {
    public final HomeWidgetsActivity activity;
    public final int kind;

    public ThemeChangeListener(HomeWidgetsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            activity.refreshGlobeSection();
        } else {
            activity.finish();
        }
    }
}
