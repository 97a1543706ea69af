/*
 * Turns a wallpaper-list reply into a new home wallpaper in two stages: onResponse filters and
 * picks a path on the thread that delivers it, then hands the download, decode and setBitmap to
 * AssistantActions.backgroundExecutor. The failure branches, and a failed list request, report
 * through AssistantActions.postCallback with the failure string.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zennotec.launcher.jarvis.R;

/**
 * The assistant's "change wallpaper" answer from the launcher API: the reply's wallpaper list
 * ({"data": [{"path", "paid", "price", ...}]}) gives a random picture the user may use (free ones,
 * or any with Prime), which is downloaded and set as the home wallpaper; the outcome reaches the
 * assistant's reply callback. Paths without a scheme are under the wallpaper host (the system
 * property "jarvis.wallpapers.url", default https://wallpapers.example).
 */
public final class ResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final ReplyHandler callback;
    public final Activity activity;

    public ResponseListener(ReplyHandler callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray data = response.optJSONArray("data");
        List<String> paths = new ArrayList<>();
        // Read once before the loop, so every entry is judged against the same Prime state.
        boolean prime = ThemeUtils.isPrime(activity);
        // A reply with no "data" array skips the loop, leaves paths empty and ends in the failure
        // reply below.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject entry = data.optJSONObject(i);
            if (entry == null) continue;
            String path = entry.optString("path", "");
            // An entry counts as paid only when its flag is true and its price is not "free" in
            // any case, so paid true with price "Free" is usable without Prime.
            boolean paid = entry.optBoolean("paid", false) && !"free".equalsIgnoreCase(entry.optString("price", ""));
            if (!path.isEmpty() && (!paid || prime)) paths.add(path);
        }
        if (paths.isEmpty()) {
            AssistantActions.postCallback(callback, null, activity.getString(R.string.as_wallpaper_failed));
            return;
        }
        // Uniform pick among usable paths; with three of them the index is 0, 1 or 2.
        String path = paths.get(new Random().nextInt(paths.size()));
        // "/img/a.jpg" becomes host + "/img/a.jpg", the leading slash dropped so only one joins
        // them; the "http" prefix also matches https paths.
        String url = path.startsWith("http") ? path
                : System.getProperty("jarvis.wallpapers.url", "https://wallpapers.example") + "/" + path.replaceFirst("^/", "");
        AssistantActions.backgroundExecutor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10_000);
                conn.setReadTimeout(20_000);
                Bitmap bitmap;
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // decodeStream gives null for data that is not an image; throwing sends it to the
                // same failure reply as a network error.
                if (bitmap == null) throw new IllegalStateException("not a picture: " + url);
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                AssistantActions.postCallback(callback, "WALLPAPER CHANGED", activity.getString(R.string.as_wallpaper_done));
            } catch (Exception e) {
                Log.w("AssistantActions", "wallpaper change failed", e);
                AssistantActions.postCallback(callback, null, activity.getString(R.string.as_wallpaper_failed));
            } finally {
                // Runs on success and failure alike, so the connection is closed whichever way the
                // task ends.
                if (conn != null) conn.disconnect();
            }
        });
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("AssistantActions", "wallpaper list failed", error);
        AssistantActions.postCallback(callback, null, activity.getString(R.string.as_wallpaper_failed));
    }
}
