package unnamed;

import java.util.ArrayList;

/** One section of the app drawer: its title (a letter or an install-date span) and its apps. */
public final class AppSection {
    public final String title;
    public final ArrayList apps;

    public AppSection(String title, ArrayList apps) {
        this.title = title;
        this.apps = apps;
    }
}
