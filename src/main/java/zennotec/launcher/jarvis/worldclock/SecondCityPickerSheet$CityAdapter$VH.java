/*
 * Holds the row built by CityAdapter.onCreateViewHolder together with its four text views, so
 * binding needs no view lookups. The constructor arguments arrive in the order name, country,
 * time, gap.
 */
package zennotec.launcher.jarvis.worldclock;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

final class SecondCityPickerSheet$CityAdapter$VH
extends RecyclerView.ViewHolder {
    final LinearLayout row;
    final TextView name;
    final TextView country;
    final TextView time;
    final TextView gap;

    public SecondCityPickerSheet$CityAdapter$VH(LinearLayout rowLayout, TextView nameView, TextView countryView, TextView timeView, TextView gapView) {
        // The row becomes the item view that RecyclerView recycles.
        super(rowLayout);
        this.row = rowLayout;
        this.name = nameView;
        this.country = countryView;
        this.time = timeView;
        this.gap = gapView;
    }
}
