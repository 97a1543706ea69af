/*
 * Holds the views of one icon-grid row and sizes them as percentages of screenUnit on the owning
 * adapter's activity. The row's name label is laid out below the icon but then hidden, so only the
 * icon shows.
 */
package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import unnamed.IconListAdapter;

public class ShowAllIcons$QuickSettingsAdapter$MyViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout singleList;
    public TextView widgetName;
    public ImageView imageView;
    /**
     * Parent adapter; the constructor reads its activity's screenUnit for every size it sets.
     */
    final IconListAdapter owner;

    /**
     * Binds this view holder to its icon row and sizes it from the screen unit.
     *
     * @param adapter the parent RecyclerView adapter
     * @param itemView the inflated icon row view
     */
    public ShowAllIcons$QuickSettingsAdapter$MyViewHolder(IconListAdapter adapter, View itemView) {
        super(itemView);
        owner = adapter;
        widgetName = (TextView)itemView.findViewById(R.id.textView11);
        imageView = (ImageView)itemView.findViewById(R.id.imageView8);
        singleList = (RelativeLayout)itemView.findViewById(R.id.singleList);
        // The icon is a square of 14% of screenUnit, integer-divided, so a screenUnit of 1080
        // gives 151 px. Rule 14 is RelativeLayout.CENTER_HORIZONTAL.
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams((adapter.activity.screenUnit * 14) / 100, (adapter.activity.screenUnit * 14) / 100);
        layoutParams.addRule(14);
        // The icon gets a 1% top margin and a 2% bottom margin; the row gets 2% padding on every
        // side.
        layoutParams.setMargins(0, adapter.activity.screenUnit / 100, 0, (adapter.activity.screenUnit * 2) / 100);
        imageView.setLayoutParams(layoutParams);
        singleList.setPadding((adapter.activity.screenUnit * 2) / 100, (adapter.activity.screenUnit * 2) / 100, (adapter.activity.screenUnit * 2) / 100, (adapter.activity.screenUnit * 2) / 100);
        widgetName.setPadding(0, 0, 0, 0);
        // The label is 28% of screenUnit wide with wrap-content height (-2). It is centred
        // horizontally (rule 14) and placed below the icon (rule 3, BELOW).
        android.widget.RelativeLayout.LayoutParams layoutParams1 = new android.widget.RelativeLayout.LayoutParams((adapter.activity.screenUnit * 28) / 100, -2);
        layoutParams1.addRule(14);
        layoutParams1.addRule(3, imageView.getId());
        widgetName.setGravity(17);
        widgetName.setLayoutParams(layoutParams1);
        widgetName.setMaxLines(2);
        widgetName.setSingleLine(false);
        // The label is configured for two centred lines (gravity 17 is CENTER) but set to GONE, so
        // it takes no space.
        widgetName.setVisibility(View.GONE);
    }
}
