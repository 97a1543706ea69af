package zennotec.launcher.jarvis.category.catalog;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.PackageCategories;
import unnamed.PlayerClassifier;

/**
 * The "orbit_category_sync" work: downloads the app category catalog (a JSON object whose
 * "packages" map a package name to a category key), stores it as the catalog file, records the
 * time under "catalog_last_sync" in "orbit_category_sync" and rebuilds the category index. A failed
 * download is retried by WorkManager; the old catalog stays until a valid one arrives.
 */
public final class CategorySyncWorker extends Worker {
    /** A new catalog is fetched at most once a week. */
    public static final long SYNC_INTERVAL = 7L * 24 * 60 * 60 * 1000;
    /** Where the catalog comes from; the jarvis.catalog.url system property points it elsewhere. */
    public static final String CATALOG_URL = System.getProperty("jarvis.catalog.url", "https://launcher.example/api/categories/catalog");

    public CategorySyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            String body = download(CATALOG_URL);
            // Only a catalog that parses is stored.
            new JSONObject(body).getJSONObject("packages");
            File file = PlayerClassifier.getCatalogFile(context);
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(body.getBytes("UTF-8"));
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
                return Result.retry();
            }
            context.getSharedPreferences("orbit_category_sync", Context.MODE_PRIVATE).edit()
                    .putLong("catalog_last_sync", System.currentTimeMillis()).apply();
            PackageCategories.reload(context);
            return Result.success();
        } catch (IOException | JSONException e) {
            Log.w("OrbitCategories", "catalog sync failed", e);
            return Result.retry();
        }
    }

    private static String download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
