/*
 * Connects the launcher to a separate wallpaper app: it checks whether that package is installed,
 * keeps per-source hide flags in private preferences, and loads showcase items by handing any
 * cached list to the callback at once before queuing a BackgroundTask2 on a single-thread
 * executor. parseItems turns a JSON body into at most 12 checked items, with getUrlField accepting
 * only https URLs. openChitr launches the app or, when that fails, a store listing, and logs
 * exactly one analytics event with the outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcase$Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChitrShowcaseUtil {
    private static final String CHITR_PACKAGE = "zennotec.wallpapers.chitr";
    private static final String CHITR_MAIN_ACTIVITY = CHITR_PACKAGE + ".MainActivity";
    private static final String PREFS = "chitr_showcase";
    public static final long CACHE_TTL_MS = TimeUnit.MINUTES.toMillis(30);
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory2(3));
    public static final Handler mainHandler =
            new Handler(Looper.getMainLooper());
    /**
     * Volatile so a list or timestamp written on one thread is seen by readers on any other thread
     * without locking.
     */
    public static volatile List cachedItems;
    public static volatile long cachedAt;
    public static OkHttpClient httpClient;

    public static boolean isChitrInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo(CHITR_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** True when hiding is allowed and the showcase for this source was hidden. */
    public static boolean isShowcaseHidden(Context ctx, String source) {
        // A stored hide flag has no effect while hiding is disallowed, and a source with no flag
        // counts as shown.
        return ThemeUtils.isShowcaseHideAllowed(ctx)
                && ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("hidden_" + source, false);
    }

    public static void hideShowcase(Context ctx, String source) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean("hidden_" + source, true).apply();
        final Bundle b = new Bundle();
        b.putString("source", source);
        AnalyticsLogger.logEvent(ctx, "chitr_showcase_hide", b);
    }

    /** Hands cached items to the callback right away, then queues background work. */
    public static void loadItems(Context ctx, CallbackHandler callback) {
        // The queued task gets the application context rather than the caller's, so it holds no
        // activity; with no cache, nothing reaches the callback on this thread.
        Context appCtx = ctx.getApplicationContext();
        List cached = cachedItems;
        if (cached != null) callback.onItemsLoaded(cached);
        executor.execute(new BackgroundTask2(appCtx, cached, callback, 10));
    }

    public static List parseItems(String body) {
        // Returns null for an empty body or for any parse failure, such as a missing items array,
        // so a failed parse can be told apart from an empty list.
        if (TextUtils.isEmpty(body)) return null;
        try {
            final JSONArray arr = new JSONObject(body).getJSONArray("items");
            final List out = new ArrayList();
            // The cap counts accepted items only: if 3 of the first 15 entries are rejected, the
            // loop stops after entry 15 with 12 items.
            for (int i = 0; i < arr.length() && out.size() < 12; i++) {
                final JSONObject o = arr.optJSONObject(i);
                if (o == null) continue;
                final String id = o.optString("id");
                final String kind = o.optString("kind");
                final String thumb = getUrlField(o, "thumb");
                // Only accept a well-formed id, https-only media and a known kind.
                if (!id.matches("[0-9a-f]{24}") || thumb == null) continue;
                if (!"static".equals(kind) && !"video".equals(kind) && !"motion".equals(kind)) continue;
                final String preview = getUrlField(o, "preview");
                // The preview falls back to the thumbnail and the dominant colour to black, while
                // the video preview may stay null.
                out.add(new ChitrShowcase$Item(id, o.optString("title"), kind,
                        o.optString("dominant", "#000000"), thumb,
                        preview != null ? preview : thumb,
                        getUrlField(o, "videoPreview")));
            }
            return Collections.unmodifiableList(out);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUrlField(JSONObject parent, String key) {
        JSONObject obj = parent.optJSONObject(key);
        String url = obj == null ? null : obj.optString("url", null);
        // Null when the key's object, its url, or the https prefix is missing.
        return url == null || !url.startsWith("https://") ? null : url;
    }

    public static void openChitr(Activity activity, ChitrShowcase$Item item, String source) {
        String result;
        if (isChitrInstalled(activity)) {
            Intent intent;
            if (item == null) {
                // Without an item the app is opened at its launch intent, which can be null and
                // then falls through to the store path.
                intent = activity.getPackageManager().getLaunchIntentForPackage(CHITR_PACKAGE);
            } else {
                // SINGLE_TOP and CLEAR_TOP bring an existing main activity to the front and hand
                // it the new extras instead of stacking another copy.
                intent = new Intent()
                        .setClassName(CHITR_PACKAGE, CHITR_MAIN_ACTIVITY)
                        .putExtra("wallpaper", item.id)
                        .putExtra("launcher_source", "jarvis")
                        .putExtra("launcher_medium", source)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                    result = "opened";
                    logClick(activity, source, item, result);
                    return;
                } catch (ActivityNotFoundException | SecurityException e) {
                    Log.w("ChitrShowcase", "Could not open Chitr", e);
                }
            }
        }

        String referrer = "utm_source=jarvis&utm_medium=" + source + "&utm_campaign=launcher_showcase"
                + (item == null ? "" : "&utm_content=" + item.id);
        // The referrer is encoded as one value so that its own & and = do not split the outer
        // query; for example, source drawer with no item gives
        // utm_source=jarvis&utm_medium=drawer&utm_campaign=launcher_showcase before encoding.
        String query = "?id=" + CHITR_PACKAGE + "&referrer=" + Uri.encode(referrer);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + query))
                    .setPackage("com.android.vending")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            result = "store";
        } catch (ActivityNotFoundException ignored) {
            // Without the store app, the same listing is opened as a web page; if nothing can
            // handle that either, the result is logged as failed.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details" + query)));
                result = "store";
            } catch (ActivityNotFoundException ex) {
                result = "failed";
            }
        }
        logClick(activity, source, item, result);
    }

    private static void logClick(Context ctx, String source, ChitrShowcase$Item item, String result) {
        Bundle b = new Bundle();
        b.putString("source", source);
        b.putString("wallpaper_id", item == null ? "" : item.id);
        b.putString("type", item == null ? "" : item.kind);
        b.putString("result", result);
        AnalyticsLogger.logEvent(ctx, "chitr_handoff", b);
    }
}
