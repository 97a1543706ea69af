package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import zennotec.launcher.jarvis.R;

/**
 * The category filter row of the app pickers: one chip "All" and one chip a category (key of
 * CategoryMapper.categories) that the given packages belong to (per PackageCategories). A tap
 * (ClickActionListener3 kind 4) picks that category, or clears it when it was picked; the
 * listener (a StyleListener) is told the chosen key, null for "All".
 */
public final class TextStyleState {
    public final Context context;
    /** The row's scroll container; hidden while there is no category to offer. */
    public final View scroll;
    public final LinearLayout row;
    public final Object listener;
    /** The chosen category key, null for all (set by the chip taps). */
    public Object value;
    /** The same choice as value, as the filters read it (kept by notifyChanged). */
    public Object selectedCategory;
    public final ArrayList<String> packages = new ArrayList<>();
    public final ArrayList<String> shownCategories = new ArrayList<>();
    public final ArrayList<TextView> chips = new ArrayList<>();

    public TextStyleState(Context context, View scroll, LinearLayout row, Object listener) {
        this.context = context;
        this.scroll = scroll;
        this.row = row;
        this.listener = listener;
    }

    /** The packages of the list; the chips follow the categories they belong to. */
    public void setItems(List items) {
        packages.clear();
        if (items != null) {
            for (Object item : items) {
                if (item != null) packages.add(item.toString());
            }
        }
        Map known = PackageCategories.categories;
        if (PackageCategories.indexReady || !known.isEmpty()) {
            update(categoriesOf(known));
            return;
        }
        // The category index is read from disk off the main thread; the row is built when done.
        update(new ArrayList());
        final Context app = context.getApplicationContext();
        final ArrayList<String> snapshot = new ArrayList<>(packages);
        new Thread(() -> {
            Collection found;
            try {
                found = categoriesOf(PackageCategories.buildIndex(app), snapshot);
            } catch (Exception e) {
                Log.w("CategoryFilter", "category index unreadable", e);
                return;
            }
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable3(this, 12, found));
        }, "category-filter").start();
    }

    public void applyPackages(List items) {
        setItems(items);
    }

    private Collection categoriesOf(Map index) {
        return categoriesOf(index, packages);
    }

    private static Collection categoriesOf(Map index, List<String> pkgs) {
        HashSet<String> found = new HashSet<>();
        for (String pkg : pkgs) {
            Object category = index.get(pkg);
            if (category != null) found.add(category.toString());
        }
        return found;
    }

    /** Builds the chips for these category keys (catalogue order); a lost choice is cleared. */
    public void update(Collection categories) {
        shownCategories.clear();
        for (String key : CategoryMapper.categories) {
            if (categories != null && categories.contains(key)) shownCategories.add(key);
        }
        if (categories != null) {
            for (Object key : categories) {
                if (key != null && !shownCategories.contains(key.toString())) shownCategories.add(key.toString());
            }
        }
        boolean lost = value != null && !shownCategories.contains(value.toString());
        if (lost) value = null;
        row.removeAllViews();
        chips.clear();
        if (shownCategories.isEmpty()) {
            scroll.setVisibility(View.GONE);
        } else {
            scroll.setVisibility(View.VISIBLE);
            addChip(context.getString(R.string.category_filter_all), null);
            for (String key : shownCategories) addChip(titleOf(key), key);
        }
        notifyChanged();
        if (lost && listener instanceof StyleListener) ((StyleListener) listener).onChanged(null);
    }

    private String titleOf(String key) {
        Object res = CategoryMapper.categoryTitles.get(key);
        if (res instanceof Integer) {
            try {
                return context.getString((Integer) res);
            } catch (RuntimeException ignored) {
            }
        }
        return key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
    }

    private void addChip(String title, String key) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView chip = new TextView(context);
        chip.setText(title);
        chip.setTag(key);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        Typeface face = ThemeUtils.getTypeface(context);
        if (face != null) chip.setTypeface(face);
        int h = Math.round(14 * density), v = Math.round(6 * density);
        chip.setPadding(h, v, h, v);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(Math.round(8 * density));
        chip.setLayoutParams(lp);
        chip.setOnClickListener(new ClickActionListener3(this, 4, key));
        chips.add(chip);
        row.addView(chip);
    }

    /** Restyles the chips for the current choice. */
    public void notifyChanged() {
        selectedCategory = value;
        float density = context.getResources().getDisplayMetrics().density;
        int accent = ThemeUtils.getPrimeColor(context);
        int text = ThemeUtils.getTextColor(context);
        for (TextView chip : chips) {
            Object key = chip.getTag();
            boolean selected = key == null ? value == null : key.equals(value);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(16 * density);
            bg.setStroke(Math.max(1, Math.round(density)), selected ? accent : ThemeUtils.withAlpha(text, 90));
            bg.setColor(selected ? ThemeUtils.withAlpha(accent, 60) : 0);
            chip.setBackground(bg);
            chip.setTextColor(selected ? accent : text);
        }
    }
}
