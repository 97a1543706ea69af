/*
 * Keeps each home page's grid items as a JSON file under the app's "home_pages" directory, named
 * after a UUID-shaped page id. Loading parses the file, skips items that fail to parse and refuses
 * schemas newer than 1. Saving writes a .tmp file beside the target, syncs it, then renames it
 * over the target, either on the caller's thread or on a single background thread. Writes and
 * deletes for one page id share a ReentrantLock held in a static map, so they serialize across all
 * instances; loading takes no lock.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import zennotec.launcher.jarvis.homepage.HomeGridItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeGridPersistence {
    private static final String TAG = "HomeGridPersistence";

    /**
     * UUID-shaped pattern. Filename components derived from pageId
     * MUST pass this; everything else is rejected at every public entry point.
     */
    public static final Pattern UUID_PATTERN = Pattern.compile(
            "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    /**
     * A single thread runs queued saves one at a time, in the order they were submitted.
     */
    public static final ExecutorService SAVE_EXECUTOR =
            Executors.newSingleThreadExecutor(new NamedThreadFactory2(5));

    /** Per-pageId locks. One isolated lock per page prevents cross-page contention. */
    public static final ConcurrentHashMap<String, ReentrantLock> pageLocks =
            new ConcurrentHashMap<>();

    /**
     * The application context is kept rather than the one passed in, so holding this object does
     * not keep an Activity alive.
     */
    public final Context context;

    public HomeGridPersistence(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Validate caller-supplied pageId before using it for filesystem operations.
     */
    public static boolean isValidPageId(String pageId) {
        // Null and anything other than 8-4-4-4-12 hex groups joined by hyphens fail, for example
        // "1234" or "../x", so no path separators can reach a file name.
        return pageId != null && UUID_PATTERN.matcher(pageId).matches();
    }

    // ------------------------------------------------------------------
    // Loading
    // ------------------------------------------------------------------

    /**
     * Synchronously load all items for a page. Blocks the calling thread.
     * On corrupted JSON: returns empty list (no crash).
     * On a newer schema version: returns empty list and leaves the file untouched.
     */
    public final ArrayList<HomeGridItem> loadPage(String pageId) {
        ArrayList<HomeGridItem> items = new ArrayList<>();
        if (!isValidPageId(pageId)) {
            Log.w(TAG, "load: rejecting invalid pageId '" + pageId + "'.");
            return items;
        }
        File file = getPageFile(pageId);
        if (file == null || !file.exists()) return items;

        String json = readFile(file);
        // An empty or whitespace-only file is treated as a page with no items.
        if (json == null || json.trim().isEmpty()) return items;

        try {
            JSONObject root = new JSONObject(json);
            // A file without "schemaVersion" is read as version 1.
            int schemaVersion = root.optInt("schemaVersion", 1);
            if (schemaVersion > 1) {
                Log.w(TAG, "load: file for page " + pageId
                        + " has schemaVersion " + schemaVersion + " > known 1; leaving file untouched, returning empty.");
                return items;
            }
            JSONArray arr = root.optJSONArray("items");
            // A missing "items" key, or one that is not an array, yields an empty page.
            if (arr == null) return items;
            for (int i = 0; i < arr.length(); i++) {
                // optJSONObject gives null for elements that are not objects; when fromJson
                // returns null that entry is skipped and the rest still load.
                HomeGridItem item = HomeGridItem.fromJson(arr.optJSONObject(i));
                if (item == null) {
                    Log.w(TAG, "load: skipping un-parseable item at index " + i
                            + " for page " + pageId);
                    continue;
                }
                items.add(item);
            }
        } catch (JSONException je) {
            // Corrupted JSON -> empty list, never crash.
            Log.w(TAG, "load: failed to parse file for page " + pageId
                    + "; returning empty.", je);
            // A fresh list is returned, so any items already collected before the failure are
            // dropped.
            return new ArrayList<>();
        }
        return items;
    }

    // ------------------------------------------------------------------
    // Saving
    // ------------------------------------------------------------------

    /**
     * Enqueue an async save of a snapshot of the items on the single save thread.
     */
    public final void savePageAsync(String pageId, List<HomeGridItem> items) {
        if (!isValidPageId(pageId)) {
            Log.w(TAG, "save: rejecting invalid pageId '" + pageId + "'.");
            return;
        }
        // Snapshot defensive copy on calling thread.
        final ArrayList<HomeGridItem> snapshot =
                new ArrayList<>(items == null ? new ArrayList<HomeGridItem>() : items);
        // The task is queued on SAVE_EXECUTOR, so this method returns before anything is written.
        SAVE_EXECUTOR.execute(new BackgroundTask2(this, pageId, snapshot, 18));
    }

    /**
     * Synchronous save. Blocks the calling thread.
     */
    public final void savePage(String pageId, ArrayList<HomeGridItem> items) {
        if (!isValidPageId(pageId)) {
            Log.w(TAG, "saveNow: rejecting invalid pageId '" + pageId + "'.");
            return;
        }
        // The items are copied and written in the given order; nothing reorders them.
        ArrayList<HomeGridItem> sorted = new ArrayList<>(items);
        writePageNow(pageId, sorted);
    }

    public final void writePageNow(String pageId, List<HomeGridItem> items) {
        Context ctx = context;
        // computeIfAbsent is atomic, so every caller for one page id gets the same lock, even from
        // different instances, because the map is static.
        ReentrantLock lock = pageLocks.computeIfAbsent(pageId, k -> new ReentrantLock());
        lock.lock();
        try {
            File dir = new File(ctx.getFilesDir(), "home_pages");
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Log.e(TAG, "save: could not create dir " + dir.getAbsolutePath());
                    // A directory that cannot be created aborts the save with nothing written; the
                    // finally block still releases the lock.
                    return;
                }
            }

            JSONObject root = new JSONObject();
            root.put("schemaVersion", 1);
            root.put("pageId", pageId);
            root.put("savedAtMs", System.currentTimeMillis());

            JSONArray arr = new JSONArray();
            for (HomeGridItem item : items) arr.put(item.toJson());
            root.put("items", arr);

            File target = getPageFile(pageId);
            // The temp file sits in the same directory as the target, so the rename below stays
            // within one directory.
            File tmp = new File(new File(ctx.getFilesDir(), "home_pages"),
                    "page_" + pageId + ".json.tmp");

            // Encoded as UTF-8 to match the decoding in readFile.
            byte[] bytes = root.toString().getBytes(StandardCharsets.UTF_8);
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                fos.write(bytes);
                fos.flush();
                // The sync forces the bytes to storage before the rename, so the renamed file
                // holds the complete content rather than a partly written one.
                fos.getFD().sync();
            }

            // Replace the old file with the temp file: the rename replaces it in one step, so the
            // page file is never missing; only where that fails is the old one deleted first.
            boolean renamed = tmp.renameTo(target);
            if (!renamed && target.exists() && !target.delete()) {
                // Warn but still attempt the rename.
                Log.w(TAG, "save: could not delete old file before rename for page " + pageId);
            }
            // A second rename is attempted after the old file was deleted, or was found missing.
            if (!renamed) renamed = tmp.renameTo(target);
            if (!renamed) {
                // The temp file is left on disk.
                Log.e(TAG, "save: rename failed for page " + pageId + "; temp left at "
                        + tmp.getAbsolutePath());
            }
        } catch (JSONException | IOException e) {
            // Failures are only logged, so callers of savePage and savePageAsync get no signal
            // that the write failed.
            Log.e(TAG, "save: failed to write page " + pageId, e);
        } finally {
            lock.unlock();
        }
    }

    // ------------------------------------------------------------------
    // Deletion
    // ------------------------------------------------------------------

    /** Delete the page file and any leftover temp file. */
    public final void deletePage(String pageId) {
        if (!isValidPageId(pageId)) {
            Log.w(TAG, "delete: rejecting invalid pageId '" + pageId + "'.");
            return;
        }
        // This takes the same per-page lock as writePageNow, so a delete cannot interleave with a
        // write of the same page.
        ReentrantLock lock = pageLocks.computeIfAbsent(pageId, k -> new ReentrantLock());
        lock.lock();
        try {
            File file = getPageFile(pageId);
            File tmp = new File(new File(context.getFilesDir(), "home_pages"),
                    "page_" + pageId + ".json.tmp");
            if (file != null && file.exists() && !file.delete()) {
                Log.w(TAG, "delete: could not delete " + file.getAbsolutePath());
            }
            // This also removes a temp file that a failed rename left behind.
            if (tmp.exists() && !tmp.delete()) {
                Log.w(TAG, "delete: could not delete temp " + tmp.getAbsolutePath());
            }
        } finally {
            lock.unlock();
        }
    }

    // ------------------------------------------------------------------
    // Internals
    // ------------------------------------------------------------------

    public final File getPageFile(String pageId) {
        // Returns null for an invalid id; loadPage and deletePage check for this.
        if (!isValidPageId(pageId)) return null;
        return new File(new File(context.getFilesDir(), "home_pages"), "page_" + pageId + ".json");
    }

    private String readFile(File file) {
        try {
            int length = (int) file.length();
            byte[] bytes = new byte[length];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < length) {
                    // A single read may return fewer bytes than asked for, so the loop continues
                    // until length bytes are read or the stream ends.
                    int n = in.read(bytes, read, length - read);
                    if (n < 0) break;
                    read += n;
                }
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException ioe) {
            Log.w(TAG, "readFile: failed to read " + file.getAbsolutePath(), ioe);
            // A null result makes loadPage return an empty list.
            return null;
        }
    }
}
