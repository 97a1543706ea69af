package zennotec.launcher.jarvis.settings;

import unnamed.LauncherAppEntry;

/** A row of the app picker: a letter header, or an app. */
public final class AppPickerAdapter$ListItem {
    public final boolean isHeader;
    public final String letter;
    public final LauncherAppEntry app;

    private AppPickerAdapter$ListItem(boolean isHeader, String letter, LauncherAppEntry app) {
        this.isHeader = isHeader;
        this.letter = letter;
        this.app = app;
    }

    public static AppPickerAdapter$ListItem header(String letter) {
        return new AppPickerAdapter$ListItem(true, letter, null);
    }

    public static AppPickerAdapter$ListItem app(LauncherAppEntry app) {
        return new AppPickerAdapter$ListItem(false, null, app);
    }
}
