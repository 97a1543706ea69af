/*
 * Builds the search and sound settings page on top of the base settings activity. buildRows adds a
 * keyboard row, three preference-backed toggles and a sound row, and refreshState later updates
 * the keyboard row's "new" pill and subtitle. The keyboard row is kept in a field so refreshState
 * can reach it, so buildRows has to run first. Toggle start states come from the app preferences:
 * recent-app search and autocorrect suggestions default on, and new apps defaults off.
 */
package zennotec.launcher.jarvis.settings;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import java.util.Locale;

import unnamed.AppHelpers;
import unnamed.AppUiUtils;
import unnamed.BaseSettingsActivity;
import unnamed.KeyboardLayout;
import unnamed.KeyboardLayouts;
import unnamed.SearchToggleAction;
import unnamed.SoundSettingsAction;
import unnamed.StringUtils;

public class SearchSoundSettingsActivity extends BaseSettingsActivity {
    /**
     * Set by buildRows and read by refreshState; it stays null until the rows are built.
     */
    public LinearLayout keyboardRow;

    @Override public final String getPageTitle() { return getString(R.string.sr_group_search_title); }

    @Override public final String getSubtitle() { return getString(R.string.sr_group_search_sub); }

    @Override public final void buildRows() {
        LinearLayout g = getRowContainer();
        keyboardRow = addRow(g,
                getString(R.string.keyboard_row_title), getString(R.string.keyboard_row_sub),
                new SoundSettingsAction(this, 0));
        addToggleRow(g, getString(R.string.show_new_apps),
                getString(R.string.sr_new_apps_sub),
                MyApplication.getPrefs(this).getBoolean("show_new_apps", false),
                new SearchToggleAction(this, 0));
        addToggleRow(g, getString(R.string.show_recent_searched_apps),
                getString(R.string.sr_recent_search_sub),
                MyApplication.getPrefs(this).getBoolean("recent_app_search_enabled", true),
                new SearchToggleAction(this, 1));
        addToggleRow(g, getString(R.string.show_auto_correct_suggestions),
                getString(R.string.sr_autocorrect_sub),
                MyApplication.getPrefs(this).getBoolean("web_search_suggestions_enabled", true),
                new SearchToggleAction(this, 2));
        addRow(g, getString(R.string.utilities_sound_effect),
                getString(R.string.sr_sound_sub), new SoundSettingsAction(this, 1));
        // Dividers go between the rows already in the group, so this must follow the last row
        // added.
        AppUiUtils.addDividers(g);
    }

    @Override public final void refreshState() {
        // The pill stays visible until the keyboard preferences record the row as visited.
        AppUiUtils.setNewPillVisible(keyboardRow,
                !getSharedPreferences("jarvis_keyboard_prefs", MODE_PRIVATE)
                        .getBoolean("jarvis_keyboard_row_visited", false));
        String kbSub = getKeyboardSubtitle(this);
        setRowSubtitle(keyboardRow, kbSub);
    }

    /**
     * Falls back to the plain row caption while the keyboard is disabled. Otherwise it joins the
     * skin label, upper-cased with Locale.ROOT so casing does not follow the device locale, with
     * the layout label looked up by layout name. For example, skin "Neon" with layout label
     * "QWERTY" gives "NEON · QWERTY", and a missing layout, name or map entry gives just "NEON".
     */
    private static String getKeyboardSubtitle(android.content.Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences("jarvis_keyboard_prefs", 0);
        if (!p.getBoolean("jarvis_keyboard_enabled", false)) return ctx.getString(R.string.keyboard_row_sub);

        String skinLabel = AppHelpers.getKeyboardSkin(ctx)
                .label.toUpperCase(Locale.ROOT);

        KeyboardLayout layout = AppHelpers.getKeyboardLayout(ctx);
        String layoutLabel = layout == null ? null :
                layout.name == null ? null :
                        (String) KeyboardLayouts.layoutLabels.get(layout.name);

        if (layoutLabel == null) return skinLabel;
        return StringUtils.join(skinLabel, " \u00b7 ", layoutLabel);
    }
}
