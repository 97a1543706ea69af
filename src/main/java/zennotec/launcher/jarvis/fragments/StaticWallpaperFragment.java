/*
 * Fragment that shows static wallpapers in a three-column grid with a row of category chips.
 * onCreateView wires the views, shows a lone "#all" chip, and starts a JSON POST request and a
 * showcase load whose results go to StaticWallpaperCallback. Data flows from allWallpapers through
 * applyFilter into filteredWallpapers, and rebuildItems turns that into the adapter's rows. Under
 * "#all", the rows also get leading tiles, the user's own photos and an optional showcase row. The
 * favourites listener is registered in onCreateView and removed in onDestroyView, and the
 * background executor is shut down in onDestroy.
 */
package zennotec.launcher.jarvis.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.ActivityComparator;
import unnamed.AppHelpers;
import unnamed.BaseFragment;
import unnamed.ChitrShowcaseUtil;
import unnamed.ClickActionHandler;
import unnamed.ClickActionListener;
import unnamed.ClickHandler;
import unnamed.FileSelector;
import unnamed.FullWidthLayoutParams;
import unnamed.ListenerAdapter;
import unnamed.LocaleUtil;
import unnamed.NoTelephonyEvent;
import unnamed.PickContractFactory;
import unnamed.RequestQueueProvider;
import unnamed.SettingsClickListener;
import unnamed.StaticWallpaperCallback;
import unnamed.StaticWallpaperRefresher;
import unnamed.ThemeUtils;
import unnamed.ViewActionRunnable;
import unnamed.ViewCompat3;
import unnamed.WallpaperEntry;
import unnamed.WallpaperFavoritesManager;
import unnamed.WallpaperItem;
import unnamed.WidgetSpanLookup;

public class StaticWallpaperFragment extends BaseFragment {
    /**
     * One grid row; as rebuildItems builds them, wall is set only for type 0 and photo only for
     * type 3, and both stay null otherwise.
     */
    public static final class Item {

        final int type;
        final WallpaperItem wall;
        final File photo;

        public Item(int type, WallpaperItem wall, File photo) {
            this.type = type;
            this.wall = wall;
            this.photo = photo;
        }
        // types: 0 wallpaper, 1 and 2 leading tiles, 3 own photo, 4 empty state, 5 showcase row
    }

    /**
     * The same instance is registered with the favourites manager and later removed from it, so it
     * must stay a single final object.
     */
    public final ListenerAdapter changeListener;

    /**
     * The full unfiltered list, used for filtering, chip building and persistWallpapers;
     * onCreateView clears it before the request is sent.
     */
    public final ArrayList<WallpaperItem> allWallpapers;
    public ArrayList loadedWallpapers;

    /**
     * Fixed when the fragment is constructed: the configured base address plus "/api/get".
     */
    public final String apiUrl;
    public RelativeLayout rootLayout;
    public RecyclerView wallpaperGrid;
    public LinearLayout combinedBox;
    public StaticWallpaperAdapter adapter;
    public TextView selectedCategoryView;
    public ProgressBar progressBar;
    public TextView categoryText;
    public LinearLayout categoryLayout;
    public CheckBox blurCheckBox;
    public final ActivityResultLauncher pickerLauncher;
    public Context context;
    public int screenWidth;
    public Typeface typeface;
    public boolean isLoaded;
    public boolean isImporting;

    public StaticWallpaperFragment() {
        apiUrl = System.getProperty("jarvis.wallpapers.url", "https://wallpapers.example") + "/api/get";
        allWallpapers = new ArrayList<>();
        loadedWallpapers = new ArrayList<>();
        // The initial "#all" filter means rebuildItems shows the leading tiles and own photos even
        // before any data has loaded.
        currentFilter = "#all";
        mayRefresh = true;
        filteredWallpapers = new ArrayList<>();
        // Starts empty, so no showcase row appears until the list is replaced.
        showcases = Collections.emptyList();
        backgroundExecutor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        changeListener = new ListenerAdapter(3, this);
        // Result launchers must be registered before the fragment starts, and registering them in
        // the constructor guarantees that.
        pickerLauncher = registerForActivityResult(new PickContractFactory(0),
                new StaticWallpaperCallback(this));
        selectedCategoryView = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.wallpaper_activity, container, false);
        // rebuildItems returns early until both context and adapter are set, which happens here
        // and a few lines below.
        context = requireContext();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        combinedBox = (LinearLayout) view.findViewById(R.id.container_box);
        wallpaperGrid = (RecyclerView) view.findViewById(R.id.wallpaper_grid);
        categoryLayout = (LinearLayout) view.findViewById(R.id.cat_lin);
        blurCheckBox = (CheckBox) view.findViewById(R.id.checkbox_blur);
        SeekBar seekBarDim = (SeekBar) view.findViewById(R.id.seekbar_dim);
        TextView tvDimValue = (TextView) view.findViewById(R.id.label_dim_value);

        typeface = ThemeUtils.getTypeface(context);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        categoryText = (TextView) view.findViewById(R.id.categoryText);
        ViewCompat3.setOnApplyWindowInsetsListener(rootLayout, new NoTelephonyEvent(1));

        // The grid uses three columns, and per-row span widths come from the lookup installed
        // below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        adapter = new StaticWallpaperAdapter(this);
        gridLayoutManager.setSpanSizeLookup(new WidgetSpanLookup(2, this));
        wallpaperGrid.setLayoutManager(gridLayoutManager);
        wallpaperGrid.setAdapter(adapter);
        combinedBox.setVisibility(View.VISIBLE);
        // Until the categories arrive, the chip row holds only a highlighted "#all" chip.
        categoryLayout.removeAllViews();

        TextView tab = createChip("#all");
        highlightChip(tab);

        categoryLayout.addView(tab);

        rebuildItems();

        allWallpapers.clear();

        progressBar.setVisibility(View.VISIBLE);
        // The map is turned into the JSON request body.
        HashMap<String, String> params = new HashMap<>();
        params.put("myval", "YOUR_API_KEY");
        JSONObject jsonObject = new JSONObject(params);
        StaticWallpaperCallback responseListener = new StaticWallpaperCallback(this);
        StaticWallpaperCallback errorListener = new StaticWallpaperCallback(this);
        // In Volley, method 1 is POST. The same callback class receives both the success and the
        // error.
        JsonObjectRequest request = new JsonObjectRequest(1, apiUrl, jsonObject, responseListener, errorListener);
        // The timeout is 3000 ms with one retry and a backoff multiplier of 1.0, so the retry also
        // waits 3000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        RequestQueueProvider.get(context).add(request);
        // Showcase items load independently of the wallpaper request, through their own callback.
        ChitrShowcaseUtil.loadItems(context, new StaticWallpaperCallback(this));

        // The box is checked before the listener is attached, so restoring the saved state does
        // not trigger the listener.
        if (MyApplication.getPrefs(context).getBoolean("wallpaper_blurr_sync", false)) {
            blurCheckBox.setChecked(true);
        }
        blurCheckBox.setOnCheckedChangeListener(new SettingsClickListener(6, this));

        TextView headerText = (TextView) view.findViewById(R.id.headerText);
        ImageView imageView = view.findViewById(R.id.arrowImage);
        headerText.setTypeface(typeface);
        categoryText.setTypeface(typeface);
        // Normalises the label's case; for example, "DAILY PICKS" becomes "Daily picks".
        String text = categoryText.getText().toString();
        if (text.length() > 0) {
            text = text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
            categoryText.setText(text);
        }
        imageView.setOnClickListener(new ClickActionListener(this, 14, imageView));
        blurCheckBox.setTypeface(typeface);
        ImageView sortIcon = view.findViewById(R.id.sort_icon);
        sortIcon.setOnClickListener(new ClickHandler(27, this));
        blurCheckBox.setButtonTintList(ColorStateList.valueOf(context.getColor(R.color.ds_text_primary)));
        WallpaperFavoritesManager.getInstance(context).registerCallback(changeListener);

        return view;
    }

    @Override
    public final void onDestroy() {
        // shutdown lets tasks already queued finish but accepts no new ones.
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        Context context = this.context;
        // context is set only in onCreateView, so a fragment whose view was never created has
        // nothing to unregister.
        if (context != null) {
            ((CopyOnWriteArrayList) WallpaperFavoritesManager.getInstance(context).callback).remove(changeListener);
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the chip row needs rebuilding, buildCategoryChips resets the filter and reapplies
        // it. Otherwise only the rows are rebuilt, which rereads the own-photo directory.
        if (LocaleUtil.needsRebuild(categoryLayout)) {
            buildCategoryChips(allWallpapers);
        } else {
            rebuildItems();
        }
    }

    public boolean mayRefresh;

    // Allows one refresh request, then blocks further ones for 600 ms.
    public final boolean tryRequestRefresh() {
        // Example: two calls 100 ms apart return true and then false, and a call made after 600 ms
        // returns true again. The reset is posted to the main looper.
        if (!mayRefresh) return false;
        mayRefresh = false;
        mainHandler.postDelayed(() -> mayRefresh = true, 600);
        return true;
    }

    public final ExecutorService backgroundExecutor;
    public final Handler mainHandler;
    public ArrayList<WallpaperItem> filteredWallpapers;
    public String currentFilter;

    /**
     * Sizes scale with the screen width; at 1080 px the right margin is 27 px, the horizontal
     * padding 36 px and the vertical padding 18 px.
     */
    public final TextView createChip(String text) {
        TextView v = new TextView(context);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 0, screenWidth / 40, 0);
        v.setLayoutParams(params);
        v.setText(text);
        v.setPadding(screenWidth / 30, screenWidth / 60, screenWidth / 30, screenWidth / 60);

        // ✅ Text color
        v.setTextColor(context.getColor(R.color.ds_text_secondary));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        v.setTypeface(typeface);

        // ✅ Rounded background with stroke
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT); // Transparent fill for outline look
        drawable.setCornerRadius(100f); // pill shape

        int strokeWidth = (int) (1 * getResources().getDisplayMetrics().density); // 1dp stroke
        int strokeColor = context.getColor(R.color.ds_border);
        drawable.setStroke(strokeWidth, strokeColor);

        v.setBackground(drawable);

        return v;
    }

    public final void highlightChip(TextView chip) {
        // Accent chips keep their accent style, applied with the flag set to true. Other chips get
        // a filled surface background, a strong border and primary text colour.
        boolean accent = LocaleUtil.isAccentChip(chip);
        if (accent) {
            LocaleUtil.applyAccentStyle(chip, true);
            return;
        } else {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(context.getColor(R.color.ds_surface_hi));   // background color
            bg.setCornerRadius(100f);                // match the chip radius
            int strokeWidth = (int) (1 * getResources().getDisplayMetrics().density);
            bg.setStroke(strokeWidth, context.getColor(R.color.ds_border_strong)); // border color
            chip.setBackground(bg);
            chip.setTextColor(context.getColor(R.color.ds_text_primary));
        }
    }

    public final boolean isUnlocked(WallpaperItem wall) {
        // Pro users have everything unlocked. Otherwise only a price equal to "free", in any case,
        // counts, and because the literal is compared against the price, a null price counts as
        // locked.
        return ThemeUtils.isPro(context) || "free".equalsIgnoreCase(wall.price);
    }

    private boolean shouldShowUnlockedChip(ArrayList<WallpaperItem> list) {
        // Pro users never get the chip. Otherwise the loop stops as soon as both a locked and an
        // unlocked wallpaper have been seen, and an empty list leaves both flags false.
        if (ThemeUtils.isPro(context)) return false; // pro
        boolean hasUnlocked = false, hasLocked = false;

        for (WallpaperItem w : list) {
            if (isUnlocked(w)) hasUnlocked = true;
            else hasLocked = true;

            if (hasUnlocked && hasLocked) break;
        }

        return LocaleUtil.shouldShowUnlocked(context, hasUnlocked, hasLocked);
    }

    public final void buildCategoryChips(ArrayList<WallpaperItem> list) {
        // Nothing is built unless the fragment is attached to an activity.
        if (!isAdded() || getActivity() == null) return;
        // The LinkedHashSet drops duplicate categories and keeps the order they were first seen.
        Set<String> categories = new LinkedHashSet<>();
        for (WallpaperItem w : list) categories.add(w.category);
        ArrayList<String> cats = new ArrayList<>();
        // For categories Nature, City, Nature, the chips read "#all (3)", "#unlocked" if shown,
        // "#shuffle all", "Nature" and "City".
        cats.add("#all (" + list.size() + ")");
        // the unlocked chip depends on the mix of locked and unlocked wallpapers
        if (shouldShowUnlockedChip(list)) cats.add("#unlocked");
        cats.add("#shuffle all");
        cats.addAll(categories);
        currentFilter = "#all";
        categoryLayout.removeAllViews();
        for (int i = 0; i < cats.size(); i++) {
            boolean isFreeChip = "#unlocked".equals(cats.get(i));
            // The free chip shows a localised label, but cats keeps "#unlocked" so the click
            // handler receives the internal key.
            TextView chip = createChip(isFreeChip ? getString(R.string.free_str) : cats.get(i));
            if (isFreeChip) LocaleUtil.applyAccentStyle(chip, false);
            final int index = i;
            if (index == 0) {
                selectedCategoryView = chip;
                highlightChip(chip);
            }
            chip.setOnClickListener(new ClickActionHandler(this, cats, index, chip, 4));
            categoryLayout.addView(chip);
        }
        applyFilter(currentFilter);
    }

    public final void applyFilter(String filter) {
        // Matching ignores case, and any filter not recognised as a special key is treated as a
        // category name.
        ArrayList<WallpaperItem> filtered = new ArrayList<>();
        if (filter.equalsIgnoreCase("#all")) {
            filtered.addAll(allWallpapers);
        } else if (filter.equalsIgnoreCase("#shuffle all")) {
            // The copy is shuffled, so allWallpapers keeps its order.
            filtered.addAll(allWallpapers);
            Collections.shuffle(filtered);
        } else if (filter.equalsIgnoreCase("#unlocked")) {
            for (WallpaperItem wall : allWallpapers)
                if (isUnlocked(wall)) filtered.add(wall);
        } else {
            for (WallpaperItem wall : allWallpapers)
                if (wall.category.equalsIgnoreCase(filter)) filtered.add(wall);
        }
        // currentFilter is not changed here, and rebuildItems uses it to decide on the leading
        // tiles, so callers must set it themselves.
        filteredWallpapers = filtered;
        rebuildItems();
        wallpaperGrid.scrollToPosition(0);
    }

    /**
     * The empty-state row is added only when this is set and allWallpapers is empty.
     */
    public boolean showEmptyState;

    public List showcases;

    public final void rebuildItems() {
        if (adapter == null || context == null) return;
        ArrayList<Item> next = new ArrayList<>();
        // The exact, case-sensitive "#all" check is what adds the two leading tiles and the own
        // photos ahead of the wallpapers.
        if ("#all".equals(currentFilter)) {
            next.add(new Item(1, null, null));
            next.add(new Item(2, null, null));
            // listFiles returns null when the directory cannot be listed. Only regular, non-empty
            // files from the sorted result become photo rows.
            File[] files = AppHelpers.getOwnWallpaperDir(context).listFiles(new FileSelector(5));
            ArrayList<File> il = new ArrayList<>();
            if (files != null) {
                Arrays.sort(files, new ActivityComparator(12));
                for (File f : files) if (f.isFile() && f.length() > 0) il.add(f);
            }
            for (File f : il) next.add(new Item(3, null, f));
        }
        for (WallpaperItem wall : filteredWallpapers) next.add(new Item(0, wall, null));

        int size = next.size();
        // Needing at least three rows keeps index 3 valid. With no photos, the order becomes tile,
        // tile, first wallpaper, showcase row, then the remaining wallpapers.
        if ("#all".equals(currentFilter) && size >= 3 && !showcases.isEmpty()) {
            if (!ChitrShowcaseUtil.isShowcaseHidden(context, "wallpaper_row")) {
                next.add(3, new Item(5, null, null));
            }
        }
        if (showEmptyState && allWallpapers.isEmpty()) {
            next.add(new Item(4, null, null));
        }
        // The adapter's list is replaced in place and fully invalidated, so every visible row
        // rebinds.
        StaticWallpaperAdapter adapter = this.adapter;
        ArrayList items = adapter.items;
        items.clear();
        items.addAll(next);
        adapter.notifyDataSetChanged();
    }

    public static void animatePress(View view) {
        // Shrinks the view to 90% over 150 ms, then runs the end action.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).withEndAction(new ViewActionRunnable(13, view)).start();
    }

    /**
     * Mirrors the static wallpapers into the saved entries, once any entries exist.
     */
    public final void persistWallpapers() {
        WallpaperFavoritesManager mgr = WallpaperFavoritesManager.getInstance(context);
        if (((ArrayList) mgr.entries).isEmpty()) return; // nothing stored yet
        // Every static wallpaper is converted and handed over as the full list under the "static"
        // group.
        ArrayList<WallpaperEntry> cloned = new ArrayList<>(allWallpapers.size());
        for (WallpaperItem w : allWallpapers) cloned.add(WallpaperEntry.fromStatic(w));
        mgr.updateFavorites("static", cloned);
    }

    /**
     * Looks up a cell's views once; WallpaperAdapter also uses it for saved entries.
     */
    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView wallImg;
        public ImageView wallLock;
        public TextView downloadCountText;
        public TextView ownBadge;
        public TextView typeBadge;   // shown for live and parallax kinds
        public ImageView favButton;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            wallImg = itemView.findViewById(R.id.imageView13);
            wallLock = itemView.findViewById(R.id.lock_icon);
            downloadCountText = itemView.findViewById(R.id.download_count_text);
            ownBadge = itemView.findViewById(R.id.own_badge);
            typeBadge = itemView.findViewById(R.id.type_badge);
            favButton = itemView.findViewById(R.id.fav_button);
        }
    }

    /** Full-width showcase strip row; negative margins cancel the grid's side padding. */
    public final class ShowcaseViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        /**
         * This cast is valid because field initialisers run after super(), which receives a
         * ChitrShowcaseStrip as itemView.
         */
        final ChitrShowcaseStrip strip = (ChitrShowcaseStrip) itemView;

        public ShowcaseViewHolder(ViewGroup parent) {
            super(new ChitrShowcaseStrip(
                    parent.getContext(), R.string.chitr_showcase_label, "wallpaper_row"));
            ViewGroup.MarginLayoutParams lp = new FullWidthLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // For example, with 16 px of grid padding on each side the margins become -16 px, and
            // the strip spans the full width.
            lp.leftMargin = -parent.getPaddingLeft();
            lp.rightMargin = -parent.getPaddingRight();
            strip.setLayoutParams(lp);
            strip.setFooterLabel(R.string.chitr_showcase_jarvis_label);
            int top = getResources().getDimensionPixelSize(R.dimen.ds_space_lg);
            int bot = getResources().getDimensionPixelSize(R.dimen.ds_space_sm);
            strip.setPadding(0, top, 0, bot);
            strip.setOnClose(new StaticWallpaperRefresher(StaticWallpaperFragment.this));
        }
    }
}
