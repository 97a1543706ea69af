/*
 * Keeps a local folder of per-app SVG icons in step with a server list. Callers queue one unique,
 * network-bound job through the static enqueue helpers. doWork then reads the index, keeps the
 * names of installed launcher packages, downloads only files that are absent or empty, and reports
 * downloaded/total progress. The sync state sits in private preferences so screens can poll it
 * between runs.
 */
package zennotec.launcher.jarvis.ui.customs.icons;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Fetches the Jarvis line icons (one SVG an app) from the icon server into
 * {@link #getIconDir(Context)}, for the apps installed here that the server has a glyph for.
 * Its state for the screens: 0 not synced, 1 syncing, 2 synced, 3 failed.
 */
public class OrbitIconSyncWorker extends Worker {
    /**
     * Serves both as the unique work name, so only one sync exists at a time, and as the request
     * tag.
     */
    public static final String WORK_NAME = "orbit_icon_sync";
    private static final String PREFS = "orbit_icon_sync";
    private static final String KEY_STATE = "sync_state";

    /** Set once a missing icon has been noticed, so that one miss queues at most one re-fetch. */
    public static volatile boolean ready;

    public OrbitIconSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static File getIconDir(Context context) {
        return new File(context.getFilesDir(), "orbit_icons");
    }

    /** The SVG glyphs on disk. */
    public static int countIcons(Context context) {
        File[] files = getIconDir(context).listFiles((dir, name) -> name.endsWith(".svg"));
        return files == null ? 0 : files.length;
    }

    public static int getSyncState(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_STATE, 0);
    }

    public static int getSyncStatus(Context context) {
        return getSyncState(context);
    }

    /** Queues a sync unless one is queued or running. */
    public static void enqueueSync(Context context) {
        enqueue(context, ExistingWorkPolicy.KEEP);
    }

    public static void startAutoSync(Context context) {
        enqueueSync(context);
    }

    /** A sync the user asked for: replaces any queued one. */
    public static void startManualSync(Context context) {
        enqueue(context, ExistingWorkPolicy.REPLACE);
    }

    /** Drops the icons on disk and fetches them all again. */
    public static void forceResync(Context context) {
        File[] files = getIconDir(context).listFiles();
        // Every file goes, .tmp leftovers included, so the next run finds nothing on disk and
        // downloads every wanted icon.
        if (files != null) for (File file : files) file.delete();
        ready = false;
        enqueue(context, ExistingWorkPolicy.REPLACE);
    }

    private static void enqueue(Context context, ExistingWorkPolicy policy) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(OrbitIconSyncWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag(WORK_NAME)
                .build();
        // KEEP leaves a pending or running sync alone; REPLACE cancels it and queues this one,
        // which waits until a network connection exists.
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, policy, request);
    }

    private static void setState(Context context, int state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_STATE, state);
        // The timestamp is written only on success, so a failed run leaves the previous sync time.
        if (state == 2) editor.putLong("last_sync_time", System.currentTimeMillis());
        editor.apply();
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        setState(context, 1);
        // A JVM system property can override the index URL; each icon is fetched from this base
        // plus "/<package>.svg".
        String base = System.getProperty("jarvis.icons.url", "https://api.iconpacks.example/api/jarvis-icons");
        try {
            // The reply must be a JSON object whose "icons" array holds package names; anything
            // else throws and ends in state 3.
            JSONArray listed = new JSONObject(new String(fetch(base), "UTF-8")).getJSONArray("icons");
            Set<String> installed = new HashSet<>();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
                installed.add(info.activityInfo.packageName);
            }
            Set<String> wanted = new HashSet<>();
            for (int i = 0; i < listed.length(); i++) {
                String name = listed.optString(i, "");
                // Only installed launcher packages survive; e.g. listed [a, b, c] with a and c
                // installed gives a total of 2.
                if (installed.contains(name)) wanted.add(name);
            }
            File dir = getIconDir(context);
            dir.mkdirs();
            int done = 0;
            setProgressAsync(new Data.Builder().putInt("downloaded", done).putInt("total", wanted.size()).build());
            for (String name : wanted) {
                File target = new File(dir, name + ".svg");
                // A non-empty file is kept, so a rerun fetches only what is missing, yet the kept
                // file still counts toward progress.
                if (!target.isFile() || target.length() == 0) {
                    byte[] svg = fetch(base + "/" + name + ".svg");
                    File temp = new File(dir, name + ".svg.tmp");
                    try (FileOutputStream out = new FileOutputStream(temp)) {
                        out.write(svg);
                    }
                    // A partial write never sits under the real .svg name; if the rename fails the
                    // temp is deleted and the next sync tries again.
                    if (!temp.renameTo(target)) temp.delete();
                }
                done++;
                setProgressAsync(new Data.Builder().putInt("downloaded", done).putInt("total", wanted.size()).build());
            }
            setState(context, 2);
            context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("icon_sync_first_run_done", true).apply();
            ready = false;
            return Result.success();
        } catch (Exception e) {
            setState(context, 3);
            return Result.failure();
        }
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits at most 10 s to connect and 15 s between reads.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = in.read(chunk)) != -1) buffer.write(chunk, 0, read);
                return buffer.toByteArray();
            }
        } finally {
            // The connection is released even when the status check or the read throws.
            connection.disconnect();
        }
    }
}
