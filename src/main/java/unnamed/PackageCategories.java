package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app category index: which category key (CategoryMapper.categories) each package belongs
 * to, read from the catalog file that CategorySyncWorker downloads. It is built once per process
 * on a background thread (RunnableTask 0); categories holds the same entries for readers on the
 * main thread.
 */
public final class PackageCategories {
    public static final Object lock = new Object();
    public static volatile Map index = Collections.emptyMap();
    public static volatile boolean indexReady;
    public static boolean indexBuilding;
    public static final Map categories = Collections.synchronizedMap(new HashMap());

    /** Starts building the index unless it is built or being built. */
    public static void load(Context context) {
        synchronized (lock) {
            if (indexReady || indexBuilding) return;
            indexBuilding = true;
        }
        new Thread(new RunnableTask(context.getApplicationContext(), 0), "category-index").start();
    }

    /** Builds the index again, after a new catalog arrived. */
    public static void reload(Context context) {
        synchronized (lock) {
            indexReady = false;
        }
        load(context);
    }

    /** Reads the catalog file; a missing file gives an empty index. */
    public static Map buildIndex(Context context) throws IOException, JSONException {
        File file = PlayerClassifier.getCatalogFile(context);
        HashMap result = new HashMap();
        if (file.length() > 0L) {
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) break;
                    read += n;
                }
            }
            JSONObject packages = new JSONObject(new String(data, "UTF-8")).getJSONObject("packages");
            Iterator<String> keys = packages.keys();
            while (keys.hasNext()) {
                String pkg = keys.next();
                result.put(pkg, packages.getString(pkg));
            }
        }
        categories.clear();
        categories.putAll(result);
        return result;
    }
}
