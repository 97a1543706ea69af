/*
 * Wraps one widget-menu choice as a Runnable. The fragment's handleWidgetMenuAction decides from
 * actionId whether to resize or remove.
 */
package unnamed;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/** An entry of a home widget's menu: runs the menu action id (resize 8001-8005, remove 8006). */
public final class WidgetSizeAction implements Runnable {
    public final JarvisHomeFragment fragment;
    public final int actionId;
    public final HomeGridItem widget;
    public final int kind;

    public WidgetSizeAction(JarvisHomeFragment fragment, int actionId, HomeGridItem widget, int kind) {
        this.fragment = fragment;
        this.actionId = actionId;
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The menu id and the grid item pass to the fragment unchanged; the choice of resize or
        // remove is made there.
        fragment.handleWidgetMenuAction(actionId, widget);
    }
}
