package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.jarvis.MyApplication;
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
            for (String pkg : new ArrayList<>(CommsStore.mutedPackages(a))) {
                CommsStore.setAppMuted(a, pkg, false);
            }
            a.refreshCommsSection();
            return;
        }
        // The second-city sheet: a search box filtering every city (SearchTextWatcher4) over the
        // CityAdapter list; a tapped row saves the city (ClickActionListener 11), which closes it.
        float density = a.getResources().getDisplayMetrics().density;
        CityAdapter adapter = new CityAdapter(a, density, ThemeUtils.getAccentColor(a), ThemeUtils.getTextColor(a),
                ThemeUtils.getTypeface(a), DualTimeCities.getDualTimeCity(a).id, null);
        LinearLayout sheet = new LinearLayout(a);
        sheet.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(a);
        search.setHint(R.string.dual_time_search_hint);
        search.setSingleLine(true);
        TextView empty = new TextView(a);
        empty.setText(R.string.dual_time_no_city);
        empty.setVisibility(View.GONE);
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(adapter);
        search.addTextChangedListener(new SearchTextWatcher4(adapter, empty, list));
        sheet.addView(search);
        sheet.addView(empty);
        sheet.addView(list, new LinearLayout.LayoutParams(-1, Math.round(360 * density)));
        AlertDialog dialog = new AlertDialog.Builder(a).setTitle(R.string.dual_time_setting_city).setView(sheet).create();
        Runnable close = dialog::dismiss;
        DualTimeCities.listeners.add(close);
        dialog.setOnDismissListener(d -> DualTimeCities.listeners.remove(close));
        dialog.show();
    }
}
