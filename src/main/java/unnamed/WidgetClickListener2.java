/*
 * Two row actions for HomeWidgetsActivity, chosen by kind. Kind 1 works directly on CommsStore and
 * refreshes the comms section. Any other kind builds a bottom sheet with a title, a search field
 * and a city list. While the sheet is open, it keeps a dismiss action in the shared
 * DualTimeCities.listeners list.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;
import zennotec.launcher.jarvis.worldclock.CityAdapter;

/**
 * HomeWidgetsActivity's rows: kind 0 picks the globe's second city (saved as "dual_time_city",
 * then every DualTimeCities listener runs), kind 1 unmutes every app muted in the comms widget.
 */
public final class WidgetClickListener2 implements View.OnClickListener {
    public final HomeWidgetsActivity activity;
    public final int kind;

    public WidgetClickListener2(HomeWidgetsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        HomeWidgetsActivity a = activity;
        if (kind == 1) {
            // The loop walks a copy of the muted set, because each pass changes the muted state it
            // was read from.
            for (String pkg : new ArrayList<>(CommsStore.mutedPackages(a))) {
                CommsStore.setAppMuted(a, pkg, false);
            }
            // The section is redrawn once, after every app is unmuted, rather than once per
            // package.
            a.refreshCommsSection();
            return;
        }
        // The second-city sheet: every city sorted by its offset (CityAdapter), the current one
        // highlighted, with a search field (SearchTextWatcher4). A tap saves "dual_time_city" and
        // runs the DualTimeCities listeners (ClickActionListener kind 11); one of them closes it.
        float density = a.getResources().getDisplayMetrics().density;
        ActionDialog sheet = new ActionDialog(a);
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        // The 16 dp padding becomes pixels here: at density 2.75 that is round(44.0) = 44 px on
        // each side.
        int pad = Math.round(16f * density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(ThemeUtils.getBackgroundColor(a));
        TextView title = new TextView(a);
        title.setText(R.string.dual_time_setting_city);
        title.setTextColor(ThemeUtils.getAccentColor(a));
        title.setTextSize(18);
        EditText search = new EditText(a);
        search.setSingleLine(true);
        search.setHint(R.string.dual_time_search_hint);
        search.setTextColor(ThemeUtils.textColor(a));
        search.setHintTextColor(ThemeUtils.withAlpha(0.4f, ThemeUtils.textColor(a)));
        TextView empty = new TextView(a);
        empty.setText(R.string.dual_time_no_city);
        empty.setTextColor(ThemeUtils.withAlpha(0.55f, ThemeUtils.textColor(a)));
        empty.setVisibility(View.GONE);
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        // The id of the city saved now is passed in so that its row can be highlighted.
        CityAdapter adapter = new CityAdapter(a, density, ThemeUtils.getAccentColor(a), ThemeUtils.textColor(a),
                ThemeUtils.bodyFont(a), DualTimeCities.getDualTimeCity(a).id, null);
        list.setAdapter(adapter);
        search.addTextChangedListener(new SearchTextWatcher4(adapter, empty, list));
        root.addView(title);
        root.addView(search);
        root.addView(empty);
        // The -1 width is MATCH_PARENT. The list gets a fixed 420 dp height, for example 840 px at
        // density 2, so the sheet does not grow with the number of cities.
        root.addView(list, new LinearLayout.LayoutParams(-1, Math.round(420f * density)));
        sheet.setContentView(root);
        Runnable close = sheet::dismiss;
        // The listener is registered before show, so a city picked in the sheet runs close and
        // dismisses it.
        DualTimeCities.listeners.add(close);
        // Dismissing the sheet any way takes the same close instance out of the shared list, so a
        // later city change does not reach a sheet that is already closed.
        sheet.setOnDismissListener(d -> DualTimeCities.listeners.remove(close));
        sheet.show();
    }
}
