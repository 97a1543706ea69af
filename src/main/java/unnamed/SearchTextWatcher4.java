/*
 * Filters the adapter's city list as the user types. afterTextChanged rebuilds adapter.items in
 * place from adapter.cities, refreshes the adapter, and shows either the empty-state text or the
 * list depending on whether anything matched. The other two TextWatcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.worldclock.CityAdapter;

import java.util.ArrayList;
import java.util.Locale;

public final class SearchTextWatcher4 implements TextWatcher {
    public final CityAdapter adapter;
    public final TextView emptyView;
    public final RecyclerView recyclerView;

    public SearchTextWatcher4(CityAdapter adapter, TextView emptyView, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable counts as an empty query, which keeps every city.
        String query = s != null ? s.toString() : "";
        String trimmed = query.trim();
        Locale locale = adapter.locale;
        // The query is lowercased twice: in the adapter's locale for localized names, and in
        // English for ids and English names.
        String localQuery = trimmed.toLowerCase(locale);
        String englishQuery = trimmed.toLowerCase(Locale.ENGLISH);
        ArrayList filtered = adapter.items;
        // items is cleared and refilled in place, so the adapter keeps the same list object.
        filtered.clear();
        // Match against the id and the localized and English display names
        for (CityInfo item : (ArrayList<CityInfo>) adapter.cities) {
            // A city is skipped only when the trimmed query is non-empty and none of the three
            // fields contains it. For example, " Par " becomes "par" and matches the English name
            // "Paris".
            if (!trimmed.isEmpty()
                    && !item.id.toLowerCase(Locale.ENGLISH).contains(englishQuery)
                    && !item.displayName(locale).toLowerCase(locale).contains(localQuery)
                    && !item.displayName(Locale.ENGLISH).toLowerCase(Locale.ENGLISH).contains(englishQuery)) {
                continue;
            }
            filtered.add(item);
        }
        adapter.notifyDataSetChanged();
        int count = filtered.size();
        // The empty view and the list are always shown in opposite states.
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
