/*
 * Shows a list of icon entries in a RecyclerView grid. Each cell is inflated from item_pack_icon
 * and filled with the drawable whose resource id the entry holds, read from the resources of the
 * package named by ShowAllIcons.packFilter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.ShowAllIcons;
import zennotec.launcher.jarvis.settings.ShowAllIcons$QuickSettingsAdapter$MyViewHolder;

/** ShowAllIcons' grid: every drawable of the chosen icon pack (IconEntry2), drawn from the pack's resources. */
public final class IconListAdapter extends RecyclerView.Adapter<ShowAllIcons$QuickSettingsAdapter$MyViewHolder> {
    public final ShowAllIcons activity;
    public final Context context;
    public final List icons;

    public IconListAdapter(ShowAllIcons activity, Context context, List icons) {
        this.activity = activity;
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    @Override
    public ShowAllIcons$QuickSettingsAdapter$MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder gets this adapter along with the inflated cell; false keeps the inflater from
        // attaching it, since RecyclerView adds the view itself.
        return new ShowAllIcons$QuickSettingsAdapter$MyViewHolder(this,
                LayoutInflater.from(context).inflate(R.layout.item_pack_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(ShowAllIcons$QuickSettingsAdapter$MyViewHolder holder, int position) {
        // Every element must be an IconEntry2; any other type throws ClassCastException here.
        IconEntry2 entry = (IconEntry2) icons.get(position);
        try {
            // The pack's Resources are looked up again for each bound cell, so a changed
            // packFilter affects the cells bound afterwards.
            android.content.res.Resources res = context.getPackageManager()
                    .getResourcesForApplication(ShowAllIcons.packFilter);
            holder.imageView.setImageDrawable(res.getDrawable(entry.resourceId, null));
        } catch (Exception e) {
            // Any failure, such as the package not being installed or the id missing from it,
            // clears the image so a recycled cell does not keep its old icon.
            holder.imageView.setImageDrawable(null);
        }
    }
}
