/*
 * Shows the launcher's quick-settings sheet, a dimmed full-screen window with a card-styled panel
 * of shortcuts, and plays a custom exit animation when it closes. onCreate sets up the window
 * before inflating the layout, then looks up every row and icon by id. It then picks the first
 * row's text and icon from the default-home and premium checks, and wires each row to a
 * SettingsItemClickListener with its own integer code. Last, it applies the app typeface, header
 * styling, card backgrounds and icon tints, and registers the back-press callback and the insets
 * listener.
 */
package zennotec.launcher.jarvis.settings;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import zennotec.launcher.jarvis.R;

import unnamed.BackPressCallback;
import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.CallbackHelper;
import unnamed.ConsumeClickListener;
import unnamed.LauncherUtils;
import unnamed.PaddingInsetsListener;
import unnamed.SettingsItemClickListener;
import unnamed.ThemeUtils;

/**
 * Every view field is filled in onCreate, so none of them is usable before it runs.
 */
public class QuickSettingsActivity extends BaseActivity {
    public RelativeLayout root;
    public LinearLayout bottomSheetContainer;

    // Row 1 View References
    public LinearLayout setDefaultHomeRow;
    public ImageView settingsGear;

    // Section 2 - Home Widget
    public LinearLayout homeWidgetItem;

    // Section 3 - Customise Grid
    public LinearLayout themesItem;
    public LinearLayout diyItem;
    public LinearLayout parallaxItem;
    public LinearLayout liveWallpaperItem;
    public LinearLayout wallpaperItem;

    // Row 1 Dynamic UI Elements
    public ImageView checkIcon;
    public ImageView arrowIcon;
    public TextView setDefaultText;
    public TextView quickActionsHeader;
    public TextView customiseHeader;

    /**
     * Holds this activity and is set first in onCreate; the default-home, premium, color and
     * typeface lookups go through it.
     */
    public QuickSettingsActivity activity;
    /**
     * True only when the app is already the default home and the user is not premium; the first
     * row then offers Prime instead of "set as default".
     */
    public boolean isPrime = false;

    /**
     * Serves only as the starting index for the child loop in applyTypefaceRecursive.
     */
    public static final int NO_VALUE = 0;

    /**
     * The exit transition is set right after super.finish() so that it replaces the default close
     * animation for this activity.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_animation, R.anim.quick_settings_exit);
    }

    /**
     * Walks the tree depth-first. A child that is a TextView, including subclasses such as Button,
     * gets the typeface; any other ViewGroup is searched in turn. A null parent does nothing, so a
     * missing container can be passed safely.
     */
    public static void applyTypefaceRecursive(ViewGroup parent, Typeface tf) {
        if (parent == null) return;
        for (int i = NO_VALUE; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(tf);
            } else if (child instanceof ViewGroup) {
                applyTypefaceRecursive((ViewGroup) child, tf);
            }
        }
    }

    /**
     * A null or non-ImageView argument fails the instanceof check and is ignored, so a layout that
     * lacks one of the looked-up icon ids does not crash.
     */
    public static void tintImageView(int tint, View view) {
        if (view instanceof ImageView) ((ImageView) view).setColorFilter(tint);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        AnalyticsLogger.logScreenView(this, "QuickSettings");

        Window w = getWindow();

        // FLAG_LAYOUT_NO_LIMITS lets the window draw under the status and navigation bars, which
        // are made transparent below so the sheet's dim covers the whole screen.
        w.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );
        w.setStatusBarColor(Color.TRANSPARENT);
        w.setNavigationBarColor(Color.TRANSPARENT);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
            getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
            );

        setContentView(R.layout.activity_quick_settings);
        
        // The dim is applied only on API 31 and higher, alongside CallbackHelper.configureWindow;
        // on older versions the decor view keeps its default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CallbackHelper.configureWindow(w);
            // Half-transparent dimming behind the sheet
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#80000000"));
        }

        root = findViewById(R.id.quick_settings_root);
        bottomSheetContainer = findViewById(R.id.bottom_sheet_container);

        // Row 1 References
        setDefaultHomeRow = findViewById(R.id.set_default_home_row);
        settingsGear = findViewById(R.id.settings_gear);

        // Row 2 Reference
        homeWidgetItem = findViewById(R.id.item_home_widget);

        // Row 3 Grid References
        themesItem = findViewById(R.id.item_themes);
        diyItem = findViewById(R.id.item_diy);
        parallaxItem = findViewById(R.id.item_4d_parallax);
        liveWallpaperItem = findViewById(R.id.item_live_wallpaper);
        wallpaperItem = findViewById(R.id.item_wallpaper);

        // Dynamic UI Row 1
        checkIcon = findViewById(R.id.ic_check);
        arrowIcon = findViewById(R.id.ic_arrow);
        setDefaultText = findViewById(R.id.set_default_text);

        quickActionsHeader = findViewById(R.id.quick_actions_header);
        customiseHeader = findViewById(R.id.customise_header);

        // Both checks are read once here, so the first row keeps its state until the activity is
        // recreated.
        boolean isDefaultHome = LauncherUtils.isDefaultHome(activity);
        boolean isPremium = ThemeUtils.isPremium(activity);

        // Update the Row 1 UI and set the flag read by the click listener
        if (isDefaultHome && !isPremium) {
            isPrime = true;
            setDefaultText.setText(R.string.get_prime);
            checkIcon.setImageResource(R.drawable.d_crown);
        } else {
            isPrime = false;
            setDefaultText.setText(R.string.set_as_default_home);
            checkIcon.setImageResource(R.drawable.baseline_check_24);
        }

        // --- CLICK LISTENERS ---

        root.setOnClickListener(new SettingsItemClickListener(this, 2));
        // Setting a listener makes the container clickable, so taps inside the sheet are consumed
        // there and do not reach the root's listener.
        bottomSheetContainer.setOnClickListener(new ConsumeClickListener(2));

        setDefaultHomeRow.setOnClickListener(new SettingsItemClickListener(this, 3));

        settingsGear.setOnClickListener(new SettingsItemClickListener(this, 4));

        homeWidgetItem.setOnClickListener(new SettingsItemClickListener(this, 5));

        // Individual listeners for the customise grid
        themesItem.setOnClickListener(new SettingsItemClickListener(this, 6));
        diyItem.setOnClickListener(new SettingsItemClickListener(this, 7));
        parallaxItem.setOnClickListener(new SettingsItemClickListener(this, 8));

        // The wallpaper items take codes 0 and 1, below the codes used by the rows above them.
        liveWallpaperItem.setOnClickListener(new SettingsItemClickListener(this, 0));
        wallpaperItem.setOnClickListener(new SettingsItemClickListener(this, 1));

        // Tertiary text color is used for the section headers, and the icon color for every icon
        // tinted below.
        int tintColor = activity.getColor(R.color.ds_icon);
        int secondaryColor = activity.getColor(R.color.ds_text_tertiary);

        Typeface appTf = ThemeUtils.getAppTypeface(activity);
        applyTypefaceRecursive(bottomSheetContainer, appTf);

        // Both headers are optional: a layout without one simply skips its styling.
        if (quickActionsHeader != null) {
            quickActionsHeader.setBackground(null);
            quickActionsHeader.setAllCaps(true);
            quickActionsHeader.setTextColor(secondaryColor);
            quickActionsHeader.setLetterSpacing(0.12f);
        }
        if (customiseHeader != null) {
            customiseHeader.setBackground(null);
            customiseHeader.setAllCaps(true);
            customiseHeader.setTextColor(secondaryColor);
            customiseHeader.setLetterSpacing(0.12f);
        }

        if (setDefaultHomeRow != null) setDefaultHomeRow.setBackgroundResource(R.drawable.ds_card_bg);
        if (homeWidgetItem != null) homeWidgetItem.setBackgroundResource(R.drawable.ds_card_bg);
        if (themesItem != null) themesItem.setBackgroundResource(R.drawable.ds_card_bg);
        if (diyItem != null) diyItem.setBackgroundResource(R.drawable.ds_card_bg);
        if (parallaxItem != null) parallaxItem.setBackgroundResource(R.drawable.ds_card_bg);
        if (liveWallpaperItem != null) liveWallpaperItem.setBackgroundResource(R.drawable.ds_card_bg);
        if (wallpaperItem != null) wallpaperItem.setBackgroundResource(R.drawable.ds_card_bg);

        if (settingsGear != null) settingsGear.setColorFilter(tintColor);
        if (checkIcon != null) checkIcon.setColorFilter(tintColor);
        if (arrowIcon != null) arrowIcon.setColorFilter(tintColor);

        tintImageView(tintColor, findViewById(R.id.ic_home_widget));

        tintImageView(tintColor, findViewById(R.id.ic_themes));
        tintImageView(tintColor, findViewById(R.id.ic_diy));
        tintImageView(tintColor, findViewById(R.id.ic_4d_parallax));
        tintImageView(tintColor, findViewById(R.id.ic_live_wallpaper));
        tintImageView(tintColor, findViewById(R.id.ic_wallpaper));

        // Passing this activity as the LifecycleOwner ties the callback to the activity's
        // lifecycle, so it is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 8));

        // The listener goes on the sheet container, not the root, so only the sheet's padding
        // reacts to system bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(bottomSheetContainer, new PaddingInsetsListener(29));
    }
}
