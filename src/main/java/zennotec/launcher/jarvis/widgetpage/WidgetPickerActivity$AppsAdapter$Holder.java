/*
 * Caches the three child views of one app-list row, looked up once when the row is created, so
 * binding a recycled row only sets values; it also keeps the adapter that created it.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

/** A row of the widget picker's app list: the app's icon, name and widget count. */
public final class WidgetPickerActivity$AppsAdapter$Holder extends RecyclerView.ViewHolder {
    public final AppsAdapter adapter;
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView count;

    public WidgetPickerActivity$AppsAdapter$Holder(AppsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Each lookup searches the row's own view, so the inflated layout must hold all three ids
        // or the matching field stays null.
        this.appIcon = view.findViewById(R.id.widget_app_icon_pages);
        this.appName = view.findViewById(R.id.widget_app_name_pages);
        this.count = view.findViewById(R.id.widget_app_count_pages);
    }
}
