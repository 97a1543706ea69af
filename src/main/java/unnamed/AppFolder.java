package unnamed;

import java.util.ArrayList;

/** A named folder of apps, as FolderStore saves it. */
public final class AppFolder {
    public final String name;
    public final ArrayList<FolderApp> apps = new ArrayList<>();

    public AppFolder(String name) {
        this.name = name;
    }
}
