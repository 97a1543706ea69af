package unnamed;

import android.content.Context;

import java.io.File;

import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;

/** What the icon sync has brought down for the apps. */
public final class IconSyncUtils {

    private IconSyncUtils() { }

    /** True once the sync has stored the package's glyph (orbit_icons/<package>.svg, not empty). */
    public static boolean isSynced(Context context, String packageName) {
        File icon = new File(OrbitIconSyncWorker.getIconDir(context), packageName + ".svg");
        return icon.isFile() && icon.length() > 0;
    }
}
