/*
 * Caches the preview image, label and size text of one widget-grid tile, found once when the tile
 * is created and kept with the adapter that made it, so binding a recycled tile only sets values.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

/** A tile of the widget picker's widget grid: the preview, the label and the minimum size. */
public final class WidgetPickerActivity$WidgetsAdapter$Holder extends RecyclerView.ViewHolder {
    public final WidgetsAdapter adapter;
    public final ImageView preview;
    public final TextView label;
    public final TextView dims;

    public WidgetPickerActivity$WidgetsAdapter$Holder(WidgetsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The ids are looked up in the tile's own view, so the tile layout must contain all three
        // or the matching field stays null.
        this.preview = view.findViewById(R.id.widget_preview_image_pages);
        this.label = view.findViewById(R.id.widget_preview_label_pages);
        this.dims = view.findViewById(R.id.widget_preview_dims_pages);
    }
}
