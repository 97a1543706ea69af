/*
 * Lets the user pick, size and color the launcher's reactor emblem and configure the pulse
 * animation around it. Two kinds of style tile go in one horizontal row, live cores drawn by
 * ReactorDrawable and bundled bitmaps, and the tile that matches the saved choice is highlighted
 * and scrolled into view. onCreate builds slider, switch and color rows whose changes go to
 * ReactorSettingsHandler and the click listeners. onStart rebuilds the tiles and resizes the hero
 * preview from the hero card's measured size, then restarts the PulsatorLayout, and onStop stops
 * it. previewIcon writes the candidate and a one-time baseline into shared preferences, applies
 * the icon and returns to MainActivity.
 */
package zennotec.launcher.jarvis.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.synthwave.Synthwave;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import unnamed.ActionClickListener3;
import unnamed.AppUiUtils;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.ClickActionListener2;
import unnamed.ColorRowClickListener;
import unnamed.DismissClickListener;
import unnamed.Easing;
import unnamed.HomeFragment;
import unnamed.InputDialogBuilder;
import unnamed.LauncherHelpers;
import unnamed.PickContractFactory;
import unnamed.ReactorClickListener;
import unnamed.ReactorDrawable;
import unnamed.ReactorRunnable;
import unnamed.ReactorSettingsHandler;
import unnamed.ScreenLockHelper;
import unnamed.SettingsClickListener;
import unnamed.SettingsRowAction2;
import unnamed.SwitchToggleListener;
import unnamed.ThemeUtils;
import unnamed.WidgetClickListener;

public class ReactorActivity extends BaseActivity {

    /**
     * Sets the display order of the live core tiles: core 1, then 8 to 10, then 2 to 7. Each value
     * is also the core number passed to ReactorDrawable and the click listener.
     */
    public static final int[] coreOrder = {
            1, 8, 9, 10, 2, 3, 4, 5, 6, 7,
    };

    /**
     * Bundled images in tile order. Tile i stands for asset position i + 1, the same number stored
     * after "JARVIS_" in the saved icon string.
     */
    public static final int[] styleDrawables = {
            R.drawable.arc_1,
            R.drawable.arc_reactor_2,
            R.drawable.arc_reactor_3,
            R.drawable.arc_reactor_4,
            R.drawable.arc_reactor_5,
            R.drawable.arc_reactor_6,
            R.drawable.arc_reactor_7,
            R.drawable.arc_reactor_jarvis,
            R.drawable.arc_1,
            R.drawable.gp_arc
    };

    /**
     * Registered as a field initializer so that registration happens before the activity reaches
     * STARTED, which registerForActivityResult requires.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new PickContractFactory(3), new ReactorSettingsHandler(this, 4)
    );

    /**
     * The "prompt_monogram" extra is read in onCreate, and only on a fresh launch does it open the
     * monogram dialog.
     */
    public static void start(Activity activity, boolean promptMonogram) {
        activity.startActivity(new Intent(activity, ReactorActivity.class)
                .putExtra("prompt_monogram", promptMonogram));
    }
    public LinearLayout styleRow;
    public LinearLayout coreCard;
    public LinearLayout pulseCard;
    public LinearLayout pulseOptions;
    public LinearLayout colorCard;
    public ImageView heroImage;
    public RelativeLayout heroCard;
    public RelativeLayout pulseLayout;
    public PulsatorLayout pulsator;
    /**
     * Set in onCreate from whether a custom theme is active; while true, showColorPicker refuses
     * to open.
     */
    public boolean isLocked;
    /**
     * The icon string saved when the activity was created, handed to previewIcon as the baseline
     * to restore.
     */
    public String savedIconUri;


    /**
     * Clears the row first, so calling it from both onCreate and onStart never duplicates tiles.
     * Live cores are added before bundled images; at most one tile is highlighted, chosen by
     * whether live reactor mode is on.
     */
    public final void populateStyles() {
        styleRow.removeAllViews();
        boolean jarvis = ThemeUtils.isLiveReactor(this);
        int activeCore = ThemeUtils.getReactorCore(this);

        int activeCompanyPos = 0;

        // Position of the selected bundled image, stored as "TAG_JARVIS_APP///JARVIS_<n>"
        String currentIcon = MyApplication.getPrefs(this).getString("jarvis_icon_uri", "");
        // Example: "TAG_JARVIS_APP///JARVIS_3" splits into "TAG_JARVIS_APP" and "JARVIS_3", giving
        // position 3. An unparsable number or any other prefix leaves 0, which matches no bundled
        // tile because positions start at 1.
        if (currentIcon != null && currentIcon.startsWith("TAG_JARVIS_APP")) {
            String[] parts = currentIcon.split("///");
            if (parts.length > 1) {
                try {

                    activeCompanyPos = Integer.parseInt(parts[1].replace("JARVIS_", ""));
                } catch (NumberFormatException ignored) {}
            }
        }

        FrameLayout topCenter = null;

        for (int core : coreOrder) {
            String saveString = Easing.concat(core, "CORE_");
            // A core tile is selected only in live mode, so a bundled image selection never
            // highlights a core with the same number.
            boolean selected = jarvis && activeCore == core;

            Drawable vector = ReactorDrawable.createStyle(this, core);
            FrameLayout tile = createTile(vector, selected, ThemeUtils.isIconLocked(this, "TAG_JARVIS_LIVE", saveString));

            if (selected) topCenter = tile;

            tile.setOnClickListener(new ClickActionListener2(this, core, saveString));
            styleRow.addView(tile);
        }

        for (int i = 0; i < styleDrawables.length; i++) {
            int assetPosition = i + 1;
            boolean selected = !jarvis && activeCompanyPos == assetPosition;
            // inScaled = false decodes the bitmap at the resource's own pixel size without density
            // scaling. A failed decode gives a null drawable and the tile shows no image.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), styleDrawables[i], new BitmapFactory.Options(){{ inScaled = false; }});
            Drawable vector = bitmap == null ? null : new BitmapDrawable(this.getResources(), bitmap);
            FrameLayout tile = createTile(vector, selected, false);

            if (selected) topCenter = tile;

            tile.setOnClickListener(new ActionClickListener3(assetPosition, 6, this));
            styleRow.addView(tile);
        }

        // Scrolling is posted to the scroll view so that it runs after the new tiles are added;
        // with no selected tile the scroll position is left as it is.
        if (topCenter != null) {
            HorizontalScrollView scrollView = findViewById(R.id.reactor_style_scroll);
            if (scrollView != null) {
                scrollView.post(new BackgroundTask(this, scrollView, topCenter, 3));
            }
        }
    }

    /**
     * The palette mode is read before clearing so that the branch reflects the state on entry.
     * Only when it was non-zero is the current theme color written back and the base color reset
     * before fanOut runs.
     */
    public final void resetPalette() {
        boolean wasAuto = ThemeUtils.getPaletteMode(this) != 0;
        ToneThemeManager.clearForCustomPalette(this);
        if (wasAuto) {
            ThemeUtils.setThemeColor(this, ThemeUtils.getThemeColor(this), true);
            ThemeUtils.setBaseColor(this, -855310);
        }
        ToneThemeManager.fanOut(this);
    }

    public final void showColorPicker(int initialColor, SettingsRowAction2 targetView) {
        // A locked reactor shows a toast and returns before any dialog is built.
        if (this.isLocked) {
            Toast.makeText(this, R.string.reactor_locked_title, Toast.LENGTH_SHORT).show();
            return;
        }

        ColorPickerDialogBuilder.with(this, R.style.Theme_Material3_Dark_Dialog)
                .setTitle(this.getString(R.string.choose_color))
                .initialColor(initialColor)
                .showColorPreview(true)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(this.getString(R.string.applying_changes), new WidgetClickListener(13, targetView))
                .setNegativeButton(this.getString(R.string.cancel_str), new DismissClickListener())
                .build()
                .show();
    }

    /**
     * Each argument is split into at most two parts at the first "///". An empty or missing part
     * falls back to the matching part of "TAG_JARVIS_LIVE///CORE_1". Examples: null gives both
     * defaults, and "foo" gives "foo" with "CORE_1".
     */
    public final void previewIcon(String modernImageGif, String savedIconUri) {
        String[] defTag = "TAG_JARVIS_LIVE///CORE_1".split("///", 2);
        String[] parts = (modernImageGif == null) ? new String[0] : modernImageGif.split("///", 2);

        String pathOrGifRes = (parts.length > 0 && !parts[0].isEmpty()) ? parts[0] : defTag[0];
        String assetName = (parts.length > 1 && !parts[1].isEmpty()) ? parts[1] : defTag[1];

        if (pathOrGifRes == null || assetName == null) return;

        LauncherHelpers.reactorPreviewActive = true;

        SharedPreferences.Editor editor = MyApplication.getPrefs(this).edit();
        // The baseline URI is stored only when no preview is already reported as active, so a run
        // of previews keeps the icon from before the first one for restoring. The candidate is
        // overwritten on every call.
        if (!LauncherHelpers.isReactorPreviewActive(this)) {
            editor.putBoolean("reactor_preview_active", true);
            String baseline;
            if (savedIconUri != null) {
                baseline = savedIconUri;
            } else {
                String saved;
                saved = MyApplication.getPrefs(this).getString("jarvis_icon_uri", "");
                baseline = saved;
            }
            editor.putString("reactor_preview_saved_uri", baseline);
        }
        editor.putString("reactor_preview_candidate", pathOrGifRes + "///" + assetName);
        // commit() writes synchronously, so the preview keys are saved before MainActivity is
        // brought forward.
        editor.commit();

        ThemeUtils.setJarvisIcon(this, pathOrGifRes, assetName);

        HomeFragment.applyJarvisIcon(this, ThemeUtils.getReactorSize(this), false);

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and finishes any
        // activities above it, this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Non-premium users skip the dialog and go straight to a preview of live core 7. Premium users
     * get an input of at most 8 characters, seeded with the current monogram text.
     */
    public final void promptMonogram() {
        if (!ThemeUtils.isPremium(this)) {
            previewIcon("TAG_JARVIS_LIVE///CORE_7", savedIconUri);
            return;
        }
        InputDialogBuilder dialog = new InputDialogBuilder(this);
        dialog.title = this.getString(R.string.monogram_reactor_title);
        dialog.hint = this.getString(R.string.monogram_reactor_hint);
        dialog.initialText = ThemeUtils.getMonogramText(this);
        dialog.maxLength = 8;
        dialog.confirmText = this.getString(R.string.applying_changes);
        dialog.extras = new ReactorSettingsHandler(this, 3);
        dialog.cancelText = this.getString(R.string.cancel_str);
        dialog.dismissAction = null;
        dialog.show();
    }

    /**
     * The preview is a square sized as a percentage of the card's shorter side. Example: a 900×600
     * card at reactor size 40 gives side 600 and a 240 px image. Before the card is measured, side
     * is 0 and nothing is sized or restarted.
     */
    public final void sizeHero() {
        int h = this.heroCard.getHeight();
        int side = Math.min(this.heroCard.getWidth(), h);
        if (side <= 0) return;
        int dim = side * ThemeUtils.getReactorSize(this) / 100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dim, dim);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the image in the hero card.
        params.addRule(13);
        this.heroImage.setLayoutParams(params);
        if (ThemeUtils.isLiveReactor(this)) {
            this.heroImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.heroImage.setImageDrawable(ReactorDrawable.createStyle(this, ThemeUtils.getReactorCore(this)));
        } else {
            this.heroImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.heroImage.setImageBitmap(ThemeUtils.getReactorBitmap(this));
        }
        this.startPulse(side);
    }

    /**
     * Any running pulsator is stopped and its view removed first, so the layout never holds more
     * than one. When the pulse is turned off, the method returns with the layout left empty.
     */
    public final void startPulse(int side) {
        if (this.pulsator != null) {
            this.pulsator.stop();
            this.pulsator = null;
        }
        this.pulseLayout.removeAllViews();
        if (!MyApplication.getPrefs(this).getBoolean("pulse_on_off", true)) {
            return;
        }
        // Percent of the hero side, default 45. Example: side 600 gives 270 px. Duration in
        // milliseconds defaults to 3000, and the count defaults to 3.
        int pSize = MyApplication.getPrefs(this).getInt("pulse_size", 45) * side / 100;
        this.pulsator = new PulsatorLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pSize, pSize);
        params.addRule(13);
        this.pulsator.setLayoutParams(params);
        this.pulsator.setColor(ThemeUtils.getPulseColor(this));
        this.pulsator.setDuration(MyApplication.getPrefs(this).getInt("pulse_duration", 3000));
        this.pulsator.setCount(MyApplication.getPrefs(this).getInt("pulse_count", 3));
        this.pulseLayout.addView(this.pulsator);
        this.pulsator.start();
    }

    /**
     * Restarts only the pulse, with the same shorter-side rule as sizeHero, and does nothing until
     * the hero card has a size.
     */
    public final void refreshPulse() {
        int side = Math.min(this.heroCard.getWidth(), this.heroCard.getHeight());
        if (side > 0) {
            this.startPulse(side);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reactor);
        ScreenLockHelper.enableEdgeToEdge(this);
        View header = findViewById(R.id.reactor_header);
        View sv = findViewById(R.id.reactor_scroll);
        ScreenLockHelper.applyInsetPadding(header, sv);
        ScreenLockHelper.bindHeader(header, this.getString(R.string.jarvis_reator), this.getString(R.string.reactor_page_sub), null, new ReactorRunnable(this, 0));
        this.styleRow = findViewById(R.id.reactor_style_row);
        this.coreCard = findViewById(R.id.reactor_core_card);
        this.pulseCard = findViewById(R.id.reactor_pulse_card);
        this.pulseOptions = findViewById(R.id.reactor_pulse_options);
        this.colorCard = findViewById(R.id.reactor_color_card);
        this.heroImage = findViewById(R.id.reactor_hero);
        this.heroCard = findViewById(R.id.reactor_hero_card);
        this.pulseLayout = findViewById(R.id.reactor_pulse_lay);
        this.savedIconUri = MyApplication.getPrefs(this).getString("jarvis_icon_uri", "");
        this.isLocked = ThemeManager.getInstance(this).isCustomThemeActive();
        // Synthwave and Pixel are checked only when no custom theme locks the reactor, so at most
        // one explanatory message applies.
        boolean isSynth = !this.isLocked && Synthwave.isActive(this);
        boolean isPixel = !this.isLocked && Pixel.isActive(this);
        View notice = findViewById(R.id.reactor_locked_card);
        // The notice appears for a lock or either theme, and the preview button is hidden in
        // exactly those cases. A plain lock keeps the body text from the layout.
        notice.setVisibility((this.isLocked || isSynth || isPixel) ? View.VISIBLE : View.GONE);
        if (isSynth) {
            ((TextView) findViewById(R.id.reactor_locked_body)).setText(R.string.synthwave_reactor_note);
        } else if (isPixel) {
            ((TextView) findViewById(R.id.reactor_locked_body)).setText(R.string.pixel_reactor_note);
        }
        View preview = findViewById(R.id.reactor_preview_button);
        preview.setVisibility((this.isLocked || isSynth || isPixel) ? View.GONE : View.VISIBLE);
        preview.setOnClickListener(new ReactorClickListener(this, 0));
        this.populateStyles();
        this.coreCard.removeAllViews();
        // Reactor size slider runs from 25 to 50 percent, matching the percentage used by
        // sizeHero.
        this.coreCard.addView(AppUiUtils.createSliderRow(this, this.getString(R.string.reactor_size_label), "%d%%", 25, 50, ThemeUtils.getReactorSize(this), new ReactorSettingsHandler(this, 5)));
        View gallery = AppUiUtils.createRow(this, R.drawable.baseline_wallpaper_24, this.getString(R.string.reactor_gallery_title), this.getString(R.string.reactor_gallery_sub), 4);
        gallery.setOnClickListener(new ReactorClickListener(this, 1));
        this.coreCard.addView(gallery);
        ScreenLockHelper.applyAppTypeface(this.coreCard);
        this.pulseCard.removeAllViews();
        View pulseRow = AppUiUtils.createRow(this, R.drawable.baseline_waves_24, this.getString(R.string.reactor_pulse_enable), this.getString(R.string.reactor_pulse_enable_sub), 2);
        SwitchCompat toggle = pulseRow.findViewById(R.id.ds_row_switch);
        // The switch and the visibility of the pulse options both read "pulse_on_off" with the
        // same true default.
        toggle.setChecked(MyApplication.getPrefs(this).getBoolean("pulse_on_off", true));
        toggle.setOnCheckedChangeListener(new SettingsClickListener(5, this));
        pulseRow.setOnClickListener(new SwitchToggleListener(toggle, 4));
        this.pulseCard.addView(pulseRow);
        this.pulseOptions.removeAllViews();
        this.pulseOptions.addView(AppUiUtils.createSliderRow(this, this.getString(R.string.reactor_pulse_size), "%d%%", 45, 100, MyApplication.getPrefs(this).getInt("pulse_size", 45), new ReactorSettingsHandler(this, 0)));
        // The speed slider shows the stored duration in whole seconds, range 2 to 10. Example:
        // 3000 ms gives round(3.0) = 3.
        this.pulseOptions.addView(AppUiUtils.createSliderRow(this, this.getString(R.string.reactor_pulse_speed), null, 2, 10, Math.round((float) MyApplication.getPrefs(this).getInt("pulse_duration", 3000) / 1000.0f), new ReactorSettingsHandler(this, 1)));
        this.pulseOptions.addView(AppUiUtils.createSliderRow(this, this.getString(R.string.reactor_pulse_count), null, 1, 10, MyApplication.getPrefs(this).getInt("pulse_count", 3), new ReactorSettingsHandler(this, 2)));
        AppUiUtils.decorateRows(this.pulseOptions);
        boolean pulseOn = MyApplication.getPrefs(this).getBoolean("pulse_on_off", true);
        this.pulseOptions.setVisibility(pulseOn ? View.VISIBLE : View.GONE);
        ScreenLockHelper.applyAppTypeface(this.pulseCard);
        ScreenLockHelper.applyAppTypeface(this.pulseOptions);
        this.colorCard.removeAllViews();
        LinearLayout colorRow = AppUiUtils.createRow(this, 0, this.getString(R.string.reactor_color_arc), null, 5);
        AppUiUtils.setRowColor(colorRow, ThemeUtils.getArcColor(this));
        colorRow.setOnClickListener(new ColorRowClickListener(this, colorRow, 0));
        this.colorCard.addView(colorRow);
        LinearLayout pulseRow2 = AppUiUtils.createRow(this, 0, this.getString(R.string.reactor_color_pulse), null, 5);
        AppUiUtils.setRowColor(pulseRow2, ThemeUtils.getPulseColor(this));
        pulseRow2.setOnClickListener(new ColorRowClickListener(this, pulseRow2, 1));
        this.colorCard.addView(pulseRow2);
        AppUiUtils.decorateRows(this.colorCard);
        ScreenLockHelper.applyAppTypeface(this.colorCard);
        // Posted to the hero card so the runnable runs after onCreate returns, from the view's
        // message queue.
        this.heroCard.post(new ReactorRunnable(this, 3));
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.reactor_root));
        // The monogram prompt opens only on a fresh creation, not after recreation from saved
        // state, and only for premium users.
        if (savedInstanceState == null && this.getIntent() != null
                && this.getIntent().getBooleanExtra("prompt_monogram", false)
                && ThemeUtils.isPremium(this)) {
            this.promptMonogram();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Both run on every start, so tiles and preview follow changes made while the activity was
        // stopped.
        this.populateStyles();
        this.sizeHero();
    }

    @Override
    public final void onStop() {
        // The pulsator is stopped and dropped while the activity is not visible; onStart builds a
        // new one through sizeHero.
        if (this.pulsator != null) {
            this.pulsator.stop();
            this.pulsator = null;
        }
        super.onStop();
    }

    /**
     * Selected tiles get the brighter surface and a 2 dp active-colored stroke; others get a 1 dp
     * border. Bundled-image tiles always pass isLocked false, so only live cores can show the
     * crown badge.
     */
    public final FrameLayout createTile(Drawable icon, boolean selected, boolean isLocked) {
        FrameLayout tile = new FrameLayout(this);
        int size = this.getResources().getDimensionPixelSize(R.dimen.reactor_tile_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = AppUiUtils.dpToPx(this, 10.0f);
        tile.setLayoutParams(params);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(this.getResources().getDimension(R.dimen.ds_radius_md));
        bg.setColor(this.getColor(selected ? R.color.ds_surface_hi : R.color.ds_surface));
        bg.setStroke(AppUiUtils.dpToPx(this, selected ? 2.0f : 1.0f), this.getColor(selected ? R.color.ds_icon_active : R.color.ds_border));
        tile.setBackground(bg);
        ImageView img = new ImageView(this);
        int pad = AppUiUtils.dpToPx(this, 6.0f);
        img.setPadding(pad, pad, pad, pad);
        img.setImageDrawable(icon);
        // The image fills the tile (-1 is MATCH_PARENT) inside 6 dp of padding.
        tile.addView(img, new FrameLayout.LayoutParams(-1, -1));
        if (isLocked) {
            ImageView badge = new ImageView(this);
            badge.setImageResource(R.drawable.d_crown);
            badge.setBackgroundResource(R.drawable.ds_badge_crown);
            badge.setContentDescription(this.getString(R.string.tone_theme_locked));
            int bp = AppUiUtils.dpToPx(this, 4.0f);
            badge.setPadding(bp, bp, bp, bp);
            int bs = AppUiUtils.dpToPx(this, 20.0f);
            FrameLayout.LayoutParams bp2 = new FrameLayout.LayoutParams(bs, bs);
            // The badge is a 20 dp square pinned to the top-end corner, inset 3 dp from each edge.
            bp2.gravity = Gravity.END | Gravity.TOP;
            bp2.topMargin = AppUiUtils.dpToPx(this, 3.0f);
            bp2.rightMargin = AppUiUtils.dpToPx(this, 3.0f);
            tile.addView(badge, bp2);
        }
        return tile;
    }
}
