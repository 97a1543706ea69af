/*
 * Holds the "see more" row of the search results; the row view is itself the text view, so the
 * constructor casts it directly and keeps the adapter.
 */
package zennotec.launcher.jarvis;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.SearchResultsAdapter;

public class GlobalSearchFrag$AppSearchAdapter$SeeMoreViewHolder extends RecyclerView.ViewHolder {
    final SearchResultsAdapter adapter;
    public TextView seeMoreText;

    public GlobalSearchFrag$AppSearchAdapter$SeeMoreViewHolder(SearchResultsAdapter searchAppAdapter, View view) {
        super(view);
        this.adapter = searchAppAdapter;
        this.seeMoreText = (TextView) view;
    }
}
