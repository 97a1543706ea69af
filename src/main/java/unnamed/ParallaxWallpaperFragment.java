/*
 * Shows a two-column grid of parallax wallpapers fetched as JSON over the network, with a row of
 * category tabs and a sort toggle. onCreateView loads the unlocked-ID set from SharedPreferences
 * and, when the network is available, queues a GET request whose listeners receive this fragment;
 * otherwise it shows the error text. parseWallpapers turns the JSON array into allWallpapers,
 * refreshes stored parallax favourites, rebuilds the tabs and shows the "#all" list. Tab clicks,
 * the sort icon and onResume all funnel into filterWallpapers, which refills visibleWallpapers
 * from allWallpapers using the shared selectedCategory, sortMode and unlockedIds state and
 * installs a new adapter. parseWallpapers and buildCategoryTabs touch views found in onCreateView,
 * so they need that method to have run first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.ParallaxWallpaperAdapter;
import zennotec.launcher.jarvis.models.ParallaxModel;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParallaxWallpaperFragment extends BaseFragment {

    /**
     * Built from a system property with a fixed fallback host; onCreateView rebuilds it, so a
     * property set after class loading is picked up the next time the view is created.
     */
    public static String URL = System.getProperty("jarvis.parallax.url", "https://launcher.example") + "/api/parallax/list";

    public Context context;
    public RecyclerView recyclerView;
    public ParallaxWallpaperAdapter adapter;
    public LottieAnimationView loadingView;
    public TextView errorText;
    public Typeface typeface;
    public LinearLayout categoryContainer;

    // Data
    public final ArrayList<ParallaxModel> allWallpapers = new ArrayList<>();
    /**
     * The list handed to the adapter; filterWallpapers clears and refills it in place, while
     * allWallpapers stays the full parsed source.
     */
    public final ArrayList<ParallaxModel> visibleWallpapers = new ArrayList<>();

    /**
     * Holds a tab tag: "#all", "#unlocked" and "#shuffle all" are special values, and any other
     * string is compared to each wallpaper's category ignoring case.
     */
    public String selectedCategory = "#all";
    public int sortMode = 0; // 0 = default order, 1 = reversed, 2 = sorted

    // Unlock State
    public HashSet<String> unlockedIds = new HashSet<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.parallax_wallpaper_activity, container, false);

        context = requireContext();
        URL = System.getProperty("jarvis.parallax.url", "https://launcher.example") + "/api/parallax/list";
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        typeface = ThemeUtils.getTypeface(context);

        // Edge-to-Edge Insets
        View root = view.findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(root, new PaddingInsetsListener(3));

        // Views
        recyclerView = view.findViewById(R.id.recyler_view);
        loadingView = view.findViewById(R.id.loadingLottie);
        errorText = view.findViewById(R.id.errorText);
        View progressView = view.findViewById(R.id.progressBar);
        // The wave colour is set only when the view under this id really is a
        // BoltWaveProgressView; any other view type is left untouched.
        if (progressView instanceof BoltWaveProgressView) {
            ((BoltWaveProgressView) progressView).setWaveColor(context.getColor(R.color.ds_text_primary));
        }
        categoryContainer = view.findViewById(R.id.cat_lin);

        // Listeners
        view.findViewById(R.id.sort_icon).setOnClickListener(v -> {
            // Cycles 0 → 1 → 2 → 0, then reruns the current filter so the new order shows at once.
            sortMode = (sortMode + 1) % 3;
            filterWallpapers(selectedCategory);
        });
        view.findViewById(R.id.back_button).setOnClickListener(v -> getActivity().onBackPressed());
        ((TextView) view.findViewById(R.id.pageTitle)).setTypeface(typeface);
        errorText.setTypeface(typeface);

        // Grid: 2 columns
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        // Load unlocks from Prefs (Set of IDs)
        SharedPreferences prefs = context.getSharedPreferences("orbit_parallax_unlocks", Context.MODE_PRIVATE);
        Set<String> saved = prefs.getStringSet("key_parallax_unlock_set", new HashSet<>());
        // Copied into a new set because the set returned by getStringSet must not be modified by
        // the caller.
        unlockedIds = new HashSet<>(saved);

        prefs.getString("last_parallax_thumb", null);

        // Without a connection no request is sent and the error text replaces the loading
        // animation.
        if (ThemeUtils.isNetworkAvailable(context)) {
            loadingView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            // Method 0 = GET
            JsonObjectRequest req = new JsonObjectRequest(0, URL, null,
                    new JsonResponseListener(this), new JsonResponseListener(this));
            // 5000 ms initial timeout and up to 2 retries; with a multiplier of 1.0 Volley adds
            // the current timeout to itself on each retry, so attempts wait 5000, 10000 and 20000
            // ms.
            req.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
            RequestQueueProvider.get(context).add(req);
        } else {
            showError();
        }

        // Register favourites change listener
        WallpaperFavoritesManager.getInstance(context).registerCallback(wallpaperListener);

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Skips the removal if context was never set, which happens when onCreateView did not run.
        if (context != null) {
            ((CopyOnWriteArrayList) WallpaperFavoritesManager.getInstance(context).callback).remove(wallpaperListener);
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rereads the unlocked IDs from the same key as onCreateView so IDs stored while the
        // fragment was paused are reflected.
        android.content.SharedPreferences prefs =
                context.getSharedPreferences("orbit_parallax_unlocks", Context.MODE_PRIVATE);
        unlockedIds = new HashSet<>(
                prefs.getStringSet("key_parallax_unlock_set", new HashSet<>()));

        boolean unlockedEnabled = LocaleUtil.needsTabRebuild(categoryContainer);

        if (unlockedEnabled) {
            // A rebuild may drop the "#unlocked" tab, since buildCategoryTabs adds it only
            // conditionally, so the selection falls back to "#all" before the tabs are rebuilt.
            if ("#unlocked".equals(selectedCategory)) selectedCategory = "#all";
            buildCategoryTabs();
            filterWallpapers(selectedCategory);
        } else if ("#unlocked".equals(selectedCategory)) {
            // The tabs stay, but the "#unlocked" list depends on the freshly reloaded unlockedIds,
            // so it is filtered again.
            filterWallpapers(selectedCategory);
        } else if (adapter != null) {
            // Otherwise only the existing items are redrawn; adapter stays null until
            // filterWallpapers first runs.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Categories match ignoring case: with wallpapers in "Nature", "City" and "nature", the
     * category "NATURE" keeps the two nature items in their original order before sorting.
     */
    public final void filterWallpapers(String category) {
        visibleWallpapers.clear();
        ArrayList<ParallaxModel> temp = new ArrayList<>();

        if (category.equals("#unlocked")) {
            for (ParallaxModel w : allWallpapers) {
                if (isUnlocked(w)) temp.add(w);
            }
        } else if (category.equals("#all") || category.equals("#shuffle all")) {
            temp.addAll(allWallpapers);
            // Shuffling a copy leaves allWallpapers in its parsed order, and every click on
            // "#shuffle all" produces a new order.
            if (category.equals("#shuffle all")) Collections.shuffle(temp);
        } else {
            for (ParallaxModel w : allWallpapers) {
                if (w.getCategory().equalsIgnoreCase(category)) {
                    temp.add(w);
                }
            }
        }

        visibleWallpapers.addAll(temp);

        // Sort
        if (!visibleWallpapers.isEmpty()) {
            // Sorting runs after filtering, so for example "#unlocked" with sortMode 1 lists the
            // unlocked items in reverse parsed order.
            if (sortMode == 1) Collections.reverse(visibleWallpapers);
            else if (sortMode == 2) Collections.sort(visibleWallpapers, new ActivityComparator(14));
        }

        // A fresh adapter is built on every call, so adapter always wraps the current list and
        // onResume's notifyDataSetChanged reaches it.
        adapter = new ParallaxWallpaperAdapter(this, visibleWallpapers);
        recyclerView.setAdapter(adapter);
    }

    // ── Unlock Logic ──────────────────────────────────────────────────────

    public final boolean isUnlocked(ParallaxModel w) {
        // Checks run cheapest first: free items pass, then premium users pass every item, and only
        // then is the stored ID set consulted.
        if (!w.isPaid()) return true;              // Free wallpaper always unlocked
        if (ThemeUtils.isPremium(context)) return true;   // Premium unlocks everything
        return unlockedIds.contains(w.getId());
    }

    // ── Data Parsing ───────────────────────────────────────────────────────

    public final void parseWallpapers(JSONArray arr) throws JSONException {
        // Cleared first so a repeated response replaces the list instead of appending to it.
        allWallpapers.clear();

        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.getJSONObject(i);

            // optString yields an empty string for a missing key, so absent fields become ""
            // rather than null.
            String id = item.optString("_id");
            String title = item.optString("title", "Untitled");
            String category = item.optString("category", "Unknown");
            String original_path = item.optString("original_path");
            String depth_path = item.optString("depth_path");
            String thumb_path = item.optString("thumbnail_path");
            // Thumbnail fallback chain: thumbnail_path, then thumbnail, then the original image
            // path.
            if (thumb_path.isEmpty()) thumb_path = item.optString("thumbnail");
            if (thumb_path.isEmpty()) thumb_path = original_path; // Fallback

            // Fix URLs — prepend base if relative
            if (!original_path.startsWith("http")) original_path = "https://launcher.example/" + original_path;
            if (!depth_path.startsWith("http")) depth_path = "https://launcher.example/" + depth_path;
            if (!thumb_path.isEmpty() && !thumb_path.startsWith("http")) thumb_path = "https://launcher.example/" + thumb_path;

            // Detect paid from wall_price (primary) with is_paid fallback
            boolean isPaid = item.optBoolean("is_paid", false);
            if (!item.has("is_paid") && item.has("isPaid")) {
                isPaid = item.optBoolean("isPaid", false);
            }
            if (item.has("wall_price")) {
                String wallPrice = item.getString("wall_price");
                // Any price other than "free", in any letter case, counts as paid: "Free" gives
                // false, "2.99" gives true.
                isPaid = !"free".equalsIgnoreCase(wallPrice);
            }

            android.util.Log.d("ParallaxWallpaper", "Parsing wallpaper: " + title + " | isPaid: " + isPaid + " | has is_paid field: " + item.has("is_paid"));

            ParallaxModel model = new ParallaxModel(id, title, category, original_path, depth_path, thumb_path, isPaid);
            // A missing downloads field counts as 0.
            model.setDownloads(item.optInt("downloads", 0));
            allWallpapers.add(model);
        }

        // Refresh stored parallax favourites with the freshly parsed data
        WallpaperFavoritesManager favMgr = WallpaperFavoritesManager.getInstance(context);
        // Favourites are refreshed only when some are already stored; every parsed wallpaper is
        // converted and handed over under the "parallax" group.
        if (!((ArrayList) favMgr.entries).isEmpty()) {
            ArrayList<WallpaperEntry> updated = new ArrayList<>(allWallpapers.size());
            for (ParallaxModel m : allWallpapers) {
                updated.add(WallpaperEntry.fromParallax(m));
            }
            favMgr.updateFavorites("parallax", updated);
        }

        // Tabs are built before the first filter, and the loading animation is hidden only after
        // the list is in place.
        buildCategoryTabs();
        filterWallpapers("#all");
        loadingView.setVisibility(View.GONE);
    }

    // ── Category Tabs ──────────────────────────────────────────────────────

    public final void buildCategoryTabs() {
        // Clears old tabs so a rebuild from onResume or a new response does not duplicate them.
        categoryContainer.removeAllViews();

        // Insertion order fixes the tab order: "#all", optional "#unlocked", "#shuffle all", then
        // categories in first-seen order; duplicates are dropped case-sensitively, so "Nature" and
        // "nature" become two tabs.
        Set<String> categories = new LinkedHashSet<>();
        categories.add("#all");

        // The "#unlocked" tab is never offered to premium users
        boolean isPremium = ThemeUtils.isPremium(context);
        boolean showUnlocked;
        if (!isPremium) {
            boolean hasUnlocked = false;
            boolean hasLocked = false;
            // Stops scanning as soon as both an unlocked and a locked wallpaper have been seen.
            for (ParallaxModel w : allWallpapers) {
                if (isUnlocked(w)) hasUnlocked = true;
                else hasLocked = true;
                if (hasUnlocked && hasLocked) break;
            }
            showUnlocked = LocaleUtil.shouldShowUnlockedTab(context, hasUnlocked, hasLocked);
        } else {
            showUnlocked = false;
        }
        if (showUnlocked) {
            categories.add("#unlocked");
        }

        categories.add("#shuffle all");
        for (ParallaxModel w : allWallpapers) {
            if (w.getCategory() != null) categories.add(w.getCategory());
        }

        final int screenWidth = getResources().getDisplayMetrics().widthPixels;

        for (String cat : categories) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacing scales with screen width: at 1080 px the right margin is 27 px, horizontal
            // padding 36 px and vertical padding 18 px.
            params.setMargins(0, 0, screenWidth / 40, 0);
            tv.setLayoutParams(params);

            boolean isUnlockedTab = "#unlocked".equals(cat);
            // The unlocked tab shows a localized label, but its tag stays "#unlocked", so click
            // handling and styling still use the tag.
            tv.setText(isUnlockedTab ? getString(R.string.free_str) : cat);
            tv.setTag(cat);

            final int px = screenWidth / 30;
            final int py = screenWidth / 60;
            tv.setPadding(px, py, px, py);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setTypeface(typeface);

            if (isUnlockedTab) {
                LocaleUtil.styleTab(tv, false);
            }
            // Each listener captures its own cat, records it as selected, restyles all tabs and
            // then filters.
            tv.setOnClickListener(v -> {
                selectedCategory = cat;
                updateTabStyles();
                filterWallpapers(cat);
            });
            categoryContainer.addView(tv);
        }
        // Applied once after all tabs exist so the current selection is highlighted.
        updateTabStyles();
    }

    public final void showError() {
        loadingView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    public final void updateTabStyles() {
        // Density truncated to whole pixels: 2.75 gives a 2 px stroke, and a density below 1 gives
        // 0.
        int stroke = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < categoryContainer.getChildCount(); i++) {
            TextView tv = (TextView) categoryContainer.getChildAt(i);
            String cat = (String) tv.getTag();

            // Tabs that LocaleUtil reports as specially styled get its styling with the selected
            // flag and skip the pill drawable below.
            if (LocaleUtil.isStyledTab(tv)) {
                LocaleUtil.styleTab(tv, cat.equals(selectedCategory));
                continue;
            }

            GradientDrawable bg = new GradientDrawable();
            // A radius this large against a short tab turns the background into a pill shape.
            bg.setCornerRadius(100f);
            int textCol;

            if (cat.equals(selectedCategory)) {
                bg.setColor(context.getColor(R.color.ds_surface_hi));
                bg.setStroke(stroke, context.getColor(R.color.ds_border_strong));
                textCol = context.getColor(R.color.ds_text_primary);
            } else {
                bg.setColor(Color.TRANSPARENT);
                bg.setStroke(stroke, context.getColor(R.color.ds_border));
                textCol = context.getColor(R.color.ds_text_secondary);
            }

            tv.setTextColor(textCol);
            tv.setBackground(bg);
        }
    }

    // Listener registered with WallpaperFavoritesManager while the view exists
    public final ListenerAdapter wallpaperListener = new ListenerAdapter(2, this);
}
