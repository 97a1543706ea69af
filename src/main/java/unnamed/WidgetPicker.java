package unnamed;

import android.view.View;

import java.util.ArrayList;

import zennotec.launcher.jarvis.homepage.WidgetGrouper;

/**
 * The widget picker's list state: the grouper that loads it (TaskRunnable2 kind 22, off the main
 * thread), the view the result is posted to, and the loaded rows (a WidgetAppHeader before each
 * app's AppWidgetProviderInfo entries) with the number of providers found.
 */
public final class WidgetPicker {
    public final WidgetGrouper widgetGrouper;
    public final View contentView;
    public ArrayList<Object> items = new ArrayList<>();
    public int providerCount;
    /** Runs on the main thread once the rows are loaded. */
    public Runnable onLoaded;

    public WidgetPicker(WidgetGrouper widgetGrouper, View contentView) {
        this.widgetGrouper = widgetGrouper;
        this.contentView = contentView;
    }
}
