/*
 * Receives the results that feed the static wallpaper grid and writes them into the fragment's
 * fields before asking it to rebuild. A catalogue response replaces allWallpapers, copies it into
 * loadedWallpapers, marks the list loaded and persists it; the error path only shows the empty
 * state. A picked photo is streamed into the own-wallpaper directory on the fragment's background
 * executor, guarded by isImporting. The resulting file, or null after a failure, is posted back to
 * the main thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Everything that comes back to the static wallpaper grid: the catalogue's answer
 * ({"wallpapers": [...]}) or its error, the showcase items, and a photo picked to become an own
 * wallpaper (copied into the own-wallpaper folder off the main thread, then opened in the
 * preview). Results that arrive after the view is gone are dropped.
 */
public final class StaticWallpaperCallback implements Response.Listener<JSONObject>, Response.ErrorListener, ActivityResultCallback, CallbackHandler {
    public final StaticWallpaperFragment fragment;

    public StaticWallpaperCallback(StaticWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        StaticWallpaperFragment f = this.fragment;
        if (!f.isAdded() || f.context == null) {
            return;
        }
        f.progressBar.setVisibility(View.GONE);
        // Clearing first makes each response replace the list rather than add to it. Entries that
        // are not objects, or that fromJson rejects, are skipped.
        f.allWallpapers.clear();
        JSONArray list = response.optJSONArray("wallpapers");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.optJSONObject(i);
                WallpaperItem item = object == null ? null : WallpaperItem.fromJson(object);
                if (item != null) {
                    f.allWallpapers.add(item);
                }
            }
        }
        // loadedWallpapers gets its own list, so later changes to allWallpapers do not alter it.
        f.loadedWallpapers = new java.util.ArrayList(f.allWallpapers);
        f.isLoaded = true;
        // A response without a wallpapers array, or without usable entries, shows the empty state.
        f.showEmptyState = f.allWallpapers.isEmpty();
        f.buildCategoryChips(f.allWallpapers);
        f.persistWallpapers();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        StaticWallpaperFragment f = this.fragment;
        if (!f.isAdded() || f.context == null) {
            return;
        }
        Log.w("StaticWallpapers", "Catalogue request failed", error);
        f.progressBar.setVisibility(View.GONE);
        // On failure allWallpapers is not cleared; only the empty state is set before the rebuild.
        f.showEmptyState = true;
        f.rebuildItems();
    }

    @Override
    public final void onItemsLoaded(List items) {
        StaticWallpaperFragment f = this.fragment;
        // The showcase list is stored as given, and the grid is rebuilt to include it.
        f.showcases = items;
        f.rebuildItems();
    }

    @Override
    public final void onActivityResult(Object result) {
        final StaticWallpaperFragment f = this.fragment;
        // Nothing picked, or an import still running: nothing to do.
        if (!(result instanceof Uri) || f.isImporting || f.context == null) {
            return;
        }
        final Uri uri = (Uri) result;
        // The application context is captured for the background copy, so the task does not use
        // the fragment's context.
        final Context context = f.context.getApplicationContext();
        // isImporting is set before the task starts, so a second pick that arrives meanwhile is
        // ignored by the check above.
        f.isImporting = true;
        f.progressBar.setVisibility(View.VISIBLE);
        final Handler main = new Handler(Looper.getMainLooper());
        f.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The time-stamped name, own_ followed by the milliseconds and .jpg, gives each
                // import its own file.
                File dest = new File(AppHelpers.getOwnWallpaperDir(context), "own_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // The copy runs in 8 KB chunks until read signals the end of the stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    Log.w("StaticWallpapers", "Own photo import failed", e);
                    // A partly written file is removed, and dest becomes null so the posted task
                    // sees the failure.
                    dest.delete();
                    dest = null;
                }
                main.post(new TaskRunnable2(f, 4, dest));
            }
        });
    }
}
