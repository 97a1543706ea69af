package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import zennotec.launcher.jarvis.MyApplication;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class WeatherData {
    public static final OkHttpClient httpClient = new OkHttpClient();
    public static volatile long lastFetchMillis = 0L;
    /**
     * pendingCallbacks also serves as the lock for fetchInProgress. Callers that arrive while a
     * request runs are queued and share its result.
     */
    public static final ArrayList<ResultCallback5> pendingCallbacks = new ArrayList<>();
    public static boolean fetchInProgress = false;

    /**
     * Matches a few English country names, ignoring case and edges. Anything else gives its first
     * two letters uppercased, e.g. "Spain" -> "SP". Null or empty gives "".
     */
    public static String countryCode(String country) {
        if (country == null || country.isEmpty()) return "";
        switch (country.toLowerCase().trim()) {
            case "india":       return "IN";
            case "united states":
            case "united states of america": return "US";
            case "united kingdom": return "UK";
            case "china":       return "CN";
            case "germany":     return "DE";
            case "japan":       return "JP";
            case "russia":      return "RU";
            case "france":      return "FR";
            case "canada":      return "CA";
            case "australia":   return "AU";
            case "brazil":      return "BR";
            default:            return country.length() >= 2
                                    ? country.substring(0, 2).toUpperCase()
                                    : country.toUpperCase();
        }
    }

    /**
     * Linear interpolation between bands. E.g. c=24 in 12.1–35.4 mapped to 51–100:
     * (24-12.1)*49/23.3+51 = 76.03 -> 76.
     */
    public static int linearScale(double c, double iLo, double iHi, int oLo, int oHi) {
        return (int) Math.round((c - iLo) * ((double)(oHi - oLo) / (iHi - iLo)) + oLo);
    }
    public static int aqiFromPm25(double pm25) {
        // Truncates to one decimal so no value falls between bands. E.g. 12.05 becomes 12.0, not a
        // value between 12.0 and 12.1.
        double c = Math.floor(pm25 * 10) / 10;
        if (c <= 12.0)   return linearScale(c,  0.0,   12.0,   0,  50);
        if (c <= 35.4)   return linearScale(c, 12.1,   35.4,  51, 100);
        if (c <= 55.4)   return linearScale(c, 35.5,   55.4, 101, 150);
        if (c <= 150.4)  return linearScale(c, 55.5,  150.4, 151, 200);
        if (c <= 250.4)  return linearScale(c, 150.5, 250.4, 201, 300);
        if (c <= 350.4)  return linearScale(c, 250.5, 350.4, 301, 400);
        if (c <= 500.4)  return linearScale(c, 350.5, 500.4, 401, 500);
        // Anything above 500.4 is capped at 500.
        return 500;
    }
    public static String dayOfWeek(long unixSeconds) {
        Calendar cal = Calendar.getInstance();
        // Input is in seconds. The weekday abbreviation uses the default locale, uppercased.
        cal.setTimeInMillis(unixSeconds * 1000L);
        return new SimpleDateFormat("EEE", Locale.getDefault())
                .format(cal.getTime()).toUpperCase();
    }

    public static void notifyListeners(String json, String errorMessage) {
        ArrayList<ResultCallback5> callbacks;
        // Snapshot, clear and reset under one lock. A callback queued after this lands in a fresh
        // list, and the next fetchForecast starts a new request. Delivery happens on the main
        // thread.
        synchronized (pendingCallbacks) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            fetchInProgress = false;
        }
        new Handler(Looper.getMainLooper()).post(new BackgroundTask(callbacks, json, errorMessage, 11));
    }
    public static final long cacheTtlMillis = TimeUnit.HOURS.toMillis(1);

    public static String currentLanguage() {
        try {
            LocaleProvider locales = AppLocaleManager.getLocales();
            Locale loc = !locales.isDefault() ? locales.get(0) : Locale.getDefault();
            if (loc != null) {
                String lang = loc.getLanguage();
                // Java may report the legacy codes "in" and "iw" for Indonesian and Hebrew. These
                // are mapped to "id" and "he". Any failure or empty language yields "en".
                if ("in".equals(lang)) return "id";
                if ("iw".equals(lang)) return "he";
                if (lang != null && !lang.isEmpty()) return lang;
            }
        } catch (Exception ignored) {}
        return "en";
    }

    public static void loadWeather(Context context, ResultCallback5 callback) {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        // One-time best-effort cleanup from older multi-key cache behavior.
        if (!prefs.getBoolean("weather_cache_pruned_single_key", false)) {
            try {
                SharedPreferences.Editor editor = prefs.edit();
                for (String key : prefs.getAll().keySet()) {
                    if (key.startsWith("last_weather_fetch_central_")
                            || key.startsWith("cached_weather_json_central_")) {
                        editor.remove(key);
                    }
                }
                editor.putBoolean("weather_cache_pruned_single_key", true).apply();
            } catch (Exception e) {
                Log.w("WeatherData", "legacy weather cache prune failed", e);
            }
        }
        String suffix = "central";
        long lastFetch = prefs.getLong("last_weather_fetch_" + suffix, 0L);
        String cachedJson = prefs.getString("cached_weather_json_" + suffix, null);
        String cachedLang = prefs.getString("cached_weather_lang_" + suffix, null);
        // The stored forecast is served only if it is under one hour old and was fetched in the
        // current language.
        boolean ttlOk = System.currentTimeMillis() - lastFetch < cacheTtlMillis;
        boolean langOk = currentLanguage().equals(cachedLang);
        if (ttlOk && langOk && cachedJson != null) {
            new Handler(Looper.getMainLooper()).post(new WeatherDelivery(callback, cachedJson));
            return;
        }
        // Throttle: within 10 minutes (600,000 ms) of lastFetchMillis no request is made. The
        // 12-hour fallback is delivered instead, and it may be null.
        if (System.currentTimeMillis() - lastFetchMillis < 600_000L) {
            String cached = getCachedJson(context);
            new Handler(Looper.getMainLooper()).post(new WeatherDelivery(cached, callback));
            return;
        }
        fetchForecast(context, callback);
    }

    public static void fetchForecast(Context context, ResultCallback5 callback) {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        SharedPreferences dp = MyApplication.getPrefs(context);
        String query;
        if (dp.contains("weather_lat") && dp.contains("weather_lon")) {
            // Saved coordinates are sent as "lat,lon".
            query = prefs.getFloat("weather_lat", 0f) + "," + prefs.getFloat("weather_lon", 0f);
        } else {
            query = LocationUtils.getCityName(context);
            if (query == null || query.isEmpty()) {
                query = "New Delhi";
            }
        }
        if (query == null || query.isEmpty()) query = "New Delhi";
        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String lang = currentLanguage();
        String url = "https://api.weatherapi.com/v1/forecast.json?key=YOUR_API_KEY&q=" + query + "&days=3&aqi=yes&alerts=no&lang=" + lang;
        // The callback is queued before the check, so every caller gets a result. Only the first
        // caller starts the HTTP request.
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(callback);
            if (fetchInProgress) return;
            fetchInProgress = true;
        }
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new ForecastCallback(context, 10, lang));
    }

    public static String getCachedJson(Context context) {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        String key = "central";
        String json = prefs.getString("cached_weather_json_" + key, null);
        if (json == null) return null;
        String cachedLang = prefs.getString("cached_weather_lang_" + key, null);
        if (!currentLanguage().equals(cachedLang)) return null;
        long lastFetch = prefs.getLong("last_weather_fetch_" + key, 0L);
        // 43,200,000 ms is 12 hours, a looser window than the one-hour cache TTL.
        if (System.currentTimeMillis() - lastFetch < 43_200_000L) return json;
        return null;
    }

    public static void fetchCityIfNeeded(Context context, Runnable callback) {
        boolean fetched = MyApplication.getPrefs(context).getBoolean("weather_city_fetch", false);
        boolean pinned  = MyApplication.getPrefs(context).getBoolean("weather_pinned", false);
        // The city lookup is skipped, and the callback runs at once, when it already ran or the
        // location is pinned.
        if (fetched || pinned) {
            callback.run();
            return;
        }
        new CityFetchTask(new ReflectArg(context, callback)).execute(new Void[0]);
    }

}
