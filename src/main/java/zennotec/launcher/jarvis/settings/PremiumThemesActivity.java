/*
 * Shows the theme catalogue as a row of category chips above a grid of cards for the selected
 * category. onCreate shows a cached catalogue at once when one exists, then starts a
 * PremiumThemeFeed load on a Volley queue and hands this activity to its callback. showThemes
 * rebuilds the chips and fills chipViews and chipKeys in the same order, then calls refreshList.
 * refreshList rebuilds the cards from themes, filtered by selectedCategory. Every request carries
 * TAG, so onDestroy can cancel whatever is still pending.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.PremiumThemeFeed;
import zennotec.launcher.jarvis.themes.PremiumThemeLook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ClickActionListener;
import unnamed.PremiumThemesCallback;
import unnamed.ScreenLockHelper;
import unnamed.TaskRunnable6;

/**
 * The premium theme packs of the theme server, filtered by category chips. A tap opens the pack's
 * page ({@link ThemePreviewActivity}), where it is downloaded and applied, or unlocked.
 */
public class PremiumThemesActivity extends BaseActivity {
    /**
     * The request tag; onDestroy cancels by this tag.
     */
    private static final String TAG = "PremiumThemes";

    public Context context;
    /** "all" or a category of the catalogue. */
    public String selectedCategory = "all";
    /** Parallel lists: the chip views and the category key of each. */
    public final ArrayList chipViews = new ArrayList();
    public final ArrayList chipKeys = new ArrayList();
    /**
     * Stays empty until a catalogue is shown, so an early refreshList adds no cards and shows only
     * the empty text.
     */
    public List<JarvisTheme> themes = Collections.emptyList();
    public LinearLayout chipRow;
    public GridLayout grid;
    public TextView emptyText;
    /**
     * Created in onCreate after the cached list is shown; onDestroy checks it for null before
     * using it.
     */
    public RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_premium_themes_themes);
        ScreenLockHelper.enableEdgeToEdge(this);
        View header = findViewById(R.id.dsHeader);
        ScreenLockHelper.applyInsetPadding(header, findViewById(R.id.premium_scroll));
        ScreenLockHelper.bindHeader(header, getString(R.string.sr_premium_themes_title),
                getString(R.string.theme_catalog_premium_story), null, new TaskRunnable6(25, this));
        chipRow = findViewById(R.id.premium_chips);
        grid = findViewById(R.id.premium_grid);
        emptyText = findViewById(R.id.premium_empty);
        // Null when nothing is cached, and then the grid stays empty until the load answers.
        List<JarvisTheme> cached = PremiumThemeFeed.cached();
        if (cached != null) showThemes(cached);
        // The queue is built on the application context, not on the activity.
        queue = Volley.newRequestQueue(getApplicationContext());
        PremiumThemeFeed.load(queue, TAG, new PremiumThemesCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            queue.cancelAll(TAG);
            // Pending requests are cancelled first, then the queue's threads are stopped.
            queue.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entitlements may have changed in the shop.
        refreshList();
    }

    /** Shows a catalogue: one chip a category, then the cards of the selected one. */
    public final void showThemes(List<JarvisTheme> list) {
        themes = list;
        chipRow.removeAllViews();
        chipViews.clear();
        chipKeys.clear();
        // The keys are "all" first, then each non-empty category in first-seen order with no
        // repeats. For example, categories Neon, null, Dark, Neon give all, Neon, Dark.
        ArrayList<String> keys = new ArrayList<>();
        keys.add("all");
        for (JarvisTheme theme : list) {
            String category = theme.getCategory();
            if (category != null && !category.isEmpty() && !keys.contains(category)) keys.add(category);
        }
        // When a new catalogue no longer has the selected category, the selection falls back to
        // "all" so the grid does not go blank.
        if (!keys.contains(selectedCategory)) selectedCategory = "all";
        int gap = LookTiles.dp(this, 8);
        for (String key : keys) {
            TextView chip = new TextView(this);
            // Only the "all" chip gets a translated label; every other chip shows the raw category
            // key.
            chip.setText("all".equals(key) ? getString(R.string.premium_themes_all) : key);
            chip.setGravity(Gravity.CENTER);
            chip.setMinHeight(LookTiles.dp(this, 40));
            chip.setPadding(LookTiles.dp(this, 18), 0, LookTiles.dp(this, 18), 0);
            // The selected chip gets the selected background and the primary text colour; the
            // others get the unselected pair.
            boolean selected = key.equals(selectedCategory);
            chip.setBackgroundResource(selected ? R.drawable.ds_chip_selected : R.drawable.ds_chip_unselected);
            chip.setTextColor(getColor(selected ? R.color.ds_text_primary : R.color.ds_text_secondary));
            chip.setOnClickListener(new ClickActionListener(this, 10, key));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(gap);
            chipRow.addView(chip, lp);
            chipViews.add(chip);
            chipKeys.add(key);
        }
        refreshList();
    }

    /** Rebuilds the cards of the selected category. */
    public final void refreshList() {
        // Returns when the views are not bound yet.
        if (grid == null) return;
        grid.removeAllViews();
        // The image host's base comes from a system property, with a built-in default when the
        // property is unset.
        String base = System.getProperty("jarvis.themes.url", "https://themes.example/");
        int shown = 0;
        for (JarvisTheme theme : themes) {
            // Outside "all", a theme shows only if its category equals the selection, so a theme
            // with no category appears only under "all".
            if (!"all".equals(selectedCategory) && !selectedCategory.equals(theme.getCategory())) continue;
            FrameLayout frame = new FrameLayout(this);
            frame.setBackgroundResource(R.drawable.ds_card_bg);
            frame.setClipToOutline(true);
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(theme.getFullThumbUrl(base)).placeholder(R.drawable.placeholder_theme).into(thumb);
            frame.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Recomputed on every rebuild, which is what lets onResume pick up a purchase.
            boolean locked = !PremiumThemeLook.isEntitled(this, theme);
            // Catalogue cards are never marked active.
            View tile = LookTiles.tile(this, frame, theme.getName(), false, locked);
            // The theme goes whole as a Serializable extra under "extra_theme".
            tile.setOnClickListener(v -> startActivity(new Intent(this, ThemePreviewActivity.class).putExtra("extra_theme", theme)));
            grid.addView(tile, LookTiles.params(this));
            shown++;
        }
        // Shown when no card was added, whether the catalogue is empty or the filter matched
        // nothing.
        emptyText.setVisibility(shown == 0 ? View.VISIBLE : View.GONE);
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.premium_root));
    }
}
