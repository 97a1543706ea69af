package unnamed;

import android.appwidget.AppWidgetProviderInfo;

/** Told which widget the picker chose, with the span and the free cell found for it. */
public interface WidgetPlacementListener {
    void onWidgetSelected(AppWidgetProviderInfo info, int spanX, int spanY, int col, int row);
}
