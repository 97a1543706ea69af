/*
 * Builds and runs the search screen. onCreate registers three receivers, and onCreateView inflates
 * the layout. It then copies AllAppsFragment.appList without the hidden packages, reads two
 * preferences and sizes widgets as percentages of the screen. It also wires the listeners and the
 * results adapter and embeds RecentSearchFragment. refreshTheme restyles every view, both on
 * creation and on configuration change. Several fields are static (searchEdit, headerLayout,
 * handler, listener, keyboardController), so other classes can reach them, and each new view
 * overwrites them. onStart and onStop attach and dismiss the keyboard controller, and onDestroy
 * cancels pending work and unregisters the receivers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.data.repository.SearchSuggestionRepository;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.utils.CustomEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchFragment extends BaseFragment implements View.OnDragListener {

    public TextView searchStringText;
    /**
     * Static, so one instance is shared by every SearchFragment and by any outside class that
     * reads it.
     */
    public static LinearLayout headerLayout;
    public Context context;

    /**
     * Static and set again in each onCreateView, so it always refers to the most recently inflated
     * edit field.
     */
    public static CustomEditText searchEdit;

    public RecyclerView appsRecycler;

    public LinearLayout searchStringContainer;
    public LinearLayout searchButtonsLayout;
    public Typeface typeface;
    public TextView appsText;

    public static float downX, downY;
    public RelativeLayout searchLayout;
    public static long lastEventTime = 0;

    public LinearLayout appsContainer;
    public RelativeLayout recentSearchContainer;
    public LinearLayout searchContainer, mainLayout;

    public static DispatchRunnable2 listener;
    public int screenWidth;
    public int screenHeight;
    public ImageView searchIcon, micIcon;
    public static boolean searchActive = false;
    public static int clickCount = 0;
    public static String pendingQuery = "";
    public static String lastQuery = "";
    public Timer refreshTimer;
    public static String searchHint = "";

    public FragmentTransaction transaction;
    public static Handler handler;
    /**
     * installedApps is the searchable app list minus hidden packages, appResults backs the results
     * adapter, and pendingSuggestions is emptied by clearRecentSuggestions.
     */
    public ArrayList installedApps, appResults, pendingSuggestions;
    public SearchResultsAdapter suggestionAdapter;
    public int maxSuggestions = 3;
    public final Handler handler2 = new Handler();
    public WebSuggestionTask pendingRunnable;
    public static JarvisKeyboardController keyboardController;
    /**
     * Stopped with shutdownNow in onDestroy, which drops queued tasks and interrupts a running
     * one.
     */
    public final java.util.concurrent.ExecutorService executor = Executors.newSingleThreadExecutor();
    public final SearchSuggestionRepository suggestionRepository = new SearchSuggestionRepository();

    public LinearLayout button1Container, button2Container, button3Container;
    public TextView button1Label, button2Label, button3Label;
    public ImageView button1Icon, button2Icon, button3Icon;
    /**
     * Increased on every clearRecentSuggestions call, even when nothing is pending.
     */
    public int requestId = 0;
    public boolean appSearchEnabled = true;

    /**
     * Each receiver is an AppListReceiver with its own mode (0, 1, 2), and onCreate registers each
     * one under its own action.
     */
    public final AppListReceiver badgeReceiver = new AppListReceiver(this, 0);
    public final AppListReceiver themeReceiver = new AppListReceiver(this, 1);
    public final AppListReceiver searchAppsReceiver = new AppListReceiver(this, 2);

    @Override
    public final void onAttach(android.content.Context ctx) {
        super.onAttach(ctx);
        // onAttach runs before onCreate, so context is already set when onCreate registers the
        // receivers.
        context = ctx;
    }

    public int textSize = 14;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        BroadcastHub.getInstance(context).registerReceiver(searchAppsReceiver, new IntentFilter("search_apps_update"));
        BroadcastHub.getInstance(context).registerReceiver(themeReceiver, new IntentFilter("global_search_apply_theme"));
        BroadcastHub.getInstance(context).registerReceiver(badgeReceiver, new IntentFilter("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED"));

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.search_activity, container, false);

        // These sizes are the base for every percentage-based padding, margin and layout size
        // below.
        screenWidth = ViewUtils.getContentWidth(requireContext());
        screenHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
        textSize = ThemeUtils.getTextSize(context);
        typeface = ThemeUtils.getTypeface(context);

        // Static and replaced on every view creation, so a Handler made for an earlier view is no
        // longer reachable through this field.
        handler = new Handler();

        listener = new DispatchRunnable2(18, this);

        installedApps = new ArrayList<AppEntry3>();

        appResults = new ArrayList<AppEntry3>();

        pendingSuggestions = new ArrayList<AppEntry3>();

        // When appList is null, installedApps stays empty and app search has nothing to match.
        if (AllAppsFragment.appList != null) {

            installedApps.clear();

            installedApps.addAll(AllAppsFragment.appList);

        }

        int j;

        ArrayList<String> hiddenApps = new ArrayList();

        hiddenApps.addAll(ThemeUtils.getHiddenApps(context));

        // Removes each installed app whose package name matches a hidden entry, ignoring case.
        // Removal goes through the iterator so the loop does not throw
        // ConcurrentModificationException.
        for (j = 0; j < hiddenApps.size(); j++) {

            for (Iterator<AppEntry3> it = installedApps.iterator();
                 it.hasNext(); ) {

                AppEntry3 app = it.next();

                if (app.packageName.equalsIgnoreCase(hiddenApps.get(j)))
                    it.remove();

            }
        }

        // A missing key counts as "yes"; any other stored value, in any case, turns app search
        // off.
        String tempStr = MyApplication.getPrefs(context).getString("isAppSearchEnabled", "yes");

        if (tempStr.equalsIgnoreCase("yes"))
            appSearchEnabled = true;
        else appSearchEnabled = false;

        searchIcon = view.findViewById(R.id.search_icon);
        micIcon = view.findViewById(R.id.mic_icon);
        mainLayout = view.findViewById(R.id.mainlay);

        // The mode number passed to ActionClickListener selects its action: 0 for the mic, 1 for
        // the main layout, and 2 to 4 for the three buttons.
        micIcon.setOnClickListener(new ActionClickListener(this, 0));

        mainLayout.setOnClickListener(new ActionClickListener(this, 1));

        recentSearchContainer = view.findViewById(R.id.recent_search_container);
        appsContainer = view.findViewById(R.id.apps_search_container);
        searchContainer = view.findViewById(R.id.search_container);
        searchLayout = view.findViewById(R.id.search_lay);

        searchEdit = view.findViewById(R.id.search_edit);
        searchStringContainer = view.findViewById(R.id.search_string_container);
        searchStringText = view.findViewById(R.id.search_string_text);
        searchButtonsLayout = view.findViewById(R.id.search_buttons_lay);
        searchStringContainer.setPadding(0, 0, 0, 0);
        // The top gap is 2% of screen height, so a 2000 px screen gives 40 px.
        searchButtonsLayout.setPadding(0, screenHeight * 2 / 100, 0, 0);

        button1Container = view.findViewById(R.id.button_1);
        button2Container = view.findViewById(R.id.button_2);
        button3Container = view.findViewById(R.id.button_3);

        button1Icon = view.findViewById(R.id.button_1_img);
        button2Icon = view.findViewById(R.id.button_2_img);
        button3Icon = view.findViewById(R.id.button_3_img);

        button1Label = view.findViewById(R.id.button_1_txt);
        button2Label = view.findViewById(R.id.button_2_txt);
        button3Label = view.findViewById(R.id.button_3_txt);


        // Each button gets 33% of the width. Multiplying before dividing keeps precision: 1080 *
        // 33 / 100 = 356, while 1080 / 100 * 33 would give 330.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth * 33 / 100,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        button1Container.setLayoutParams(linearParams);

        // Each view gets its own LayoutParams instance, so no two views share one params object.
        linearParams = new LinearLayout.LayoutParams(screenWidth * 33 / 100,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        button2Container.setLayoutParams(linearParams);

        linearParams = new LinearLayout.LayoutParams(screenWidth * 33 / 100,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        button3Container.setLayoutParams(linearParams);

        // Icons are square at 8% of the width, so 86 px on a 1080 px screen.
        linearParams = new LinearLayout.LayoutParams(screenWidth * 8 / 100,
                screenWidth * 8 / 100);
        button1Icon.setLayoutParams(linearParams);

        linearParams = new LinearLayout.LayoutParams(screenWidth * 8 / 100,
                screenWidth * 8 / 100);
        button2Icon.setLayoutParams(linearParams);

        linearParams = new LinearLayout.LayoutParams(screenWidth * 8 / 100,
                screenWidth * 8 / 100);
        button3Icon.setLayoutParams(linearParams);

        button1Label.setText(R.string.maps_str);
        button2Label.setText(R.string.play_store_str);
        button3Label.setText(R.string.google_str);

        button1Label.setTypeface(typeface);
        button2Label.setTypeface(typeface);
        button3Label.setTypeface(typeface);


        // The results block stays hidden until results exist.
        appsContainer.setVisibility(View.GONE);
        // Grows the search bar vertically from zero to full height over 200 ms about its centre,
        // while its width stays at full scale.
        animateScale(searchLayout, 1.0f, 1.0f, 0.0f, 1.0f, 200);

        appsText = view.findViewById(R.id.apps_text);
        appsText.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        appsText.setTypeface(typeface);
        appsText.setVisibility(View.GONE);

        appsRecycler = view.findViewById(R.id.apps_recyler_view);
        appsRecycler.setClipChildren(false);
        appsRecycler.setClipToPadding(false);
        if (appsContainer != null) {
            appsContainer.setClipChildren(false);
            appsContainer.setClipToPadding(false);
        }

        suggestionAdapter = new SearchResultsAdapter(this, context, appResults, ThemeUtils.getListMode(context));

        appsRecycler.setAdapter(suggestionAdapter);

        appsRecycler.setOnTouchListener(new TouchDispatcher(1, this));

        RecyclerView.LayoutManager recylerlayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        appsRecycler.setLayoutManager(recylerlayoutManager);


        // textWatcher is a field initialiser, so it is already set during construction even though
        // it is declared further down.
        searchEdit.addTextChangedListener(textWatcher);

        searchContainer.setPadding(screenWidth * 2 / 100, screenHeight / 100, screenWidth * 2 / 100, screenHeight / 100);
        searchContainer.setClipChildren(false);
        searchContainer.setClipToPadding(false);
        button1Container.setOnClickListener(new ActionClickListener(this, 2));
        button2Container.setOnClickListener(new ActionClickListener(this, 3));
        button3Container.setOnClickListener(new ActionClickListener(this, 4));

        // The search-string row shows only when the stored value is "yes", and a missing key
        // counts as "yes".
        String temp = MyApplication.getPrefs(context).getString("isSearchSugEnabled", "yes");

        if (temp.equalsIgnoreCase("yes")) {
            searchStringContainer.setVisibility(View.VISIBLE);
        } else
            searchStringContainer.setVisibility(View.GONE);

        // Must come after every findViewById above, because refreshTheme dereferences searchEdit,
        // the icons, the labels and searchLayout.
        refreshTheme();

        // Any views already in the container are removed, then a RecentSearchFragment is placed
        // there under the tag "RECENT_FRAG". commitAllowingStateLoss lets the commit go through
        // even after state is saved, at the cost of the change possibly not being restored.
        RecentSearchFragment tempFragment = new RecentSearchFragment();
        recentSearchContainer.removeAllViews();
        FragmentManager manager = getChildFragmentManager();
        transaction = manager.beginTransaction();
        transaction.replace(R.id.recent_search_container, tempFragment,"RECENT_FRAG");
        transaction.commitAllowingStateLoss();


        return view;
    }

    /**
     * Stopped with shutdown in onDestroy, which lets already queued tasks finish, unlike executor.
     */
    public final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();

    /**
     * Scales X from fromX to toX and Y from fromY to toY, both about the view's centre. Fill-after
     * keeps the final scale once the animation ends.
     */
    public static void animateScale(ViewGroup view, float fromX, float toX, float fromY, float toY, int durationMs) {
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(fromX, toX,   // Start and end values for the X axis scaling
                        fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(durationMs);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);

        view.startAnimation(scaleAnimation);

    }

    /**
     * Mode 4 selects this watcher's behaviour for the search field.
     */
    public final SwitchingTextWatcher textWatcher = new SwitchingTextWatcher(4, this);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears pending suggestion work first, before the executors are stopped.
        clearRecentSuggestions();
        executor.shutdownNow();
        // refreshTimer is null when no timer was ever started.
        if (refreshTimer != null) refreshTimer.cancel();
        searchExecutor.shutdown();
        // An exception while unregistering is printed rather than thrown, so onDestroy still
        // completes.
        try {
            BroadcastHub.getInstance(context).unregisterReceiver(searchAppsReceiver);
            BroadcastHub.getInstance(context).unregisterReceiver(themeReceiver);
            BroadcastHub.getInstance(context).unregisterReceiver(badgeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroyView() {
        // Clearing the static field after dismissing means it no longer points at the closed
        // controller. onStop does the same, and onStart attaches a fresh one.
        JarvisKeyboardController.dismiss(keyboardController);
        keyboardController = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onStart() {
        super.onStart();
        View view = getView();
        // With no view there is nothing to attach to, so keyboardController stays null until the
        // next onStart that has a view.
        if (view == null) {
            return;
        }
        keyboardController = JarvisKeyboardController.attachWithPadding(
                view.findViewById(R.id.search_edit), view.findViewById(R.id.mainlay));
    }

    @Override
    public final void onStop() {
        JarvisKeyboardController.dismiss(keyboardController);
        keyboardController = null;
        super.onStop();
    }

    /**
     * Restyles the text, icons, background and layout of the search bar from the current theme. It
     * can run again at any time, and every existing view is updated in place.
     */
    public final void refreshTheme() {

        // Runs before any call that reads theme colours or text styles.
        ThemeUtils.refreshColors(context);

        typeface = ThemeUtils.getTypeface(context);

        ThemeUtils.applyTextStyle(context, searchEdit);

        ThemeUtils.applyTextStyle(context, appsText);

        ThemeUtils.applyTextStyle(context, searchStringText);

        ThemeUtils.applyTextStyle(context, button1Label);

        ThemeUtils.applyTextStyle(context, button2Label);

        ThemeUtils.applyTextStyle(context, button3Label);

        WidgetUtils.applyFullWidthLayout(searchEdit);
        if (searchEdit != null) {
            // Set after applyTextStyle, so the search field always ends at 14 sp and centred text,
            // whatever style was applied.
            searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            searchEdit.setGravity(Gravity.CENTER);
        }
        WidgetUtils.applyIconLayout(searchIcon, true);
        WidgetUtils.applyIconLayout(micIcon, false);

        // A custom theme gets a rounded background and icons tinted with MULTIPLY; otherwise the
        // HUD background and icons are used.
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {

            RoundedIndicatorDrawable indicator = new RoundedIndicatorDrawable(context);
            searchEdit.setBackground(indicator);
            searchEdit.getBackground().setColorFilter(ThemeUtils.getBackgroundColor(context), PorterDuff.Mode.MULTIPLY);

            searchIcon.setImageResource(R.drawable.search_icon);
            searchIcon.getDrawable().setColorFilter(ThemeUtils.getIconColor(context), PorterDuff.Mode.MULTIPLY);

            micIcon.setImageResource(R.drawable.d_mic);
            micIcon.getDrawable().setColorFilter(ThemeUtils.getIconColor(context), PorterDuff.Mode.MULTIPLY);


        } else {
            WidgetUtils.applyBackground(searchEdit);
            WidgetUtils.setTintedImage(searchIcon, R.drawable.ic_hud_search);
            WidgetUtils.setTintedImage(micIcon, R.drawable.ic_hud_mic);

        }

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 3% margin on each side, so 32 px on a 1080 px screen.
        linearParams.setMargins(screenWidth * 3 / 100, screenWidth * 3 / 100,
                screenWidth * 3 / 100, screenWidth * 3 / 100);
        searchLayout.setLayoutParams(linearParams);
        WidgetUtils.applyItemHeight(searchLayout);
        searchEdit.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100,
                screenWidth * 3 / 100, screenWidth * 3 / 100);
        searchEdit.setHint(getString(R.string.search_str));
        searchEdit.setSingleLine(true);
        // The hint, single-line mode and hidden cursor are reapplied on every refresh.
        searchEdit.setCursorVisible(false);

        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            // Runs last, so the custom theme acts on views that are already fully laid out and
            // styled.
            ThemeManager.getInstance(context).applyTheme(this);
        }

        // Redraws the result rows with the new style; on the first call from onCreateView the
        // adapter already exists.
        if (suggestionAdapter != null) suggestionAdapter.notifyDataSetChanged();

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only screenWidth is recalculated here; screenHeight keeps its value from onCreateView.
        if (isAdded() && context != null) {
            screenWidth = ViewUtils.getContentWidth(requireContext());
            this.refreshTheme();
        }
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        // Returning false consumes no drag event. Under Android drag rules, a false result for
        // ACTION_DRAG_STARTED means no further events for that drag reach this view.
        return false;
    }

    /**
     * Cancels any queued web-suggestion task and empties pendingSuggestions. The results block
     * then shows only if appResults still has entries, and the adapter is refreshed.
     */
    public final void clearRecentSuggestions() {
        requestId++;

        if (pendingRunnable != null) {
            handler2.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        // With nothing pending, neither visibility nor the adapter changes, but requestId has
        // already been increased.
        if (pendingSuggestions == null || pendingSuggestions.isEmpty())
            return;

        pendingSuggestions.clear();
        if (appsContainer != null) {
            appsContainer.setVisibility(appResults.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (suggestionAdapter != null) suggestionAdapter.notifyDataSetChanged();
    }

    public static void searchGoogle(SearchFragment fragment, String query) {
        try {
            // The query is URI-encoded, so "a b" becomes "a%20b".
            String url = "https://www.google.com/search?q=" + android.net.Uri.encode(query);

            // Try to open Chrome explicitly
            Intent chrome = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
            chrome.setPackage("com.android.chrome");

            // Chrome is opened directly when it can handle the link; otherwise any app that
            // handles ACTION_VIEW for the link is used.
            if (chrome.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
                fragment.startActivity(chrome);
            } else {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
            }

            // The query is saved with the "//TAG_GOOGLE" suffix only after startActivity returns.
            // If launching throws, the exception is swallowed and nothing is saved.
            ThemeUtils.saveRecentSearch(fragment.context, query + "//TAG_GOOGLE");

        } catch (Exception ignored) {}

    }

}
