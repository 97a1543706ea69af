/*
 * Lets the user pick a tone theme from three tabs, each backed by a tone key in TONE_KEYS.
 * selectTone is the single render path: it marks the chosen tab, sets the blurb, decides whether
 * the free-only pill shows, filters and reorders that tab's tones, and rebuilds the grid of tiles
 * sized to the screen. The pill's toggle and onResume both call it again with the current tab, so
 * the grid follows the freeOnly flag and any change to premium state or the active theme. On the
 * first three visits without an "open_tone" extra, a coach mark fades in over the tabs.
 */
package zennotec.launcher.jarvis.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;
import zennotec.launcher.jarvis.themes.tone.ToneThemeTileView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ClickActionListener;
import unnamed.DeferredTask2;
import unnamed.LocaleUtil;
import unnamed.ScreenLockHelper;
import unnamed.ThemeUtils;
import unnamed.UiTask;
import unnamed.ViewUtils;

public class ThemesActivity extends BaseActivity {

    /**
     * Tone key for each tab position; the label and blurb arrays below use the same order, so all
     * three must keep the same length.
     */
    public static final int[] TONE_KEYS = {0, 1, 2};

    public LinearLayout tabsContainer;
    public TextView toneBlurb;

    public TextView freePill;

    /**
     * Toggled by the free pill; it only filters while the pill is visible for the current tab.
     */
    public boolean freeOnly;
    public GridLayout themeGrid;
    /**
     * Tab position used as an index into TONE_KEYS, not the tone key itself.
     */
    public int selectedTone;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        ScreenLockHelper.enableEdgeToEdge(this);
        View header = findViewById(R.id.themes_header);
        ScreenLockHelper.applyInsetPadding(header,
                findViewById(R.id.themes_scroll));
        ScreenLockHelper.bindHeader(header,
                getString(R.string.tone_themes_title),
                getString(R.string.tone_themes_subtitle), null, new DeferredTask2(8, this));

        tabsContainer = findViewById(R.id.tone_tabs);
        themeGrid = findViewById(R.id.theme_grid);
        toneBlurb = findViewById(R.id.tone_blurb);
        freePill = findViewById(R.id.tone_free_pill);
        freePill.setOnClickListener(v -> {
            freeOnly = !freeOnly;
            selectTone(selectedTone);
        });

        // An explicit "open_tone" extra wins over the default tone.
        boolean hasSavedTone = getIntent().hasExtra("open_tone");
        // An "open_tone" value that matches no key leaves the first tab selected.
        int openTone = hasSavedTone
                ? getIntent().getIntExtra("open_tone", 0)
                : ThemeUtils.getDefaultTone(this);
        selectedTone = 0;
        for (int i = 0; i < TONE_KEYS.length; i++) {
            if (TONE_KEYS[i] == openTone) { selectedTone = i; break; }
        }

        int[] labels = {R.string.tone_night, R.string.tone_dawn, R.string.tone_day};
        for (int i = 0; i < labels.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(labels[i]);
            tab.setBackgroundResource(R.drawable.ds_chip_bg);
            tab.setTextColor(getColor(R.color.ds_text_primary));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ds_text_body));
            tab.setTypeface(ThemeUtils.getAppTypeface(this));
            tab.setGravity(Gravity.CENTER);
            tab.setMaxLines(1);
            int idx = i;
            tab.setOnClickListener(v -> selectTone(idx));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            if (i > 0) lp.setMarginStart(getResources().getDimensionPixelSize(R.dimen.ds_space_sm));
            tabsContainer.addView(tab, lp);
        }

        selectTone(selectedTone);
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.themes_root));

        // Coach mark on the tone tabs, shown on the first three visits.
        if (!hasSavedTone) {
            android.content.SharedPreferences p = MyApplication.getPrefs(this);
            int shown = p.getInt("tone_tabs_coach_shown", 0);
            if (shown < 3) {
                p.edit().putInt("tone_tabs_coach_shown", shown + 1).apply();
                coachView = findViewById(R.id.tone_coach);
                coachCaret = findViewById(R.id.tone_coach_caret);
                TextView coachText = findViewById(R.id.tone_coach_text);
                coachText.setTypeface(ThemeUtils.getAppTypeface(this));
                coachView.setVisibility(View.VISIBLE);
                coachView.setAlpha(0f);
                coachView.animate().alpha(1f).setStartDelay(450).setDuration(220).start();
                // Points at the tab after the selected one, wrapping around: with tab 2 of 3
                // selected the target is 0.
                int target = (selectedTone + 1) % tabsContainer.getChildCount();
                // Posted so it runs after onCreate returns, once all tabs have been added.
                tabsContainer.post(new UiTask(target, 8, this));
            }
        }
    }

    public View coachView;
    public View coachCaret;

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the grid on return so lock badges and the active check follow changes made on
        // other screens.
        if (themeGrid != null) selectTone(selectedTone);
    }

    /**
     * index must be a valid tab position, since it indexes both the blurbs array and TONE_KEYS
     * directly.
     */
    public final void selectTone(int index) {
        selectedTone = index;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedTone;
            tab.setSelected(selected);
            tab.setTextColor(getColor(selected ? R.color.ds_text_primary : R.color.ds_text_secondary));
        }
        int[] blurbs = {R.string.tone_night_blurb, R.string.tone_dawn_blurb, R.string.tone_day_blurb};
        toneBlurb.setText(blurbs[selectedTone]);

        List<JarvisTone> tones = JarvisTones.byTone(TONE_KEYS[selectedTone]);
        boolean hasFree = false, hasPaid = false;
        for (JarvisTone t : tones) {
            if (JarvisTones.isFree(t.id)) hasFree = true; else hasPaid = true;
        }
        // Whether the tab has free tones and paid tones is passed to LocaleUtil, which decides if
        // the pill appears.
        boolean showPill = LocaleUtil.shouldShowFreePill(this, hasFree, hasPaid);
        freePill.setVisibility(showPill ? View.VISIBLE : View.GONE);
        if (showPill) {
            freePill.setTypeface(ThemeUtils.getAppTypeface(this));
            LocaleUtil.bindFreeOnly(freePill, freeOnly);
        }
        // Filtering also needs the pill visible, so a freeOnly left on from another tab does not
        // hide paid tones where the pill is gone.
        if (showPill && freeOnly) {
            ArrayList<JarvisTone> filtered = new ArrayList<>();
            for (JarvisTone t : tones) if (JarvisTones.isFree(t.id)) filtered.add(t);
            tones = filtered;
        }

        themeGrid.removeAllViews();
        // Without premium, free tones come first and paid ones show a lock.
        boolean showLocks = !ThemeUtils.isPremiumUnlocked(this);
        // Stable split: free tones come first in their original order, then paid tones in theirs.
        if (showLocks) {
            java.util.ArrayList<JarvisTone> reordered = new java.util.ArrayList<>(tones.size());
            for (JarvisTone t : tones) if (JarvisTones.isFree(t.id)) reordered.add(t);
            for (JarvisTone t : tones) if (!JarvisTones.isFree(t.id)) reordered.add(t);
            tones = reordered;
        }

        // While a stored custom theme is active, no tone tile is marked as active.
        String activeThemeId = ThemeManager.getInstance(this).getStoredThemeId();
        // A null stored id also counts as custom, since neither equals call matches it.
        boolean customThemeActive = !"default".equals(activeThemeId) && !"default_theme".equals(activeThemeId);

        int gap = getResources().getDimensionPixelSize(R.dimen.ds_screen_margin);
        int halfGap = getResources().getDimensionPixelSize(R.dimen.ds_space_xs);
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int contentWidth = ViewUtils.getContentWidth(this);
        // Column count from the content width, tile width from the display width.
        int targetTileWidth = Math.max(1, (contentWidth - 2 * gap) / 2);
        int usableWidth = displayWidth - 2 * gap;
        int columnCount = Math.max(2, Math.round((float) usableWidth / targetTileWidth));
        themeGrid.setColumnCount(columnCount);
        int tileWidth = usableWidth / columnCount;

        LayoutInflater inf = LayoutInflater.from(this);
        for (int i = 0; i < tones.size(); i++) {
            JarvisTone tone = tones.get(i);
            View tile = inf.inflate(R.layout.item_tone_theme, themeGrid, false);
            ToneThemeTileView swatch = tile.findViewById(R.id.theme_tile);
            TextView name = tile.findViewById(R.id.theme_name);
            ImageView check = tile.findViewById(R.id.theme_check);
            TextView free = tile.findViewById(R.id.theme_free);
            ImageView lock = tile.findViewById(R.id.theme_lock);
            swatch.setTheme(tone);
            name.setText(tone.name);
            name.setTypeface(ThemeUtils.getAppTypeface(this));
            free.setTypeface(ThemeUtils.getAppTypeface(this));
            boolean isFree = JarvisTones.isFree(tone.id);
            free.setVisibility(showLocks && isFree ? View.VISIBLE : View.GONE);
            lock.setVisibility(showLocks && !isFree ? View.VISIBLE : View.GONE);
            boolean isActive = !customThemeActive && ToneThemeManager.isActive(this, tone);
            swatch.setChecked(isActive);
            check.setVisibility(isActive ? View.VISIBLE : View.GONE);
            tile.setOnClickListener(new ClickActionListener(this, 18, tone));

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // The reduced width plus halfGap margins on each side make every cell exactly
            // tileWidth wide.
            lp.width = tileWidth - halfGap * 2;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.setMargins(halfGap, halfGap, halfGap, halfGap);
            // Row and column come from the position: with 4 columns, tile 5 lands in row 1, column
            // 1.
            lp.rowSpec = GridLayout.spec(i / columnCount);
            lp.columnSpec = GridLayout.spec(i % columnCount);
            themeGrid.addView(tile, lp);
        }
    }
}
