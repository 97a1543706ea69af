/*
 * Builds three cards of rows (general, launcher, about), and each row carries its own action
 * object. A dividers call runs after each card's rows are added. Only the time and language rows
 * are kept in fields, so refreshValues can rewrite their subtitles from timeFormatLabel and
 * languageLabel. The time label follows NotificationFlags' 12-hour check. The language label reads
 * the app-level locales set through AppCompatDelegate.
 */
package zennotec.launcher.jarvis.settings;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;

import zennotec.launcher.jarvis.R;

import unnamed.AppUiUtils;
import unnamed.BaseSettingsActivity;
import unnamed.NotificationFlags;
import unnamed.SettingsActionRunner;

/**
 * System settings: clock format, language, launcher (refresh, restart, close), about, rating and
 * reset. Each row runs a SettingsActionRunner code; the language row opens the picker sheet.
 */
public class SystemSettingsActivity extends BaseSettingsActivity {
    public static int state;
    /**
     * Null until buildContent runs, which is why refreshValues checks it.
     */
    public LinearLayout timeRow;
    public LinearLayout languageRow;

    /** One entry of the language sheet; an empty code stands for the system default. */
    public static final class LanguageModel {
        public final String name;
        public final String code;
        public final boolean isSelected;

        public LanguageModel(String name, String code, boolean isSelected) {
            this.name = name;
            this.code = code;
            this.isSelected = isSelected;
        }
    }

    @Override
    public final void buildContent() {
        addSectionHeader(getString(R.string.sr_section_general));
        LinearLayout general = createCard();
        // The subtitle starts as the current label; refreshValues later replaces it in place.
        timeRow = addRow(general, getString(R.string.time_format_title), timeFormatLabel(),
                new SettingsActionRunner(this, 0));
        languageRow = addRow(general, getString(R.string.language_str), languageLabel(),
                new UiTask(this, 1));
        // Called after all rows of the card are added.
        AppUiUtils.addDividers(general);

        addSectionHeader(getString(R.string.sr_section_launcher));
        LinearLayout launcher = createCard();
        addRow(launcher, getString(R.string.sr_refresh_title), getString(R.string.sr_refresh_sub),
                new SettingsActionRunner(this, 4));
        addRow(launcher, getString(R.string.restart_launcher), getString(R.string.sr_restart_sub),
                new SettingsActionRunner(this, 7));
        addRow(launcher, getString(R.string.sr_close_title), getString(R.string.sr_close_sub),
                new SettingsActionRunner(this, 8));
        addRow(launcher, getString(R.string.sr_reset_dialog_title), getString(R.string.sr_reset_sub),
                new SettingsActionRunner(this, 9));
        AppUiUtils.addDividers(launcher);

        addSectionHeader(getString(R.string.sr_section_about));
        LinearLayout about = createCard();
        addRow(about, getString(R.string.about_str), getString(R.string.sr_about_sub),
                new SettingsActionRunner(this, 5));
        addRow(about, getString(R.string.sr_rate_title), getString(R.string.sr_rate_sub),
                new SettingsActionRunner(this, 6));
        AppUiUtils.addDividers(about);
    }

    @Override
    public final String getPageTitle() {
        return getString(R.string.sr_group_system_title);
    }

    @Override
    public final String getPageSubtitle() {
        return getString(R.string.sr_group_system_caption);
    }

    @Override
    public final void refreshValues() {
        // A row that has not been built yet is skipped instead of dereferenced.
        if (timeRow != null) setRowSubtitle(timeRow, timeFormatLabel());
        if (languageRow != null) setRowSubtitle(languageRow, languageLabel());
    }

    public final String timeFormatLabel() {
        // Chooses the 12-hour label when NotificationFlags reports the 12-hour format, and the
        // 24-hour label otherwise.
        return getString(NotificationFlags.is12HourFormat(this) ? R.string.time_format_12h : R.string.time_format_24h);
    }

    /** The app's own locale by name, else "System default". */
    public final String languageLabel() {
        androidx.core.os.LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        // An empty list means the app sets no locale of its own and follows the system.
        if (locales.isEmpty() || locales.get(0) == null) return getString(R.string.language_system_default);
        java.util.Locale locale = locales.get(0);
        // The name is written in the locale itself. For example, de gives "Deutsch" and fr-CA
        // gives "français (Canada)".
        return locale.getDisplayName(locale);
    }
}
