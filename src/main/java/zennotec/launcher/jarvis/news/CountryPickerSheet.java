/*
 * Shows a bottom sheet that lists the news regions from NewsRegionPrefs.REGIONS, with a search box
 * that filters the list, and saves the region the user taps. show builds the sheet from a layout,
 * colours each view from NewsTheme, and makes a RegionAdapter seeded with the stored country and
 * language codes. Each search edit calls adapter.filter, and its result decides whether the list
 * or the empty label is visible. Each row gets a ClickDispatcher built from the adapter and its
 * region; handleRowClick passes a region to the listener made in show, which stores it in
 * NewsRegionPrefs and dismisses the sheet.
 */
package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import unnamed.FullWidthLayoutParams;
import unnamed.ActionDialog;
import unnamed.ThemeUtils;

/**
 * Bottom sheet for picking the news country/language, styled from {@link NewsTheme} colors.
 */
final class CountryPickerSheet {

    /**
     * Never instantiated; only the static show method is used.
     */
    private CountryPickerSheet() {}

    public static void show(Context context) {
        // Scale factor from dp to pixels; at density 2.0 the 22dp corner radius becomes 44px.
        final float density = context.getResources().getDisplayMetrics().density;

        final int accent = NewsTheme.accent(context);
        final ActionDialog sheet = new ActionDialog(context);
        sheet.setContentView(R.layout.sheet_news_region);

        final View root = sheet.findViewById(R.id.newsRegionSheetRoot);
        final TextView title = sheet.findViewById(R.id.tvRegionSheetTitle);
        final EditText search = sheet.findViewById(R.id.etRegionSearch);
        final View dividerColor = sheet.findViewById(R.id.dividerRegionSheet);
        final RecyclerView rv = sheet.findViewById(R.id.rvRegionPicker);
        final TextView empty = sheet.findViewById(R.id.tvRegionEmpty);
        // Do nothing if the layout lacks any of the expected views.
        if (root == null || title == null || search == null || dividerColor == null
                || rv == null || empty == null) return;

        final float r = 22f * density;
        final GradientDrawable rootBg = new GradientDrawable();
        rootBg.setColor(NewsTheme.withAlpha(NewsTheme.surface(context), 0.97f));
        // Values come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded.
        rootBg.setCornerRadii(new float[] { r, r, r, r, 0f, 0f, 0f, 0f });
        // The stroke is never thinner than 1px; at density 0.75 it is 1px and at 3.0 it is 3px.
        rootBg.setStroke(Math.max(1, Math.round(density)), NewsTheme.withAlpha(accent, 0.30f));
        root.setBackground(rootBg);

        title.setTypeface(NewsTheme.font(context));
        title.setTextColor(NewsTheme.withAlpha(accent, 0.85f));
        dividerColor.setBackgroundColor(NewsTheme.withAlpha(accent, 0.22f));

        final GradientDrawable searchBg = new GradientDrawable();
        searchBg.setCornerRadius(12f * density);
        searchBg.setColor(NewsTheme.withAlpha(NewsTheme.surfaceRaised(context), 0.85f));
        searchBg.setStroke(Math.max(1, Math.round(density)), NewsTheme.withAlpha(accent, 0.28f));
        search.setBackground(searchBg);
        search.setTypeface(NewsTheme.font(context));
        search.setTextColor(NewsTheme.ink(context));
        search.setHintTextColor(NewsTheme.withAlpha(NewsTheme.ink(context), 0.40f));
        empty.setTypeface(NewsTheme.font(context));
        empty.setTextColor(NewsTheme.inkDim(context));

        // The stored codes are read once here, so the highlighted row shows the region that was
        // stored when the sheet opened.
        final NewsRegionPrefs prefs = NewsRegionPrefs.getInstance(context);
        final RegionAdapter adapter = new RegionAdapter(context, density,
                prefs.getCountryCode(), prefs.getLanguageCode(), region -> {
            // Country and language are saved together, and the captured sheet is then dismissed,
            // so a tap closes the sheet it came from.
            NewsRegionPrefs.getInstance(context).setRegion(region.code, region.language);
            sheet.dismiss();
        });

        final LinearLayoutManager lm = new LinearLayoutManager(context);
        rv.setLayoutManager(lm);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.setAdapter(adapter);

        // Start scrolled near the currently selected region.
        final int selectedIndex = adapter.indexOfSelected();
        // An index of 0 is already at the top and -1 means no match, so both skip the scroll.
        // Otherwise the selected row is placed 72dp below the top of the list, which is 144px at
        // density 2.0.
        if (selectedIndex > 0) lm.scrollToPositionWithOffset(selectedIndex, Math.round(72 * density));

        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // filter returns how many regions are left; a null Editable is treated as an empty
                // query, which shows every region.
                int visible = adapter.filter(s == null ? "" : s.toString());
                // When nothing matches, the empty label replaces the list; any match brings the
                // list back.
                empty.setVisibility(visible == 0 ? View.VISIBLE : View.GONE);
                rv.setVisibility(visible == 0 ? View.GONE : View.VISIBLE);
            }
        });

        // Keep the root pinned above the soft keyboard when the search box focuses.
        if (sheet.getWindow() != null){
            sheet.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Runs once the dialog is shown, when the Material container design_bottom_sheet can be
        // found. Skipping the collapsed state means a downward drag hides the sheet instead of
        // stopping halfway.
        sheet.setOnShowListener(d -> {
            // Expand the sheet over a transparent background.
            final FrameLayout bottomSheet = sheet.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
            if (sheet.getWindow() != null){
                sheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ThemeUtils.applyWindowTheme(sheet.getWindow());
            }
        });
        sheet.show();
    }

    /**
     * Receives the Region tied to the tapped row.
     */
    public interface OnRegionClickListener {
        void onClick(NewsRegionPrefs.Region region);
    }

    /** Region list with flag, name and language badge; the selected region is highlighted. */
    public static final class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.VH> {
        private final Context ctx;
        private final float density;
        private final OnRegionClickListener clickListener;
        /**
         * selCode and selLang are fixed at construction and decide which row isSelected
         * highlights.
         */
        private final String selCode;
        private final String selLang;
        /**
         * The regions currently visible; it always holds a subset of REGIONS in REGIONS order.
         */
        private final java.util.List<NewsRegionPrefs.Region> shown = new java.util.ArrayList<>();

        public RegionAdapter(Context ctx, float density, String selCode, String selLang,
                             OnRegionClickListener clickListener) {
            this.ctx = ctx;
            this.density = density;
            this.selCode = selCode;
            this.selLang = selLang;
            this.clickListener = clickListener;
            // Starts with every region, so the list is full before the user types anything.
            shown.addAll(NewsRegionPrefs.REGIONS);
        }

        public static final class VH extends RecyclerView.ViewHolder {
            final LinearLayout row;
            final TextView tvFlag, tvName, tvBadge;

            public VH(LinearLayout row, TextView tvFlag, TextView tvName, TextView tvBadge) {
                super(row);
                this.row = row;
                this.tvFlag = tvFlag;
                this.tvName = tvName;
                this.tvBadge = tvBadge;
            }
        }

        /** Filters by display name, API name, code prefix or language name;
         *  returns the new list size. */
        public int filter(String query) {
            // The query is trimmed, so "  de " searches for "de". Display and language names are
            // compared in lowercase under the default locale. The English-lowercased query is
            // matched as a substring of apiName as stored, and as a prefix of the code, so "u"
            // matches any code that starts with "u".
            final String q = query.trim();
            final String qLower = q.toLowerCase(java.util.Locale.getDefault());
            final String qEn = q.toLowerCase(java.util.Locale.ENGLISH);
            // The list is rebuilt from the full REGIONS each time, so deleting characters widens
            // the results again.
            shown.clear();
            for (NewsRegionPrefs.Region r : NewsRegionPrefs.REGIONS) {
                if (q.isEmpty()
                        || r.displayName().toLowerCase(java.util.Locale.getDefault()).contains(qLower)
                        || r.apiName.contains(qEn)
                        || r.code.toLowerCase(java.util.Locale.ENGLISH).startsWith(qEn)
                        || r.languageDisplayName().toLowerCase(java.util.Locale.getDefault())
                        .contains(qLower)) {
                    shown.add(r);
                }
            }
            notifyDataSetChanged();
            return shown.size();
        }

        /** index of the currently selected country/language in the shown list, -1 if absent. */
        public int indexOfSelected() {
            // Returns the first row whose code and language both match the stored pair.
            for (int i = 0; i < shown.size(); i++) {
                if (isSelected(shown.get(i))) return i;
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Sizes in pixels; every row is a fixed 52dp tall with 16dp horizontal padding.
            final int rowH = Math.round(52 * density), padH = Math.round(16 * density),
                    padV = Math.round(4 * density);

            final LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padH, padV, padH, padV);
            row.setLayoutParams(new FullWidthLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowH));

            final TextView tvFlag = new TextView(ctx);
            tvFlag.setTextSize(20f);

            final TextView tvName = new TextView(ctx);
            tvName.setTextSize(15f);
            tvName.setMaxLines(1);
            tvName.setEllipsize(TextUtils.TruncateAt.END);
            // Zero width with weight 1 makes the name take all the space left over, which pushes
            // the badge to the right edge; a long name ends in an ellipsis.
            LinearLayout.LayoutParams nlp =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            nlp.setMarginStart(Math.round(12 * density));
            tvName.setLayoutParams(nlp);

            final TextView tvBadge = new TextView(ctx);
            tvBadge.setTextSize(10f);
            int bpH = Math.round(8 * density), bpV = Math.round(3 * density);
            tvBadge.setPadding(bpH, bpV, bpH, bpV);

            row.addView(tvFlag);
            row.addView(tvName);
            row.addView(tvBadge);

            return new VH(row, tvFlag, tvName, tvBadge);
        }

        @Override
        public void onBindViewHolder(VH h, int position) {
            final NewsRegionPrefs.Region r = shown.get(position);
            final boolean selected = isSelected(r);

            final int accent = NewsTheme.accent(ctx);
            h.tvFlag.setText(r.flag);
            h.tvName.setText(r.displayName());
            h.tvName.setTypeface(NewsTheme.font(ctx));
            h.tvBadge.setText(r.languageDisplayName());
            h.tvBadge.setTypeface(NewsTheme.font(ctx));
            // The very large corner radius gives the badge pill-shaped ends. The stroke is at
            // least 1px, since 0.5dp rounds to 0 at low density.
            GradientDrawable b = new GradientDrawable();
            b.setShape(GradientDrawable.RECTANGLE);
            b.setCornerRadius(100f * density);
            b.setColor(Color.TRANSPARENT);
            b.setStroke(Math.max(1, Math.round(0.5f * density)), NewsTheme.inkDim(ctx));
            h.tvBadge.setBackground(b);
            h.tvBadge.setTextColor(NewsTheme.inkDim(ctx));

            // Both branches set the background and the name colour, because a recycled row would
            // otherwise keep the previous row's highlight.
            if (selected) {
                GradientDrawable sel = new GradientDrawable();
                sel.setCornerRadius(10f * density);
                sel.setColor(NewsTheme.withAlpha(accent, 0.12f));
                h.row.setBackground(sel);
                h.tvName.setTextColor(accent);
            } else {
                h.row.setBackground(null);
                h.tvName.setTextColor(NewsTheme.ink(ctx));
            }


            // A new dispatcher is built on each bind so a recycled row carries the region it now
            // shows.
            h.row.setOnClickListener(new ClickDispatcher(this, 3, r));

        }

        /**
         * Passes the region to the listener given in show.
         */
        static void handleRowClick(RegionAdapter adapter, NewsRegionPrefs.Region r, View v) {
            adapter.clickListener.onClick(r);
        }

        private boolean isSelected(NewsRegionPrefs.Region region) {
            // Country and language must both match, so the same country in another language is not
            // highlighted; a null selCode never matches.
            return region.code.equals(selCode) && region.language.equals(selLang);
        }
    }
}
