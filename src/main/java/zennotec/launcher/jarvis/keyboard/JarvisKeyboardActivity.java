/*
 * Builds a keyboard settings screen whose rows are made in code and backed by the
 * "jarvis_keyboard_prefs" preferences: an on/off switch, a skin list, a layout list and a sound
 * switch, above a live preview and a sample text field. onCreate builds every card once, while
 * onStart rebuilds the skin list and preview and reattaches the sample popup keyboard, which
 * onStop dismisses. A skin picked but not yet saved lives in selectedSkin; refreshPreview draws it
 * and shows the unlock button, and onStart writes it to preferences once ThemeUtils.isPrime holds.
 * On a fresh creation onCreate also logs a screen-open event and, throttled by language, a
 * missing-layout event.
 */
package zennotec.launcher.jarvis.keyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppHelpers;
import unnamed.BaseActivity;
import unnamed.CheckedChangeListener;
import unnamed.ClickActionListener3;
import unnamed.ClickHandler;
import unnamed.JarvisKeyboardController;
import unnamed.KeyboardLayout;
import unnamed.KeyboardLayouts;
import unnamed.KeyboardTheme;
import unnamed.ParcelWriter;
import unnamed.ScreenLockHelper;
import unnamed.StringUtils;
import unnamed.SwitchToggleListener;
import unnamed.TaskRunnable6;
import unnamed.ThemeUtils;

/**
 * Every card row comes from createRow and is then marked by setRowChecked and separated by
 * addDividers; both populate methods clear their card first, so they can be rerun at any time
 * without duplicating rows.
 */
public class JarvisKeyboardActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public LinearLayout bodyLayout;
    public LinearLayout skinCardLayout;
    public LinearLayout layoutCardLayout;
    public JarvisKeyboardView previewView;
    public View unlockButton;
    public EditText sampleField;
    /**
     * Popup keyboard attached to sampleField; it is dismissed and nulled before every reattach and
     * in onStop, so at most one is live at a time.
     */
    public JarvisKeyboardController samplePopup;
    // Skin previewed but not saved; null shows the stored skin.
    public KeyboardTheme selectedSkin;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jarvis_keyboard);
        ScreenLockHelper.enableEdgeToEdge(this);

        View rootLayout = findViewById(R.id.keyboard_header);
        ScreenLockHelper.applyInsetPadding(rootLayout, findViewById(R.id.keyboard_scroll));
        ScreenLockHelper.bindHeader(rootLayout, getString(R.string.keyboard_row_title), getString(R.string.keyboard_row_sub), null, new TaskRunnable6(6, this));
        bodyLayout = findViewById(R.id.keyboard_body);
        skinCardLayout = findViewById(R.id.keyboard_skin_card);
        layoutCardLayout = findViewById(R.id.keyboard_layout_card);
        previewView = findViewById(R.id.keyboard_preview);

        View unlockButton = findViewById(R.id.keyboard_unlock_button);
        this.unlockButton = unlockButton;
        unlockButton.setOnClickListener(new ClickHandler(11, this));

        sampleField = findViewById(R.id.keyboard_sample_field);
        LinearLayout enableCard = findViewById(R.id.keyboard_enable_card);
        // Clearing first drops any views from the layout file, so the card holds only the row
        // built here.
        enableCard.removeAllViews();
        // Rows built with type 2 are the ones searched for keyboard_row_switch below; the switch
        // starts from the stored "jarvis_keyboard_enabled" flag, which defaults to false.
        LinearLayout row = createRow(getString(R.string.keyboard_row_title), getString(R.string.keyboard_row_sub), R.drawable.baseline_keyboard_24, 2);
        SwitchCompat toggle = row.findViewById(R.id.keyboard_row_switch);
        toggle.setChecked(getSharedPreferences("jarvis_keyboard_prefs", 0).getBoolean("jarvis_keyboard_enabled", false));
        toggle.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        row.setOnClickListener(new SwitchToggleListener(toggle, 2));
        enableCard.addView(row);
        populateSkinList();
        populateLayoutList();
        LinearLayout feelCard = findViewById(R.id.keyboard_feel_card);
        feelCard.removeAllViews();
        LinearLayout soundRow = createRow(getString(R.string.keyboard_sound_label), null, R.drawable.outline_surround_sound_24, 2);
        SwitchCompat soundToggle = soundRow.findViewById(R.id.keyboard_row_switch);
        // Sound defaults to true, unlike the enable flag, which defaults to false.
        soundToggle.setChecked(getSharedPreferences("jarvis_keyboard_prefs", 0).getBoolean("jarvis_keyboard_sound", true));
        soundToggle.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        soundRow.setOnClickListener(new SwitchToggleListener(soundToggle, 3));
        feelCard.addView(soundRow);
        boolean hasLayout = AppHelpers.hasLocaleLayout(this);
        // 8 is View.GONE and 0 is View.VISIBLE, so the no-layout warning card shows only when
        // AppHelpers.hasLocaleLayout returns false.
        findViewById(R.id.keyboard_no_layout_card).setVisibility(hasLayout ? 8 : 0);
        refreshPreview();
        boolean enabled = getSharedPreferences("jarvis_keyboard_prefs", 0).getBoolean("jarvis_keyboard_enabled", false);
        // A disabled keyboard dims the body to 40% opacity; only alpha changes, so its rows still
        // take taps.
        bodyLayout.setAlpha(enabled ? 1.0F : 0.4F);
        // savedInstanceState is null only on a first creation, so a recreation such as a rotation
        // logs nothing again.
        if (savedInstanceState == null) {
            boolean fromBadge = getIntent() != null && getIntent().getBooleanExtra("from_badge", false);
            Bundle bundle = new Bundle();
            // Booleans go into the event bundle as strings via ParcelWriter.boolToString.
            bundle.putString("from_badge", ParcelWriter.boolToString(fromBadge));
            bundle.putString("enabled", ParcelWriter.boolToString(getSharedPreferences("jarvis_keyboard_prefs", 0).getBoolean("jarvis_keyboard_enabled", false)));
            bundle.putString("language", ParcelWriter.getLanguage(this));
            bundle.putString("has_layout", ParcelWriter.boolToString(AppHelpers.hasLocaleLayout(this)));
            bundle.putString("is_prime", ParcelWriter.boolToString(ThemeUtils.isPrime(this)));
            ParcelWriter.logEvent(this, "keyboard_screen_open", bundle);
            if (!hasLayout) {
                // Reports a missing layout only once per language.
                String languageCode = ParcelWriter.getLanguage(this);
                boolean report;
                try {
                    SharedPreferences prefs = getSharedPreferences("jarvis_keyboard_prefs", 0);
                    // Only the last reported language is kept, not a set: with "de" stored,
                    // opening in "de" logs nothing, opening in "fr" logs and stores "fr", and
                    // returning to "de" then logs again.
                    report = !languageCode.equals(prefs.getString("jarvis_keyboard_no_layout_reported", ""));
                    if (report) {
                        prefs.edit().putString("jarvis_keyboard_no_layout_reported", languageCode).apply();
                    }
                } catch (Throwable th) {
                    Log.w("JarvisKeyboardAnalytics", "could not read the no-layout throttle", th);
                    // Any failure reading or writing the preference suppresses the event.
                    report = false;
                }
                if (report) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("language", languageCode);
                    ParcelWriter.logEvent(this, "keyboard_no_layout", bundle2);
                }
            }
        }
        // Runs after every row has been added, so the typeface reaches the generated rows too.
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.keyboard_root));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Saves the previewed skin once the app is unlocked.
        if (selectedSkin != null && ThemeUtils.isPrime(this)) {
            KeyboardTheme skin = selectedSkin;
            SharedPreferences sharedPreferencesK = AppHelpers.getKeyboardPrefs(this);
            sharedPreferencesK.edit().putString("jarvis_keyboard_skin", skin.key).apply();
            AppHelpers.notifyKeyboardConfigChanged(this);
            selectedSkin = null;
        }
        // Rebuilding on each start lets the crown badges and checkmarks follow a change in prime
        // status.
        populateSkinList();
        refreshPreview();
        showSamplePopup();
    }

    @Override
    public final void onStop() {
        // Nulling after dismissal keeps a later showSamplePopup from dismissing the same
        // controller twice.
        JarvisKeyboardController.dismiss(samplePopup);
        samplePopup = null;
        super.onStop();
    }

    public final void showSamplePopup() {
        // Dismissing first keeps repeated calls from stacking popups; with no sampleField the
        // method ends with no popup at all.
        JarvisKeyboardController.dismiss(samplePopup);
        samplePopup = null;
        if (sampleField == null) return;
        View scrollView = findViewById(R.id.keyboard_scroll);
        JarvisKeyboardController controller = JarvisKeyboardController.attachWithPadding(sampleField, scrollView);
        samplePopup = controller;
        // attachWithPadding may return null, in which case samplePopup stays null and onStop
        // passes null to dismiss.
        if (controller != null) {
            controller.firstUseSent = true;
        }
    }

    public final void populateSkinList() {
        skinCardLayout.removeAllViews();
        KeyboardTheme currentSkin = AppHelpers.getKeyboardSkin(this);
        boolean isPrime = ThemeUtils.isPrime(this);
        for (KeyboardTheme skin : KeyboardTheme.values()) {
            int ordinal = skin.ordinal();
            // Ordinal to label: 1 HUD, 2 Hex, 3 Neon, 4 Prism, 5 Ghost; ordinal 0 and anything
            // above 5 show "Standard", so a new enum constant gets that label until it is added
            // here.
            LinearLayout linearLayout = createRow(ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? ordinal != 5 ? "Standard" : "Ghost" : "Prism" : "Neon" : "Hex" : "HUD", null, R.drawable.baseline_keyboard_24, 3);
            // The crown shows only for premium skins while not prime; the row stays clickable
            // either way.
            if (skin.premium && !isPrime) {
                linearLayout.findViewById(R.id.keyboard_row_crown).setVisibility(0);
            }
            // While a preview is pending no row is checked, not even the stored skin's.
            setRowChecked(linearLayout, skin == currentSkin && this.selectedSkin == null);
            // The listener is handed this activity and the row's own skin.
            linearLayout.setOnClickListener(new ClickActionListener3(this, 28, skin));
            skinCardLayout.addView(linearLayout);
        }
        addDividers(skinCardLayout);
        ScreenLockHelper.applyAppTypeface(skinCardLayout);
    }

    public final void populateLayoutList() {
        layoutCardLayout.removeAllViews();
        SharedPreferences sharedPreferencesK = AppHelpers.getKeyboardPrefs(this);
        String selected = sharedPreferencesK.getString("jarvis_keyboard_layout", "auto");
        // Covers a null stored under the key, which the default argument does not replace.
        if (selected == null) selected = "auto";
        LinearLayout auto = createRow(getString(R.string.keyboard_layout_auto), getString(R.string.keyboard_layout_auto_sub), R.drawable.baseline_language_24, 3);
        // The "auto" row always comes first, ahead of the registered layouts.
        setRowChecked(auto, "auto".equals(selected));
        auto.setOnClickListener(new ClickActionListener3(this, 29, "auto"));
        layoutCardLayout.addView(auto);
        HashMap layouts = KeyboardLayouts.layoutCache;
        // Iterates over a snapshot of the registry keys.
        for (String accentId : new ArrayList<String>(KeyboardLayouts.layoutLabels.keySet())) {
            String displayName = accentId != null ? (String) KeyboardLayouts.layoutLabels.get(accentId) : null;
            LinearLayout linearLayout2 = createRow(displayName, null, R.drawable.baseline_keyboard_24, 3);
            // Exactly one row is checked when the stored id is "auto" or a registered key; none is
            // checked if the stored id is no longer in layoutLabels.
            setRowChecked(linearLayout2, accentId.equals(selected));
            linearLayout2.setOnClickListener(new ClickActionListener3(this, 29, accentId));
            layoutCardLayout.addView(linearLayout2);
        }
        addDividers(layoutCardLayout);
        ScreenLockHelper.applyAppTypeface(layoutCardLayout);
    }

    public final void addDividers(LinearLayout linearLayout) {
        // Dividers go between rows, never at the ends.
        for (int i = linearLayout.getChildCount() - 1; i > 0; i--) {
            View horizontalDivider = new View(this);
            horizontalDivider.setBackgroundColor(getColor(R.color.ds_divider));
            // -1 is MATCH_PARENT, so the divider spans the card width at 1dp height.
            linearLayout.addView(horizontalDivider, i, new LinearLayout.LayoutParams(-1, dpToPx(1)));
        }
    }

    /**
     * Both child views are optional: a row built without a radio mark only has its icon tinted.
     */
    public final void setRowChecked(LinearLayout linearLayout, boolean z) {
        ImageView imageView = linearLayout.findViewById(R.id.keyboard_row_mark);
        if (imageView != null) {
            imageView.setImageResource(z ? R.drawable.ds_radio_on : R.drawable.ds_radio_off);
        }
        ImageView imageView2 = linearLayout.findViewById(R.id.keyboard_row_icon);
        if (imageView2 != null) {
            imageView2.setColorFilter(getColor(z ? R.color.ds_icon_active : R.color.ds_icon_muted));
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 24dp gives 66px and 1dp gives round(2.75) =
     * 3px.
     */
    public final int dpToPx(float dp) { return Math.round(dp * getResources().getDisplayMetrics().density); }

    /**
     * Builds a horizontal row of icon, weighted text column, hidden crown badge and an optional
     * trailing control chosen by StringUtils.ordinalOf(rowType). The same child ids repeat in
     * every row, so callers must search from the row itself rather than the activity.
     */
    public final LinearLayout createRow(String title, String subtitle, int iconResId, int rowType) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout horizontalLayout = linearLayout;
        horizontalLayout.setOrientation(0);
        // Orientation 0 is horizontal and gravity 16 is Gravity.CENTER_VERTICAL.
        horizontalLayout.setGravity(16);
        horizontalLayout.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.ds_row_min_height));
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.ds_space_md);
        horizontalLayout.setPadding(0, verticalPadding, 0, verticalPadding);
        horizontalLayout.setBackgroundResource(R.drawable.ds_row_ripple);
        horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ImageView imageView = new ImageView(this);
        ImageView imageView2 = imageView;
        imageView2.setId(R.id.keyboard_row_icon);
        imageView2.setImageResource(iconResId);
        imageView2.setColorFilter(getColor(R.color.ds_icon));
        horizontalLayout.addView(imageView2, new LinearLayout.LayoutParams(dpToPx(24.0f), dpToPx(24.0f)));
        LinearLayout linearLayout2 = new LinearLayout(this);
        LinearLayout verticalLayout = linearLayout2;
        verticalLayout.setOrientation(1);
        // Width 0 with weight 1 gives the text column whatever space the icon, crown and trailing
        // control leave.
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        textLayoutParams.leftMargin = dpToPx(16.0f);
        horizontalLayout.addView(verticalLayout, textLayoutParams);
        TextView textView = new TextView(this);
        TextView titleText = textView;
        titleText.setId(R.id.keyboard_row_title);
        titleText.setText(title);
        titleText.setTextColor(getColor(R.color.ds_text_primary));
        // Unit 0 is pixels, matching the pixel value getDimension returns.
        titleText.setTextSize(0, getResources().getDimension(R.dimen.ds_text_card_title));
        verticalLayout.addView(titleText);
        // A null subtitle adds no second line, leaving the title alone in the column.
        if (subtitle != null) {
            TextView textView2 = new TextView(this);
            TextView subtitleText = textView2;
            subtitleText.setText(subtitle);
            subtitleText.setTextColor(getColor(R.color.ds_text_tertiary));
            subtitleText.setTextSize(0, getResources().getDimension(R.dimen.ds_text_caption));
            LinearLayout.LayoutParams subtitleLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            subtitleLayoutParams.topMargin = dpToPx(3.0f);
            verticalLayout.addView(subtitleText, subtitleLayoutParams);
        }
        ImageView imageView3 = new ImageView(this);
        ImageView imageView4 = imageView3;
        imageView4.setId(R.id.keyboard_row_crown);
        imageView4.setImageResource(R.drawable.d_crown);
        imageView4.setBackgroundResource(R.drawable.ds_badge_crown);
        imageView4.setPadding(dpToPx(5.0f), dpToPx(5.0f), dpToPx(5.0f), dpToPx(5.0f));
        // The crown starts GONE; populateSkinList reveals it where needed.
        imageView4.setVisibility(8);
        LinearLayout.LayoutParams crownLayoutParams = new LinearLayout.LayoutParams(dpToPx(22.0f), dpToPx(22.0f));
        crownLayoutParams.leftMargin = dpToPx(8.0f);
        horizontalLayout.addView(imageView4, crownLayoutParams);
        // Case 1 adds the switch that onCreate looks up, case 2 the radio mark that setRowChecked
        // paints; any other result adds no trailing control.
        switch (StringUtils.ordinalOf(rowType)) {
            case 1:
                SwitchCompat switchCompat = new SwitchCompat(this);
                SwitchCompat toggle = switchCompat;
                toggle.setId(R.id.keyboard_row_switch);
                toggle.setThumbResource(R.drawable.thumb_selector);
                toggle.setTrackResource(R.drawable.track_selector);
                LinearLayout.LayoutParams switchLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                switchLayoutParams.leftMargin = dpToPx(16.0f);
                horizontalLayout.addView(toggle, switchLayoutParams);
                break;
            case 2:
                ImageView imageView5 = new ImageView(this);
                ImageView imageView6 = imageView5;
                imageView6.setId(R.id.keyboard_row_mark);
                LinearLayout.LayoutParams markLayoutParams = new LinearLayout.LayoutParams(dpToPx(20.0f), dpToPx(20.0f));
                markLayoutParams.leftMargin = dpToPx(16.0f);
                horizontalLayout.addView(imageView6, markLayoutParams);
                break;
        }
        return horizontalLayout;
    }

    public final void refreshPreview() {
        if (previewView == null) return;
        KeyboardLayout layout = AppHelpers.getKeyboardLayout(this);
        // Falls back to "qwerty" only when it is registered; if there is still no layout the
        // method returns early, leaving the preview and the unlock button as they were.
        if (layout == null && KeyboardLayouts.layoutLabels.containsKey("qwerty")) {
            layout = KeyboardLayouts.getLayout("qwerty");
        }
        if (layout == null) return;
        // The pending skin wins over the stored one, so a tapped skin is shown before it is saved.
        KeyboardTheme skin = selectedSkin != null ? selectedSkin : AppHelpers.getKeyboardSkin(this);
        previewView.themeOverride = skin;
        previewView.headerHeight = 0.0f;
        previewView.setClickable(false);
        previewView.setLayout(layout);
        previewView.refreshTheme();
        if (unlockButton != null) {
            // The unlock button is visible exactly while an unsaved skin is being previewed.
            boolean showCta = selectedSkin != null;
            unlockButton.setVisibility(showCta ? View.VISIBLE : View.GONE);
        }
    }
}
