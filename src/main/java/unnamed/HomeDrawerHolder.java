package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridLayout;
import zennotec.launcher.jarvis.homepage.WidgetPickerAdapter;

/**
 * The widget picker sheet: every installed widget, under its app's name, with its preview. A tap
 * picks the widget's span (4x2 for widgets wider than two columns, else 2x2) and hands it to
 * placementListener. On a home grid page (grid set) the widget needs a free cell first, trying
 * FALLBACK_SPANS when its own span does not fit; without a grid (the widget page) it is handed on
 * at cell 0,0.
 */
public class HomeDrawerHolder extends BottomSheetDialogFragment {

    /** Spans tried, in order, when the preferred one has no room. */
    public static final int[][] FALLBACK_SPANS = {{4, 2}, {2, 2}, {4, 1}, {2, 1}, {1, 1}};

    public WidgetConfigListener placementListener;
    /** The opener's own sheet callback; the sheet hands it nothing more. */
    public Object sheetCallback;
    public HomeGridLayout grid;
    /**
     * The list adapter the letter strip (LetterSectionIndexer) and the search filter
     * (SwitchingTextWatcher) read; this sheet builds its own rows, so it stays null and both
     * leave the list alone.
     */
    public WidgetPickerAdapter adapter;
    public TextView noSpaceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(Math.round(16 * dp), Math.round(16 * dp), Math.round(16 * dp), Math.round(8 * dp));

        TextView title = new TextView(context);
        title.setText(R.string.widget_picker_title_pages);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(title);

        noSpaceView = new TextView(context);
        noSpaceView.setText(R.string.widget_picker_no_space_pages);
        noSpaceView.setVisibility(View.GONE);
        root.addView(noSpaceView);

        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(context.getResources().getDisplayMetrics().heightPixels * 0.6f)));

        PackageManager pm = context.getPackageManager();
        for (Map.Entry<String, List<AppWidgetProviderInfo>> group : providersByApp(context).entrySet()) {
            TextView header = new TextView(context);
            header.setText(group.getKey());
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            header.setAllCaps(true);
            header.setPadding(0, Math.round(14 * dp), 0, Math.round(4 * dp));
            list.addView(header);
            for (AppWidgetProviderInfo info : group.getValue()) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(0, Math.round(6 * dp), 0, Math.round(6 * dp));
                row.setClickable(true);
                ImageView preview = new ImageView(context);
                Drawable icon = null;
                try {
                    icon = info.loadPreviewImage(context, 0);
                    if (icon == null) icon = info.loadIcon(context, 0);
                } catch (Throwable ignored) {
                    // No picture for this widget.
                }
                preview.setImageDrawable(icon);
                row.addView(preview, new LinearLayout.LayoutParams(Math.round(56 * dp), Math.round(56 * dp)));
                TextView label = new TextView(context);
                label.setText(info.loadLabel(pm));
                label.setPadding(Math.round(12 * dp), 0, 0, 0);
                row.addView(label);
                row.setOnClickListener(v -> pick(info));
                list.addView(row);
            }
        }
        return root;
    }

    /** Installed widget providers grouped by their app's label, both sorted by name. */
    static Map<String, List<AppWidgetProviderInfo>> providersByApp(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppWidgetProviderInfo> all = new ArrayList<>(AppWidgetManager.getInstance(context).getInstalledProviders());
        Collections.sort(all, (a, b) -> a.loadLabel(pm).compareToIgnoreCase(b.loadLabel(pm)));
        Map<String, List<AppWidgetProviderInfo>> groups = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (AppWidgetProviderInfo info : all) {
            String app;
            try {
                app = pm.getApplicationLabel(pm.getApplicationInfo(info.provider.getPackageName(), 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                app = info.provider.getPackageName();
            }
            List<AppWidgetProviderInfo> group = groups.get(app);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(app, group);
            }
            group.add(info);
        }
        return new LinkedHashMap<>(groups);
    }

    /** Chooses the span, finds room when on a grid page, and hands the widget on. */
    public void pick(AppWidgetProviderInfo info) {
        Context context = requireContext();
        float density = context.getResources().getDisplayMetrics().density;
        int widthDp = (int) (info.minWidth / density);
        int columnDp = Math.max(1, (int) (ViewUtils.getContentWidth(context) / density / 4f));
        int columns = Math.max(2, (int) Math.ceil((float) widthDp / columnDp));
        int spanX = columns <= 2 ? 2 : 4;
        int spanY = 2;
        int col = 0;
        int row = 0;
        if (grid != null) {
            int[] cell = grid.findFreeSpot(spanX, spanY);
            for (int i = 0; cell == null && i < FALLBACK_SPANS.length; i++) {
                int[] span = FALLBACK_SPANS[i];
                if (span[0] == spanX && span[1] == spanY) continue;
                cell = grid.findFreeSpot(span[0], span[1]);
                if (cell != null) {
                    spanX = span[0];
                    spanY = span[1];
                }
            }
            if (cell == null) {
                noSpaceView.setVisibility(View.VISIBLE);
                return;
            }
            col = cell[0];
            row = cell[1];
        }
        if (placementListener != null) placementListener.bindWidget(info, spanX, spanY, col, row);
        dismiss();
    }
}
