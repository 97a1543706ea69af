package unnamed;

import android.view.View;

/**
 * Rows below the search results. Kind 0 (a suggestion's text) puts the suggestion into the search
 * field; kind 1 (the suggestion row) searches the web for it; kind 2 ("see more") shows every
 * matching app.
 */
public final class SuggestionClickListener implements View.OnClickListener {
    public final SearchResultsAdapter adapter;
    public final String query;
    public final int kind;

    public SuggestionClickListener(SearchResultsAdapter adapter, String query, int kind) {
        this.adapter = adapter;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SearchFragment host = adapter.host;
        switch (kind) {
            case 0:
                if (SearchFragment.searchEdit != null) {
                    SearchFragment.searchEdit.setText(query);
                    SearchFragment.searchEdit.setSelection(SearchFragment.searchEdit.length());
                }
                return;
            case 1:
                SearchFragment.searchGoogle(host, query);
                return;
            default:
                host.maxSuggestions = Integer.MAX_VALUE;
                adapter.notifyDataSetChanged();
        }
    }
}
