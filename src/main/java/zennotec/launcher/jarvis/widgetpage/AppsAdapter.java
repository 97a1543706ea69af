/*
 * Lists the picker activity's widget app groups, one row per group. Each row shows the group's
 * label, its icon, and its provider count in a half-transparent accent-colored badge. The adapter
 * keeps no list of its own: both the count and the binding read activity.groups directly, so the
 * rows only reflect changes to that list after the adapter is notified.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import unnamed.WidgetAppGroup;
import unnamed.ClickActionListener;
import unnamed.ThemeUtils;

public final class AppsAdapter
extends RecyclerView.Adapter {
    public final WidgetPickerActivity activity;

    public AppsAdapter(WidgetPickerActivity widgetPickerActivity) {
        this.activity = widgetPickerActivity;
    }

    @Override
    public final int getItemCount() {
        return this.activity.groups.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        WidgetPickerActivity$AppsAdapter$Holder widgetPickerActivity$AppsAdapter$Holder = (WidgetPickerActivity$AppsAdapter$Holder)viewHolder;
        WidgetPickerActivity widgetPickerActivity = this.activity;
        WidgetAppGroup appEntry2 = (WidgetAppGroup)widgetPickerActivity.groups.get(position);
        widgetPickerActivity$AppsAdapter$Holder.appName.setText(appEntry2.label);
        widgetPickerActivity$AppsAdapter$Holder.appName.setTypeface(widgetPickerActivity.typeface);
        widgetPickerActivity$AppsAdapter$Holder.appIcon.setImageDrawable(appEntry2.icon);
        widgetPickerActivity$AppsAdapter$Holder.count.setText(String.valueOf(appEntry2.providers.size()));
        widgetPickerActivity$AppsAdapter$Holder.count.setTypeface(widgetPickerActivity.typeface);
        // The accent is read from the item's context on every bind, so a theme change shows on
        // rebind.
        int accentColor = ThemeUtils.getAccentColor(widgetPickerActivity$AppsAdapter$Holder.itemView.getContext());
        // accent color at half opacity for the count badge
        int badgeColor = Color.argb(128, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A new drawable is made per bind; shape 1 is GradientDrawable.OVAL, so the badge is
        // round.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(badgeColor);
        widgetPickerActivity$AppsAdapter$Holder.count.setBackground(gradientDrawable);
        // The listener receives this adapter, code 22 and the bound group, replacing any listener
        // left by a recycled row.
        widgetPickerActivity$AppsAdapter$Holder.itemView.setOnClickListener(new ClickActionListener(this, 22, appEntry2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView attaches item views itself.
        return new WidgetPickerActivity$AppsAdapter$Holder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_widget_app, viewGroup, false));
    }
}
