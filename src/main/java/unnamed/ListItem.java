package unnamed;

/**
 * One row of the app drawer list: a section header (isHeader, section) or an app row (app, with
 * its running index; -1 for headers).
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
