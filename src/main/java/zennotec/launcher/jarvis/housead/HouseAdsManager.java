package zennotec.launcher.jarvis.housead;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own carousel of house ads (the maker's other apps). The list is fetched from the house
 * ads feed, kept in memory and in prefs, and handed to the caller on the main thread; a click opens
 * the ad's store page.
 */
public final class HouseAdsManager {
    /** Receives the loaded ads on the main thread. */
    public interface Callback {
        void onAdsLoaded(List<HouseAd> ads);
    }

    public static final String FEED_URL = "https://launcher.example/api/houseads";
    private static final String PREFS = "house_ads";
    private static HouseAdsManager instance;

    public final Context context;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public List<HouseAd> cachedAds;

    private HouseAdsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized HouseAdsManager getInstance(Context context) {
        if (instance == null) instance = new HouseAdsManager(context);
        return instance;
    }

    /**
     * Hands over the ads known so far at once (memory, else the stored copy), then fetches the feed
     * and hands over the fresh list when it differs. A failed fetch keeps the known list.
     */
    public void loadAds(Callback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (cachedAds == null) {
            List<HouseAd> stored = parse(prefs.getString("feed", null));
            if (stored != null) cachedAds = stored;
        }
        final List<HouseAd> known = cachedAds;
        if (known != null) callback.onAdsLoaded(known);
        executor.execute(() -> {
            String body = fetch(System.getProperty("jarvis.houseads.url", FEED_URL));
            List<HouseAd> fresh = parse(body);
            if (fresh == null) return;
            prefs.edit().putString("feed", body).apply();
            mainHandler.post(() -> {
                boolean changed = known == null || !sameIds(known, fresh);
                cachedAds = fresh;
                if (changed) callback.onAdsLoaded(fresh);
            });
        });
    }

    /** Opens the ad's page in the store app, else on the store's web page. */
    public void openPlayStore(Context ctx, HouseAd ad, int position) {
        Log.d("HouseAds", "open " + ad.packageName + " at " + position);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + ad.packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ctx.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    static boolean sameIds(List<HouseAd> a, List<HouseAd> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).id.equals(b.get(i).id)) return false;
        }
        return true;
    }

    /** Reads {"ads": [...]}; returns null for an empty or broken body. */
    static List<HouseAd> parse(String body) {
        if (body == null || body.isEmpty()) return null;
        try {
            JSONArray arr = new JSONObject(body).getJSONArray("ads");
            List<HouseAd> out = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                HouseAd ad = o == null ? null : HouseAd.fromJson(o);
                if (ad != null) out.add(ad);
            }
            return Collections.unmodifiableList(out);
        } catch (Exception e) {
            return null;
        }
    }

    static String fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            if (conn.getResponseCode() != 200) return null;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.w("HouseAds", "feed fetch failed", e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
