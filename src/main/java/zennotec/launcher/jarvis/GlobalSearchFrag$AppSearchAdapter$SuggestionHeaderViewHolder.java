/*
 * Holds a suggestion header row in the search results; the whole row view is the header text view,
 * so it is cast directly rather than looked up by id.
 */
package zennotec.launcher.jarvis;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.SearchResultsAdapter;

public class GlobalSearchFrag$AppSearchAdapter$SuggestionHeaderViewHolder extends RecyclerView.ViewHolder {
    final SearchResultsAdapter adapter;
    public TextView headerText;

    public GlobalSearchFrag$AppSearchAdapter$SuggestionHeaderViewHolder(SearchResultsAdapter searchAppAdapter, View view) {
        super(view);
        this.adapter = searchAppAdapter;
        this.headerText = (TextView) view;
    }
}
