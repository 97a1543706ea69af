package unnamed;

/**
 * One row of the app drawer's list: a letter header (isHeader, with its section) or an app
 * (with its index among all apps).
 */
public final class ListItem {
    public final boolean isHeader;
    public final AppSection section;
    public final AppEntry3 app;
    public final int index;

    public ListItem(boolean isHeader, AppSection section, AppEntry3 app, int index) {
        this.isHeader = isHeader;
        this.section = section;
        this.app = app;
        this.index = index;
    }
}
