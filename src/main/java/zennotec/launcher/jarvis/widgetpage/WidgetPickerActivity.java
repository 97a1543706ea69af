/*
 * Lists installed app widget providers grouped into one WidgetAppGroup per package, sorted and
 * shown in a RecyclerView driven by AppsAdapter, with an alphabet fast-scroll strip. onCreate
 * binds the views, builds the groups from AppWidgetManager.getInstalledProviders, then calls
 * setupRecycler to show the app list. Back presses go through a callback registered on the
 * back-press dispatcher.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.ActivityComparator;
import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.ForwardingCallback;
import unnamed.ThemeUtils;
import unnamed.WidgetAppGroup;

/**
 * Widget Picker
 * - Shows the list of apps that provide widgets, one entry per package.
 */
public class WidgetPickerActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public TextView titleText, subheaderText, giantLetterView;
    public ImageView backButton;
    public FastScrollStripView alphabetSidebar;
    public AppWidgetManager appWidgetManager;
    public PackageManager packageManager;
    public Typeface typeface;

    // Data storage
    public ArrayList groups = new ArrayList();
    /**
     * True while the app list is shown; setupRecycler sets it each time it runs.
     */
    public boolean populated = true;

    public static final int NO_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_picker);

        // The layout supplies its own title bar, so any action bar is hidden.
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        recyclerView = findViewById(R.id.recycler_view);
        titleText = findViewById(R.id.title_text);
        subheaderText = findViewById(R.id.subheader_text);
        backButton = findViewById(R.id.btn_back);
        alphabetSidebar = findViewById(R.id.alphabet_sidebar);
        giantLetterView = findViewById(R.id.giant_letter);

        appWidgetManager = AppWidgetManager.getInstance(this);
        packageManager = getPackageManager();

        typeface = ThemeUtils.getTypeface(this);
        titleText.setTypeface(typeface);
        subheaderText.setTypeface(typeface);

        // Main Back Button logic
        backButton.setOnClickListener(new ActionClickListener(4, this));

        // Setup sidebar navigation
        alphabetSidebar.attachToRecyclerView(recyclerView, new ForwardingCallback(27, this));
        // The sidebar shows the current letter in this large text view while scrolling.
        alphabetSidebar.setGiantLetterView(giantLetterView);

        // --- GENERATE DATA SOURCE ---
        List<AppWidgetProviderInfo> providers = appWidgetManager.getInstalledProviders();
        // Keyed by package name so all providers from one app collect into one group.
        HashMap<String, WidgetAppGroup> groupMap = new HashMap<>();

        for (AppWidgetProviderInfo info : providers) {
            String pkgName = info.provider.getPackageName();
            WidgetAppGroup entry = groupMap.get(pkgName);

            // The first provider of a package creates its group and looks up the label and icon
            // once.
            if (entry == null) {
                entry = new WidgetAppGroup();
                entry.providers = new ArrayList<AppWidgetProviderInfo>();
                try {
                    android.content.pm.ApplicationInfo appInfo =
                            packageManager.getApplicationInfo(pkgName, 0);
                    entry.label = packageManager.getApplicationLabel(appInfo).toString();
                    entry.icon = packageManager.getApplicationIcon(pkgName);
                } catch (PackageManager.NameNotFoundException e) {
                    // For an unknown package the package name becomes the label and the icon stays
                    // unset.
                    entry.label = pkgName;
                }
                groupMap.put(pkgName, entry);
            }
            entry.providers.add(info);
        }

        // HashMap order is arbitrary; the sort that follows sets the display order.
        this.groups = new ArrayList(groupMap.values());
        Collections.sort(this.groups, new ActivityComparator(20));

        // Start with the App List
        setupRecycler();
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 10));
    }

    public final void setupRecycler() {
        this.populated = true;

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fresh adapter is built on each call, reading the current groups.
        recyclerView.setAdapter(new AppsAdapter(this));

        this.backButton.setImageResource(R.drawable.ic_arrow_left);

        View sidebarView = this.alphabetSidebar;
        if (sidebarView != null) {
            // 0 is View.VISIBLE.
            sidebarView.setVisibility(0);
        }
    }
}
