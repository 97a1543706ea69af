package unnamed;

import zennotec.launcher.jarvis.MainActivity;

/**
 * The quick panel's gate on the home screen: EdgeQuickPanelLayout reads the home pager and pages
 * of this activity to let the panel open only from the last page when nothing else is going on.
 */
public final class HomePanelGate implements PanelGate {
    public final MainActivity activity;

    public HomePanelGate(MainActivity activity) {
        this.activity = activity;
    }
}
