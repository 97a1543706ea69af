package unnamed;

import android.view.View;

import java.util.List;

/**
 * Web suggestions for a search query, in three steps: kind 0 (main thread, after the typing
 * pause) hands the query to the page's executor; kind 1 (background) asks the suggestion service;
 * kind 2 (main thread) shows the answer, unless a newer query (requestId) came meanwhile.
 */
public final class WebSuggestionTask implements Runnable {
    public static final int MAX_SUGGESTIONS = 5;
    public final SearchFragment fragment;
    public final Object payload;
    public final int queryId;
    public final int kind;

    public WebSuggestionTask(SearchFragment fragment, Object payload, int queryId, int kind) {
        this.fragment = fragment;
        this.payload = payload;
        this.queryId = queryId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SearchFragment f = fragment;
        switch (kind) {
            case 0:
                if (f.executor.isShutdown()) return;
                f.executor.execute(new WebSuggestionTask(f, payload, queryId, 1));
                return;
            case 1: {
                List<String> suggestions = f.suggestionRepository.fetchSuggestions((String) payload, MAX_SUGGESTIONS);
                f.handler2.post(new WebSuggestionTask(f, suggestions, queryId, 2));
                return;
            }
            default: {
                if (queryId != f.requestId || !f.isAdded() || f.pendingSuggestions == null) return;
                List<String> suggestions = (List<String>) payload;
                f.pendingSuggestions.clear();
                f.pendingSuggestions.addAll(suggestions);
                if (f.appsContainer != null && !suggestions.isEmpty()) {
                    f.appsContainer.setVisibility(View.VISIBLE);
                }
                if (f.suggestionAdapter != null) {
                    f.suggestionAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
