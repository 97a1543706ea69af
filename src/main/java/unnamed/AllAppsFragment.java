package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.AppListAdapter;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;
import zennotec.launcher.jarvis.utils.CustomEditText;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AllAppsFragment extends BaseFragment {

    public static long lastClickTime;
    public static ConstraintLayout mainLayout;
    public static RelativeLayout progressLayout;
    public static RecyclerView recyclerView;
    public static ArrayList appList;
    public static ArrayList filteredApps;
    public static int searchTextSize = 14;
    public static AppListAdapter adapter;
    public static float downX, downY;
    public static Handler loadHandler;
    public static ActionRunnable loadRunnable;
    public static String lastFilter = "";
    public static int lastGridSpan;

    public static boolean pendingReload;

    // FastScrollStripView
    public FastScrollStripView fastScrollStrip;
    public TextView giantLetter;

    // Apps Menu Header
    public static RelativeLayout topHeader;
    public static RelativeLayout searchFace;
    public static ImageView optionsImage;
    public static ImageView listGridToggle;
    public static ImageView topLineView;
    public static View lineView;
    public static TextView allAppsText;

    // Search elements
    public static CustomEditText searchEdit;
    public boolean searchActive = false;
    public static String headerLetter = "";

    public static String lastQuery = "";

    public Context context;
    public Typeface typeface;
    public int screenWidth, screenHeight;

    public static FolderItem themeListener;
    public static Handler notifyHandler;
    public static DelayedTaskRunnable listenerHolder;

    public static AllAppsFragment instance;

    /**
     * Each view is null-checked, so this can be called before the view exists. Hidden views use
     * GONE, so they take no layout space.
     */
    public static void setHeaderVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (topLineView != null) topLineView.setVisibility(visibility);
        if (allAppsText != null) allAppsText.setVisibility(visibility);
        if (optionsImage != null) optionsImage.setVisibility(visibility);
        if (listGridToggle != null) listGridToggle.setVisibility(visibility);
    }

    /**
     * Returns without saving anything if frag has no context, or if the adapter or RecyclerView is
     * not built yet.
     */
    public static void setGridMode(AllAppsFragment frag, boolean isGrid, int gridSpan) {
        if (frag.context == null) return;
        if (adapter == null || recyclerView == null) return;

        // Save the grid span, clamped to 3..5
        if (isGrid) {
            if (gridSpan < 3) gridSpan = 3;
            if (gridSpan > 5) gridSpan = 5;
            MyApplication.getPrefs(frag.context).edit().putInt("allAppsGridSpan", gridSpan).apply();
        }

        MyApplication.getPrefs(frag.context).edit().putBoolean("isGridMode", isGrid).apply();

        // Clear the recycled view pool before switching between grid and list
        recyclerView.getRecycledViewPool().clear();

        // layout manager
        frag.updateLayoutManager(isGrid);

        // Update the adapter's columns
        adapter.updateColumns(NotificationFlags.getGridSpan(frag.context), isGrid);

        frag.updateViewToggleIcon();
    }

    /**
     * Does nothing unless search is active and both header views exist. searchActive is cleared
     * first, so a second call during the flip animation is ignored.
     */
    public static void closeSearch() {
        if (instance != null && instance.searchActive && topHeader != null && searchFace != null) {
            instance.searchActive = false;

            // 1. Clear the search query
            if (searchEdit != null) {
                searchEdit.setText("");
                searchEdit.clearFocus();
            }

            // 2. Hide keyboard
            if (instance.getActivity() != null) {
                NotificationFlags.hideKeyboard(instance.getActivity());
            }

            // 3. Reset the adapter filter
            if (adapter != null) adapter.filterItems(null);

            // 4. Flip the top header back
            topHeader.animate().rotationX(-90f).setDuration(160).withEndAction(new ActionRunnable(instance, 1)).start();
        }
    }

    /**
     * The first two arguments are the start and end X scale, and the last two are the start and
     * end Y scale. The scale is around the layout's centre.
     */
    public static void animateLayout(LinearLayout layout, float toX, float toX2, float toY, float toY2) {
        layout.clearAnimation();
        Animation scaleAnim = new ScaleAnimation(toX, toX2, toY, toY2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(300);
        // Fill-after is off, so the layout goes back to its normal scale once the 300 ms animation
        // ends.
        scaleAnim.setFillAfter(false);
        scaleAnim.setFillEnabled(false);
        layout.startAnimation(scaleAnim);
    }

    // Scales a size by 1.225, keeping any positive size at least 1
    public static int normalizeSize(int size) {
        return (size <= 0) ? 0 : Math.max(1, Math.round(size * 1.225f));
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the local broadcast receivers

        BroadcastHub.getInstance(context).registerReceiver(allAppsReceiver, new IntentFilter("all_apps_load"));
        BroadcastHub.getInstance(context).registerReceiver(applyChangesReceiver, new IntentFilter("apply_changes_all_apps"));
        BroadcastHub.getInstance(context).registerReceiver(badgeReceiver, new IntentFilter("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED"));

        // onCreateView passes loadHandler and loadRunnable to the adapter. If they were still null at that
        // point, the adapter would get null.
        loadHandler = new Handler();
        loadRunnable = new ActionRunnable(this, 2);
        notifyHandler = new Handler();
        listenerHolder = new DelayedTaskRunnable(0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.all_apps_frag, container, false);
        // Reference variables
        screenWidth = ViewUtils.getContentWidth(requireContext());
        screenHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
        NotificationFlags.initTheme(context);
        typeface = NotificationFlags.getTypeface(context);
        NotificationFlags.initIcons(context);
        searchTextSize = NotificationFlags.getTextSize(context);
        mainLayout = (ConstraintLayout) rootView.findViewById(R.id.mainLay);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.pr_lay);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_view);

        // FastScrollStrip
        this.fastScrollStrip = rootView.findViewById(R.id.fast_scroll_strip);
        this.giantLetter = rootView.findViewById(R.id.giant_letter);

        allAppsText = (TextView) rootView.findViewById(R.id.all_apps_text);
        listGridToggle = (ImageView) rootView.findViewById(R.id.list_grid_img);
        optionsImage = (ImageView) rootView.findViewById(R.id.options_image);
        topHeader = (RelativeLayout) rootView.findViewById(R.id.top_header);
        searchFace = (RelativeLayout) rootView.findViewById(R.id.search_face);
        searchEdit = (CustomEditText) rootView.findViewById(R.id.search_edit_all_apps);
        topLineView = (ImageView) rootView.findViewById(R.id.top_line_all_apps);

        // The static fields are shared, so a newer fragment replaces the older one here. onDestroyView clears
        // instance only when it still points to that same fragment.
        instance = this;

        // Apply label style
        NotificationFlags.tintView(context, allAppsText);

        // Watch the search text
        searchEdit.addTextChangedListener(new SearchTextWatcher2());

        // Each new view gets new lists, so the adapter never keeps an old fragment's lists.
        appList = new ArrayList<>();
        filteredApps = new ArrayList<>();


        optionsImage.setOnClickListener(new OptionClickListener(this, 0));
        listGridToggle.setOnClickListener(new OptionClickListener(this, 1));
        allAppsText.setOnClickListener(new OptionClickListener(this, 2));

        boolean isGrid = NotificationFlags.isGridMode(context);
        adapter = new AppListAdapter(context, screenWidth, screenHeight, typeface, searchTextSize, isGrid, loadHandler, loadRunnable, this);
        updateLayoutManager(isGrid);
        recyclerView.setAdapter(adapter);
        // Keeps up to 24 off-screen item views, which can come back without being bound again.
        recyclerView.setItemViewCacheSize(24);

        // Setup FastScrollStripView
        if (fastScrollStrip != null) {
            fastScrollStrip.recyclerView = recyclerView;
            fastScrollStrip.adapter = adapter;
            // The strip reads sections from the adapter, so it must be rebuilt whenever the
            // adapter is replaced.
            fastScrollStrip.sectionCallback = new TaskDispatcher(fastScrollStrip, 9, adapter);
            fastScrollStrip.updateSections();
            fastScrollStrip.setGiantLetterView(giantLetter);
        }

        // load apps
        loadApps();

        applyStyle(rootView);

        // If the list is still empty but the static cache has apps, load them immediately
        if (filteredApps.isEmpty()) {
            ArrayList cached = AppEntry3.items;
            if (cached != null && !cached.isEmpty()) {
                // The cached entries are copied into filteredApps. Later edits to filteredApps
                // leave AppEntry3.items unchanged.
                filteredApps.addAll(cached);
                adapter.setItems(filteredApps);
            }
        } else {
            adapter.setItems(filteredApps);
        }

        return rootView;
    }

    public final ActionReceiver allAppsReceiver = new ActionReceiver(this, 0);
    public final ActionReceiver applyChangesReceiver = new ActionReceiver(this, 1);

    public final BatteryLevelReceiver badgeReceiver = new BatteryLevelReceiver(0);

    @Override
    public final void onDestroy() {
        // The receivers are removed inside a try block. Any exception during removal is ignored,
        // so teardown continues.
        super.onDestroy();
        try {
            if (context != null) {
                BroadcastHub.getInstance(context).unregisterReceiver(badgeReceiver);
                BroadcastHub.getInstance(context).unregisterReceiver(allAppsReceiver);
                BroadcastHub.getInstance(context).unregisterReceiver(applyChangesReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismiss the keyboard controller
        JarvisKeyboardController.dismiss(searchController);
        searchController = null;
        if (instance == this) {
            instance = null;
        }
    }

    // ============ JARVIS KEYBOARD CONTROLLER ============
    public JarvisKeyboardController searchController;

    @Override
    public final void onStart() {
        super.onStart();
        // Returns without attaching a controller when there is no view.
        if (getView() == null) return;

        EditText searchInput = getView().findViewById(R.id.search_edit_all_apps);
        View scrollTarget = getView().findViewById(R.id.recyler_view);

        searchController = JarvisKeyboardController.attachWithPadding(searchInput, scrollTarget);
    }

    @Override
    public final void onStop() {
        // Dismiss the keyboard controller
        JarvisKeyboardController.dismiss(searchController);
        searchController = null;
        super.onStop();
    }

    public final void applyStyle(View parentView) {
        // Returns early if there is no context or isAdded() is false. Everything below assumes the
        // header views are already inflated.
        if (context == null || !isAdded()) return;
        searchTextSize = NotificationFlags.getTextSize(context);
        NotificationFlags.initIcons(context);
        typeface = NotificationFlags.getTypeface(context);
        boolean isCustomTheme = ThemeManager.getInstance(context).isCustomThemeActive();

        // Apply item heights using WidgetUtils
        WidgetUtils.applyItemHeight(parentView.findViewById(R.id.top_header));

        // Apply top line
        WidgetUtils.applyFullWidthLayout(topLineView);

        // Apply icon layouts
        WidgetUtils.applyIconLayout(optionsImage, true);
        WidgetUtils.applyIconLayout(listGridToggle, false);

        // Apply label style
        WidgetUtils.applyLabelStyle(allAppsText);
        WidgetUtils.applyFullWidthLayout(searchEdit);

        // Search text size and gravity
        if (searchEdit != null) {
            searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            searchEdit.setGravity(Gravity.CENTER);
        }

        if (isCustomTheme) {
            ThemeManager.getInstance(context).applyTheme(this, parentView);
        } else {
            WidgetUtils.applyBackground(topLineView);
        }
        allAppsText.setTextColor(NotificationFlags.getTextColor(context));
        NotificationFlags.tintView(context, allAppsText);

        if (isCustomTheme) {
            WidgetUtils.applyTextStyle(allAppsText);
        } else {
            WidgetUtils.applyShadowStyle(allAppsText);
        }

        // Style search bar
        if (isCustomTheme) {
            searchEdit.setBackground(new RoundedIndicatorDrawable(context));
            searchEdit.getBackground().setColorFilter(NotificationFlags.getAccentColor(context), PorterDuff.Mode.MULTIPLY);

        } else {
            WidgetUtils.applyBackground(searchEdit);
        }
        // Integer percentages of the width. For example, at 1080 px the sides get 43 px and the
        // top and bottom get 21 px, because the division truncates.
        searchEdit.setPadding(screenWidth * 4 / 100, screenWidth * 2 / 100, screenWidth * 4 / 100, screenWidth * 2 / 100);
        searchEdit.setSingleLine(true);
        searchEdit.setCursorVisible(true);
        NotificationFlags.tintView(context, searchEdit);
        // 0x8A is an alpha of 138 out of 255, so the hint shows at about 54% of the text colour.
        searchEdit.setHintTextColor(NotificationFlags.withAlpha(searchEdit.getCurrentTextColor(), 0x8A));
        searchEdit.setHint(getString(R.string.search_str));

        // Apply toggle icons using Theme
        if (isCustomTheme) {
            optionsImage.setBackground(NotificationFlags.getToggleBackground(context));
        } else {
            WidgetUtils.setTintedImage(optionsImage, R.drawable.ic_hud_edit);
        }
        updateViewToggleIcon();
        allAppsText.setTypeface(NotificationFlags.getTypeface(context));

        // Update RecyclerView padding
        recyclerView.setPadding(0, screenHeight * 2 / 100, NotificationFlags.scaledPadding(context, 30), screenWidth * 3 / 100);
        // Update FastScrollStripView visibility
        if (fastScrollStrip != null && context != null) {
            // The strip is shown unless the "alpha_date_list" preference has been set to false.
            fastScrollStrip.setVisibility(MyApplication.getPrefs(context).getBoolean("alpha_date_list", true) ? View.VISIBLE : View.GONE);
        }

        boolean isGrid = NotificationFlags.isGridMode(context);

        // Create adapter if null
        if (adapter == null) {
            adapter = new AppListAdapter(context, screenWidth, screenHeight, typeface, searchTextSize, isGrid, loadHandler, loadRunnable, this);
            recyclerView.setAdapter(adapter);
            // Setup FastScrollStripView with new adapter
            if (fastScrollStrip != null) {
                fastScrollStrip.recyclerView = recyclerView;
                fastScrollStrip.adapter = adapter;
                fastScrollStrip.sectionCallback = new TaskDispatcher(fastScrollStrip, 9, adapter);
                fastScrollStrip.updateSections();
                fastScrollStrip.setGiantLetterView(giantLetter);
            }
        } else {
            // Update theme values in adapters
            adapter.iconBackground = NotificationFlags.getIconBackground(adapter.context);
            // Also update grid mode in case it was changed
            if (adapter.gridLayout != isGrid) {
                adapter.gridLayout = isGrid;
                adapter.notifyDataSetChanged();
            }
        }

        // Apply LayoutManager after setAdapter
        updateLayoutManager(isGrid);

        adapter.setItems(filteredApps);

        // Always update fast scroll strip styling and sections
        if (fastScrollStrip != null) {
            fastScrollStrip.letterPaint.setTypeface(NotificationFlags.getTypeface(fastScrollStrip.getContext()));
            fastScrollStrip.updateColors();
            TextView giantLetterView = fastScrollStrip.giantLetterView;
            if (giantLetterView != null) {
                giantLetterView.setTypeface(NotificationFlags.getTypeface(fastScrollStrip.getContext()));
                // The giant letter is drawn at 12% of the strip's text colour.
                fastScrollStrip.giantLetterView.setTextColor(FastScrollStripView.applyAlpha(fastScrollStrip.textColor, 0.12f));
            }
            fastScrollStrip.invalidate();
            fastScrollStrip.updateSections();
        }

        // explicit re-apply to ensure icons are correct after mode switch
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, parentView);
        }
    }


    // Start loading apps once in the background, then refresh the adapter
    public final void loadApps() {
        AppEntry3 appEntry = new AppEntry3();
        AtomicBoolean loadStarted = AppEntry3.running;
        if (loadStarted.compareAndSet(false, true)) {
            Context applicationContext = context.getApplicationContext();
            // The background task gets the application context, not the fragment's own context.
            AppEntry3.executor.execute(new BackgroundTask3(appEntry, 29, applicationContext));
        }

        if (adapter != null) {
            // Always update fast scroll strip visibility and sections
            if (fastScrollStrip != null && context != null) {
                fastScrollStrip.setVisibility(MyApplication.getPrefs(context).getBoolean("alpha_date_list", true) ? View.VISIBLE : View.GONE);
            }
            adapter.setItems(filteredApps); // Use the loaded list
            // Update the fast scroll strip with new sections
            if (fastScrollStrip != null) fastScrollStrip.updateSections();
        }
    }

    /**
     * Update the toggle icon (grid/list) based on current mode
     */
    public final void updateViewToggleIcon() {
        if (context == null || listGridToggle == null) return;
        boolean isGridMode = NotificationFlags.isGridMode(context);
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            listGridToggle.setBackground(NotificationFlags.getToggleBackground(context));
            ThemeManager.getInstance(context).updateAllAppsToggleIcon(listGridToggle, isGridMode);
        } else {
            WidgetUtils.setTintedImage(listGridToggle, isGridMode ? R.drawable.ic_hud_grid : R.drawable.ic_hud_list);
        }
    }

    /**
     * Update the layout manager based on current grid mode setting
     */
    public final void updateLayoutManager(boolean isGrid) {
        // Returns without changing anything until both the RecyclerView and the context exist.
        if (recyclerView == null || context == null) return;

        if (isGrid) {
            // Grid mode - use gridSpan from settings
            int gridSpan = NotificationFlags.getGridSpan(context);
            // The saved span is passed through ViewUtils.scaleValue, so the number of columns
            // shown can differ from the number saved.
            int scaledSpan = ViewUtils.scaleValue(context, gridSpan);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, scaledSpan);
            // Only apply the span size lookup if adapter already exists
            if (adapter != null) {
                gridLayoutManager.setSpanSizeLookup(new IntOperator(0));
            }
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            // List mode - single column
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        }
    }

    /**
     * Handle orientation/configuration changes
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only update if fragment is added and context is valid
        if (isAdded() && context != null) {
            // Update screen dimensions for both orientations
            screenWidth = ViewUtils.getContentWidth(requireContext());
            screenHeight = requireContext().getResources().getDisplayMetrics().heightPixels;

            // Recalculate column count for new orientation
            boolean isGridMode = NotificationFlags.isGridMode(context);
            updateLayoutManager(isGridMode);

            // Update adapter column count
            if (adapter != null) {
                adapter.updateColumns(NotificationFlags.getGridSpan(context), isGridMode);
            }

            // Force re-apply style with new dimensions
            if (getView() != null) {
                // applyStyle calls updateLayoutManager again, after the adapter has been brought
                // up to date.
                applyStyle(getView());
            }
        }
    }


}
