/*
 * Shows a list of widget providers, one row each. A row has the provider's label, its minimum
 * size, and a preview image, falling back to the provider icon. The list is kept as passed in, so
 * outside changes show only after a notify. The activity supplies the typeface and the context
 * used to load images. A click hands this adapter, code 23 and the provider to a
 * ClickActionListener.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickActionListener;

public final class WidgetsAdapter
extends RecyclerView.Adapter {
    public final WidgetPickerActivity activity;
    /**
     * Same list object the caller passed; the constructor does not copy it.
     */
    public final List widgets;

    public WidgetsAdapter(WidgetPickerActivity widgetPickerActivity, ArrayList widgets) {
        this.activity = widgetPickerActivity;
        this.widgets = widgets;
    }

    @Override
    public final int getItemCount() {
        return this.widgets.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WidgetPickerActivity$WidgetsAdapter$Holder widgetPickerActivity$WidgetsAdapter$Holder = (WidgetPickerActivity$WidgetsAdapter$Holder)viewHolder;
        AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo)this.widgets.get(position);
        widgetPickerActivity$WidgetsAdapter$Holder.label.setText(appWidgetProviderInfo.label);
        widgetPickerActivity$WidgetsAdapter$Holder.label.setTypeface(this.activity.typeface);
        // For example, minWidth 110 and minHeight 40 give "110dp x 40dp".
        StringBuilder dims = new StringBuilder();
        dims.append(appWidgetProviderInfo.minWidth);
        dims.append("dp x ");
        dims.append(appWidgetProviderInfo.minHeight);
        dims.append("dp");
        widgetPickerActivity$WidgetsAdapter$Holder.dims.setText(dims.toString());
        widgetPickerActivity$WidgetsAdapter$Holder.dims.setTypeface(this.activity.typeface);
        // Both loads pass 0 as the density argument.
        Drawable drawable = appWidgetProviderInfo.loadPreviewImage(this.activity, 0);
        // fall back to the provider icon when there is no preview image
        if (drawable == null) {
            drawable = appWidgetProviderInfo.loadIcon(this.activity, 0);
        }
        // If the icon also fails to load, the drawable is null and the image is cleared rather
        // than left from a recycled row.
        widgetPickerActivity$WidgetsAdapter$Holder.preview.setImageDrawable(drawable);
        widgetPickerActivity$WidgetsAdapter$Holder.itemView.setOnClickListener(new ClickActionListener(this, 23, appWidgetProviderInfo));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates item_widget_preview without attaching; RecyclerView attaches it when the row is
        // shown.
        return new WidgetPickerActivity$WidgetsAdapter$Holder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_widget_preview, viewGroup, false));
    }
}
