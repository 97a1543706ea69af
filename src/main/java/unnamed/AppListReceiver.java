/*
 * Handles broadcasts for a SearchFragment, and kind picks what happens. 0 redraws the current
 * suggestion adapter. 1 refreshes the fragment's theme. Any other value rebuilds the searchable
 * app list: it copies AllAppsFragment.appList into the fragment's installedApps, drops packages
 * that NotificationFlags reports as hidden, and attaches a new SearchResultsAdapter over the
 * emptied appResults list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppListReceiver extends BroadcastReceiver {
    public final SearchFragment fragment;

    public AppListReceiver(SearchFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    public final int kind;

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                SearchFragment searchFragment = this.fragment;
                // A null adapter leaves nothing to redraw, so the broadcast is ignored.
                RecyclerView.Adapter adapter = searchFragment.suggestionAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                SearchFragment searchFragment2 = this.fragment;
                // The theme refresh runs only while the fragment is added and has a context.
                // Otherwise the broadcast is dropped.
                if (searchFragment2.isAdded() && searchFragment2.getContext() != null) {
                    searchFragment2.refreshTheme();
                    return;
                }
                return;
            default:
                SearchFragment searchFragment3 = this.fragment;
                if (searchFragment3.isAdded() && searchFragment3.getContext() != null && searchFragment3.appResults != null) {
                    // appResults is emptied before the null checks below. When installedApps or
                    // AllAppsFragment.appList is null, the results stay empty and the old adapter
                    // stays attached.
                    searchFragment3.appResults.clear();
                    if (searchFragment3.installedApps == null) {
                        return;
                    }
                    searchFragment3.installedApps.clear();

                    if (AllAppsFragment.appList == null) return;

                    searchFragment3.installedApps.addAll(AllAppsFragment.appList);

                    ArrayList<String> hiddenAppsList = new ArrayList<>();
                    hiddenAppsList.addAll(NotificationFlags.getHiddenApps(context));
                    // Each hidden package name scans the whole list and removes every match,
                    // ignoring case, so duplicates are all dropped; e.g. hidden "com.example.app"
                    // also removes an entry "COM.EXAMPLE.APP".
                    for (int i = 0; i < hiddenAppsList.size(); i++) {
                        Iterator<AppEntry3> iterator = searchFragment3.installedApps.iterator();
                        while (iterator.hasNext()) {
                            AppEntry3 appEntry = iterator.next();
                            if (appEntry.packageName.equalsIgnoreCase(hiddenAppsList.get(i))) {
                                iterator.remove();
                            }
                        }
                    }

                    // Detaching the old adapter first makes the recycler drop the views it bound
                    // before the new adapter, built with the current results style, is attached.
                    searchFragment3.appsRecycler.setAdapter(null);
                    searchFragment3.suggestionAdapter = new SearchResultsAdapter(searchFragment3, context, searchFragment3.appResults, NotificationFlags.getResultsStyle(context));
                    searchFragment3.appsRecycler.setAdapter(searchFragment3.suggestionAdapter);
                    return;
                }
                return;
        }
    }
}
