package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/** One app in the widget picker: its name, icon and the widgets it offers. */
public final class WidgetAppGroup {
    public String label;
    public Drawable icon;
    public ArrayList<AppWidgetProviderInfo> providers;
}
