package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The package -> category key lookup of the downloaded category catalog (PackageCategories),
 * as the music player finder asks it, and the place of that catalog file.
 */
public final class PlayerClassifier {
    /** The catalog file in the app's files dir (written by CategorySyncWorker). */
    public static final String CATALOG_FILE = "category_catalog.json";

    /** Package name -> category key ("music", ...); empty when no catalog is stored yet. */
    public final Map categoryByPackage;

    public PlayerClassifier(Map categoryByPackage) {
        this.categoryByPackage = categoryByPackage == null ? new HashMap() : categoryByPackage;
    }

    /** The catalog file; its length is 0 while no catalog was downloaded. */
    public static File getCatalogFile(Context context) {
        return new File(context.getApplicationContext().getFilesDir(), CATALOG_FILE);
    }

    /** A lookup over the current index, read from the catalog file when it is not built yet. */
    public static PlayerClassifier create(Context context) {
        Map index = PackageCategories.index;
        if (PackageCategories.indexReady && index != null && !index.isEmpty()) {
            return new PlayerClassifier(new HashMap(index));
        }
        try {
            return new PlayerClassifier(new HashMap(PackageCategories.buildIndex(context)));
        } catch (Exception e) {
            Log.w("PlayerClassifier", "category catalog unreadable", e);
            return new PlayerClassifier(new HashMap());
        }
    }
}
