package unnamed;

import android.appwidget.AppWidgetProviderInfo;

/**
 * Told which widget the picker chose, with the span and the free cell found for it: the widget
 * picker's callback (WidgetConfigListener) under the name the picker sheet calls.
 */
public interface WidgetPlacementListener extends WidgetConfigListener {
    default void onWidgetSelected(AppWidgetProviderInfo info, int spanX, int spanY, int col, int row) {
        bindWidget(info, spanX, spanY, col, row);
    }
}
