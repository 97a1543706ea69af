/*
 * Builds the home-screen settings page as three cards (layout, icons and fonts, motion) inside the
 * base class's buildContent hook, and keeps the rows whose subtitles depend on saved state in
 * fields. refreshValues later re-reads that state and rewrites those subtitles and "new" pills in
 * place instead of rebuilding the page. Navigation rows hand a distinct integer code to
 * NavigationClickListener, and toggle rows hand one to SettingsToggleListener. The double-tap lock
 * row exists only on Android P and later and gets its real state and listener from
 * refreshDoubleTapRow, not from buildContent.
 */
package zennotec.launcher.jarvis.settings;

import android.content.SharedPreferences;
import android.os.Build;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import unnamed.AppCategoryUtils;
import unnamed.AppUiUtils;
import unnamed.BaseSettingsActivity;
import unnamed.CompatUtils;
import unnamed.LockStatus;
import unnamed.LowPowerUtil;
import unnamed.MiscUtils;
import unnamed.NavigationClickListener;
import unnamed.ScreenLockHelper;
import unnamed.SettingsClickListener;
import unnamed.SettingsToggleListener;

public class HomeScreenSettingsActivity extends BaseSettingsActivity {
    public static int DEFAULT_INDEX;
    /**
     * Rows kept so refreshValues can update their subtitles or pills after the user returns from a
     * sub-page.
     */
    public LinearLayout pagesRow;
    public LinearLayout heroLayoutRow;
    public LinearLayout statusBarRow;
    public LinearLayout fontRow;
    public LinearLayout doubleTapRow;

    @Override
    public final void buildContent() {
        addSectionHeader(getString(R.string.sr_section_layout));
        LinearLayout layout = createCard();
        // The subtitle names the current layout; refreshValues makes the same choice so it stays
        // current after the layout page changes it.
        heroLayoutRow = addRow(layout, getString(R.string.hero_layout_page_title),
                getString(AppCategoryUtils.isNewLayout(this) ? R.string.hero_layout_new_name : R.string.hero_layout_classic_name),
                new NavigationClickListener(this, 1));
        pagesRow = addRow(layout, getString(R.string.sr_manage_pages_title), getString(R.string.sr_manage_pages_sub),
                new NavigationClickListener(this, 2));
        addRow(layout, getString(R.string.home_page_name), getString(R.string.sr_home_name_sub),
                new NavigationClickListener(this, 3));
        AppUiUtils.addDividers(layout);

        addSectionHeader(getString(R.string.sr_section_icons_fonts));
        LinearLayout appearance = createCard();
        fontRow = addRow(appearance, getString(R.string.fonts_str), getFontLabel(),
                new NavigationClickListener(this, 4));
        addRow(appearance, getString(R.string.labels_title), getString(R.string.labels_row_sub),
                new NavigationClickListener(this, 5));
        AppUiUtils.addDividers(appearance);

        addSectionHeader(getString(R.string.sr_section_motion));
        LinearLayout motion = createCard();
        addRow(motion, getString(R.string.home_page_animation), getString(R.string.sr_page_anim_sub),
                new NavigationClickListener(this, 6));
        addRow(motion, getString(R.string.return_animations_title), getString(R.string.sr_return_anim_sub),
                new NavigationClickListener(this, 7));
        // The subtitle comes from the effective status-bar style number, mapped to text by
        // statusBarSummary.
        statusBarRow = addRow(motion, getString(R.string.status_bar_title),
                statusBarSummary(MiscUtils.getEffectiveStatusBarStyle(this)),
                new NavigationClickListener(this, 0));
        // When nothing is stored, glow mode reads as off and touch pulse, two rows below, reads as
        // on.
        addToggleRow(motion, getString(R.string.glow_mode_title), getString(R.string.glow_mode_subtitle),
                MyApplication.getPrefs(this).getBoolean("glow_mode_on", false),
                new SettingsToggleListener(this, 0));
        addToggleRow(motion, getString(R.string.touch_pulse_title), getString(R.string.touch_pulse_subtitle),
                MyApplication.getPrefs(this).getBoolean("touch_pulse_on", true),
                new SettingsToggleListener(this, 1));
        // Created unchecked, with the "missing" subtitle and a null listener; refreshDoubleTapRow
        // fills in the actual subtitle, checked state and listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            doubleTapRow = addToggleRow(motion, getString(R.string.double_tap_lock_title),
                    getString(R.string.double_tap_lock_missing),
                    false, null);
        }
        // The power-saver state comes from LowPowerUtil rather than from a stored preference.
        addToggleRow(motion, getString(R.string.power_saver_title), getString(R.string.power_saver_subtitle),
                LowPowerUtil.isPowerSaverOn(this),
                new SettingsToggleListener(this, 2));
        AppUiUtils.addDividers(motion);
    }

    @Override
    public final String getPageTitle() {
        return getString(R.string.sr_group_home_title);
    }

    @Override
    public final String getPageSubtitle() {
        return getString(R.string.sr_group_home_sub);
    }

    @Override
    public final void refreshValues() {
        if (heroLayoutRow != null) {
            BaseSettingsActivity.setRowSubtitle(heroLayoutRow,
                    getString(AppCategoryUtils.isNewLayout(this) ? R.string.hero_layout_new_name : R.string.hero_layout_classic_name));
        }
        AppUiUtils.setNewPillVisible(pagesRow,
                CompatUtils.shouldShowNewTag(this, "manage_pages"));
        if (fontRow != null) {
            BaseSettingsActivity.setRowSubtitle(fontRow, getFontLabel());
        }
        if (statusBarRow != null) {
            BaseSettingsActivity.setRowSubtitle(statusBarRow, statusBarSummary(MiscUtils.getEffectiveStatusBarStyle(this)));
            AppUiUtils.setNewPillVisible(statusBarRow,
                    CompatUtils.shouldShowNewTag(this, "status_bar"));
        }
        refreshDoubleTapRow();
    }

    /**
     * Returns early when the row was never built (before Android P) or has no switch, so
     * refreshValues can call it unconditionally.
     */
    public final void refreshDoubleTapRow() {
        if (doubleTapRow == null) return;
        SwitchCompat toggle = doubleTapRow.findViewById(R.id.ds_row_switch);
        if (toggle == null) return;

        int status = ScreenLockHelper.getAccessibilityStatus(this);
        // If the accessibility status is 1 while the stored flag in screen_lock_prefs is on,
        // ScreenLockHelper is asked to turn double-tap lock off before the row is drawn.
        if (status == 1 && getApplicationContext().getSharedPreferences("screen_lock_prefs", 0)
                .getBoolean("double_tap_to_lock", false)) {
            ScreenLockHelper.setDoubleTapToLock(this, false);
        }

        int subtitleRes;
        // The subtitle follows LockStatus.ordinal of the status: 1 gives the setup text, 2 the
        // ready text, and any other value the missing text.
        switch (LockStatus.ordinal(status)) {
            case 1:
                subtitleRes = R.string.double_tap_lock_setup;
                break;
            case 2:
                subtitleRes = R.string.double_tap_lock_ready;
                break;
            default:
                subtitleRes = R.string.double_tap_lock_missing;
                break;
        }
        BaseSettingsActivity.setRowSubtitle(doubleTapRow, getString(subtitleRes));

        // The listener is detached first so that setChecked below is not handled as a user change,
        // then reattached afterwards.
        toggle.setOnCheckedChangeListener(null);
        // The switch shows checked only when the stored flag is on and ScreenLockHelper reports
        // the contract as supported.
        boolean enabled = getApplicationContext().getSharedPreferences("screen_lock_prefs", 0)
                .getBoolean("double_tap_to_lock", false)
                && ScreenLockHelper.isContractSupported(this);
        toggle.setChecked(enabled);
        toggle.setOnCheckedChangeListener(new SettingsClickListener(3, this));
    }

    /**
     * Turns the stored font value into a display name: three font_N keys map to system-font
     * strings, and any other value is reduced to a file base name and title-cased.
     */
    public final String getFontLabel() {
        SharedPreferences prefs = MyApplication.getPrefs(this);
        String path = prefs.getString("fontselected", "fonts/poppins.ttf");
        if (path.equalsIgnoreCase("font_0")) return getString(R.string.fonts_system_default);
        if (path.equalsIgnoreCase("font_1")) return getString(R.string.fonts_system_bold);
        if (path.equalsIgnoreCase("font_2")) return getString(R.string.fonts_system_mono);

        // Empty values, font_3 through font_14 (the lower-cased value must match in full) and
        // ibm_medium.ttf are all labelled as the default Poppins font.
        if (path.isEmpty() || path.toLowerCase().matches("font_(1[0-4]|[3-9])") || path.equalsIgnoreCase("ibm_medium.ttf")) {
            path = "fonts/poppins.ttf";
        }
        // Strips the directory and the extension; dot > 0 keeps names that begin with a dot. For
        // example, "fonts/roboto_slab.ttf" becomes "roboto slab" after the underscore replacement.
        int slash = path.lastIndexOf('/');
        if (slash >= 0) path = path.substring(slash + 1);
        int dot = path.lastIndexOf('.');
        if (dot > 0) path = path.substring(0, dot);
        path = path.replace('_', ' ').trim();

        StringBuilder title = new StringBuilder();
        // Empty parts from repeated spaces are skipped, and each word's first letter is
        // upper-cased, so "roboto slab" gives "Roboto Slab".
        for (String part : path.split(" ")) {
            if (part.isEmpty()) continue;
            if (title.length() > 0) title.append(' ');
            title.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        // A value that leaves no words, such as "fonts/", falls back to the generic fonts
        // subtitle.
        return title.length() == 0 ? getString(R.string.sr_fonts_sub) : title.toString();
    }

    /**
     * Style 1 maps to the Jarvis text and 2 to hidden; every other value shows the system style.
     */
    private String statusBarSummary(int style) {
        switch (style) {
            case 1:
                return getString(R.string.status_bar_style_jarvis);
            case 2:
                return getString(R.string.status_bar_style_hidden);
            default:
                return getString(R.string.status_bar_style_system);
        }
    }
}
