package unnamed;

import android.appwidget.AppWidgetProviderInfo;

/**
 * The widget picker's callback: the picked widget with the span it takes and the cell it goes to
 * (col/row -1 where the page places it itself).
 */
public interface WidgetConfigListener {
    void bindWidget(AppWidgetProviderInfo info, int colSpan, int rowSpan, int col, int row);
}
