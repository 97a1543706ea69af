package unnamed;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;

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
        List cities = CityInfo.cities;
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) names[i] = ((CityInfo) cities.get(i)).name;
        new AlertDialog.Builder(a)
                .setTitle(R.string.dual_time_setting_city)
                .setItems(names, (dialog, which) -> {
                    MyApplication.getPrefs(a).edit()
                            .putString("dual_time_city", ((CityInfo) cities.get(which)).id).apply();
                    for (Object listener : DualTimeCities.listeners) ((Runnable) listener).run();
                })
                .show();
    }
}
