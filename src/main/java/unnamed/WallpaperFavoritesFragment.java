/*
 * onCreateView binds the views, sets up a three-column grid, registers favoritesCallback with the
 * WallpaperFavoritesManager singleton and builds the list. onPause unregisters that callback.
 * onResume removes it and then registers it again, so it is never listed twice. refreshList is the
 * one path that rebuilds the chips, checks selectedFilter against the current favorites, filters
 * the entries and refills the adapter in place. Each chip click sets selectedFilter and calls
 * refreshList.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.WallpaperAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the favorited wallpapers in a grid, with chips that filter them by kind.
 */
public class WallpaperFavoritesFragment extends BaseFragment {

    public RecyclerView favoritesGrid;
    public WallpaperAdapter adapter;
    public TextView emptyText;
    public LinearLayout chipContainer;
    public android.view.View chipScroll;
    /**
     * An empty string means all favorites, "#free" means unlocked ones only, and any other value
     * is a wallpaper kind such as "static".
     */
    public String selectedFilter = "";
    public boolean enabled = true;
    public boolean showAll;
    public int screenWidth;
    public Typeface typeface;
    public android.content.Context context;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registered with the favorites manager to hear about changes to the list.
     */
    public final ListenerAdapter favoritesCallback = new ListenerAdapter(0, this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_favorites, container, false);

        context = requireContext();
        typeface = ThemeUtils.getTypeface(context);
        // Pixel width of the display, used below to scale chip margins and padding.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        View rootLayout = view.findViewById(R.id.root_layout);
        ViewCompat3.setInsetsListener(rootLayout, new PaddingInsetsListener(3));

        TextView headerText = view.findViewById(R.id.headerText);
        headerText.setTypeface(typeface);

        chipContainer = view.findViewById(R.id.cat_lin);
        chipScroll = view.findViewById(R.id.chip_scroll);
        emptyText = view.findViewById(R.id.empty_text);
        emptyText.setTypeface(typeface);

        favoritesGrid = view.findViewById(R.id.favorites_grid);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        favoritesGrid.setLayoutManager(layoutManager);

        adapter = new WallpaperAdapter(this);
        favoritesGrid.setAdapter(adapter);

        WallpaperFavoritesManager.getInstance(context).registerCallback(favoritesCallback);

        refreshList();

        return view;
    }

    @Override
    public final void onPause() {
        // context is null if the fragment pauses before onCreateView has run, and then nothing has
        // been registered.
        if (context != null) {
            ((CopyOnWriteArrayList) WallpaperFavoritesManager.getInstance(context).callback).remove(favoritesCallback);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (context != null) {
            WallpaperFavoritesManager favs = WallpaperFavoritesManager.getInstance(context);
            ((CopyOnWriteArrayList) favs.callback).remove(favoritesCallback);
            favs.registerCallback(favoritesCallback);
            refreshList();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Safe to call early, because refreshList returns until the adapter exists and the
        // fragment is added.
        refreshList();
    }

    public final void addChip(String label, String filterKey) {
        TextView chip = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: on a 1080 px wide screen the right margin is 27 px, the horizontal padding 36
        // px and the vertical padding 18 px.
        params.setMargins(0, 0, screenWidth / 40, 0);
        chip.setLayoutParams(params);
        chip.setText(label);
        int p = screenWidth / 30;
        int vp = screenWidth / 60;
        chip.setPadding(p, vp, p, vp);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        chip.setTypeface(typeface);

        boolean isSelected = filterKey.equals(selectedFilter);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(100.0f);
        // Casting truncates the density, so a density of 2.75 gives a 2 px stroke and a density
        // below 1 gives no stroke.
        int pxStroke = (int) getResources().getDisplayMetrics().density;

        if (isSelected) {
            shape.setColor(context.getColor(R.color.ds_surface_hi));
            shape.setStroke(pxStroke, context.getColor(R.color.ds_border_strong));
            chip.setTextColor(context.getColor(R.color.ds_text_primary));
        } else {
            shape.setColor(Color.TRANSPARENT);
            shape.setStroke(pxStroke, context.getColor(R.color.ds_border));
            chip.setTextColor(context.getColor(R.color.ds_text_secondary));
        }

        chip.setBackground(shape);
        if ("#free".equals(filterKey)) {
            // The free chip gets extra styling on top of the shared base look.
            LocaleUtil.styleFreeChip(chip, isSelected);
        }
        // The click rebuilds every chip, including this one, so the selected styling moves to the
        // chip just tapped.
        chip.setOnClickListener(view -> {
            selectedFilter = filterKey;
            refreshList();
        });
        chipContainer.addView(chip);
    }

    public final void refreshList() {
        if (adapter == null || !isAdded()) {
            return;
        }
        WallpaperFavoritesManager favs = WallpaperFavoritesManager.getInstance(context);
        // Copies the manager's list so that changes made by callbacks do not disturb the loops
        // below. The cast requires entries to be an ArrayList.
        List<WallpaperEntry> all = new ArrayList<>((ArrayList<WallpaperEntry>) favs.entries);

        // LinkedHashSet drops repeated kinds and keeps them in first-seen order.
        Set<String> kinds = new LinkedHashSet<>();
        boolean hasFreeFav = false, hasLockedFav = false;
        for (WallpaperEntry e : all) {
            kinds.add(e.kind);
            // Each entry counts toward exactly one of locked or free.
            if (e.isLocked(context)) hasLockedFav = true;
            else hasFreeFav = true;
        }

        boolean showFreeChip = LocaleUtil.shouldShowFreeChip(context, hasFreeFav, hasLockedFav);
        // Drop a filter that no longer matches any favorite.
        if ("#free".equals(selectedFilter)) {
            if (!showFreeChip) selectedFilter = "";
        } else if (!"".equals(selectedFilter) && !kinds.contains(selectedFilter)) {
            selectedFilter = "";
        }

        int total = all.size();
        chipContainer.removeAllViews();
        // With no favorites the whole chip row is hidden, and the empty text below becomes
        // visible.
        if (total == 0) {
            chipScroll.setVisibility(android.view.View.GONE);
        } else {
            chipScroll.setVisibility(android.view.View.VISIBLE);
            // The "All" chip shows the total count. Kind chips appear only when there are at least
            // two distinct kinds, and only for the three known kinds.
            addChip(getString(R.string.wallpaper_fav_chip_all, total), "");
            if (showFreeChip) addChip(getString(R.string.free_str), "#free");
            if (kinds.size() >= 2) {
                if (kinds.contains("static")) addChip(getString(R.string.wallpaper_fav_chip_static), "static");
                if (kinds.contains("live")) addChip(getString(R.string.wallpaper_fav_chip_live), "live");
                if (kinds.contains("parallax")) addChip(getString(R.string.wallpaper_fav_chip_4d), "parallax");
            }
        }

        List<WallpaperEntry> filtered = new ArrayList<>();
        for (WallpaperEntry e : all) {
            // An empty filter keeps every entry and a kind filter keeps matching kinds. With
            // "#free", an entry of any kind is still kept when it is unlocked.
            if (!"".equals(selectedFilter) && !selectedFilter.equals(e.kind)) {
                if (!("#free".equals(selectedFilter) && !e.isLocked(context))) continue;
            }
            filtered.add(e);
        }

        // Refills the adapter's own list in place and notifies it, because the adapter reads that
        // list directly.
        ArrayList items = adapter.items;
        items.clear();
        items.addAll(filtered);
        adapter.notifyDataSetChanged();
        // The empty text appears whenever the filtered list is empty, whether there are no
        // favorites at all or none match the filter.
        emptyText.setVisibility(filtered.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

}
