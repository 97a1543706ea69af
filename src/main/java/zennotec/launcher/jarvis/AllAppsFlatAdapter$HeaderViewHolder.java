/*
 * Holds a section title row of the app list: the constructor looks up the title text view once,
 * styles it through ThemeUtils with the adapter's context, and keeps the adapter reference.
 */
package zennotec.launcher.jarvis;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ThemeUtils;

class AllAppsFlatAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {
    final AppListAdapter adapter;
    final TextView sectionName;

    public AllAppsFlatAdapter$HeaderViewHolder(AppListAdapter appListAdapter, View view) {
        super(view);
        this.adapter = appListAdapter;
        this.sectionName = (TextView) view.findViewById(R.id.section_title_text);
        ThemeUtils.styleSectionTitle(appListAdapter.context, this.sectionName);
    }
}
