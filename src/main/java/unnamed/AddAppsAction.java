package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The search screen's app search (DispatchRunnable2 kind 17 runs it on the fragment's search
 * executor, kind 24): the installed, non-hidden apps whose label contains the query (ignoring
 * case; labels that start with it first) are handed to the results list on the main thread,
 * unless the query changed in the meantime.
 */
public final class AddAppsAction implements Runnable {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final SearchFragment fragment;
    public final int kind;
    public final String query;

    public AddAppsAction(SearchFragment fragment, int kind, String query) {
        this.fragment = fragment;
        this.kind = kind;
        this.query = query;
    }

    @Override
    public void run() {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        if (needle.isEmpty() || fragment.installedApps == null) {
            return;
        }
        ArrayList<AppEntry3> apps;
        synchronized (fragment.installedApps) {
            apps = new ArrayList<AppEntry3>(fragment.installedApps);
        }
        ArrayList<AppEntry3> prefix = new ArrayList<>();
        ArrayList<AppEntry3> inner = new ArrayList<>();
        for (AppEntry3 app : apps) {
            String label = app.label == null || app.label.isEmpty() ? app.title : app.label;
            if (label == null) continue;
            String lower = label.toLowerCase(Locale.getDefault());
            if (lower.startsWith(needle)) {
                prefix.add(app);
            } else if (lower.contains(needle)) {
                inner.add(app);
            }
        }
        prefix.addAll(inner);
        MAIN.post(() -> deliver(prefix));
    }

    private void deliver(ArrayList<AppEntry3> matches) {
        if (!fragment.isAdded() || fragment.appResults == null || SearchFragment.searchEdit == null) {
            return;
        }
        // A newer edit has its own search; this one's answer is dropped.
        if (!String.valueOf(query).equals(SearchFragment.searchEdit.getText().toString())) {
            return;
        }
        fragment.appResults.clear();
        fragment.appResults.addAll(matches);
        if (fragment.suggestionAdapter != null) {
            fragment.suggestionAdapter.notifyDataSetChanged();
        }
        if (fragment.appsContainer != null) {
            boolean any = !fragment.appResults.isEmpty()
                    || (fragment.pendingSuggestions != null && !fragment.pendingSuggestions.isEmpty());
            fragment.appsContainer.setVisibility(any ? View.VISIBLE : View.GONE);
        }
    }
}
