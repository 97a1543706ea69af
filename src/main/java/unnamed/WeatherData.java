/*
 * Fetches a three-day forecast with air quality from weatherapi.com and turns the JSON reply into
 * the weather page's Data. loadWeather serves a reply cached in preferences when it is recent and
 * in the current language; otherwise fetchForecast queues the caller. Callers that arrive while a
 * request is in flight share one HTTP call: pendingCallbacks and fetchInProgress are changed only
 * under the list's lock, and notifyListeners drains the list and posts the result to the main
 * thread. The remaining static helpers map icon numbers to labels and drawables, PM2.5 readings to
 * an AQI, and country names to short codes.
 */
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.weather.Forecast;

public abstract class WeatherData {
    /**
     * One client is reused by every forecast request.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Volatile so that reads on the caller's thread see the latest value; loadWeather compares it
     * against a ten-minute window.
     */
    public static volatile long lastFetchMillis = 0L;
    /**
     * Guarded by its own monitor, together with fetchInProgress, in every place the shown code
     * changes them.
     */
    public static final ArrayList<ResultCallback5> pendingCallbacks = new ArrayList<>();
    public static boolean fetchInProgress = false;

    /**
     * Returns "" for null or empty input. Known names are matched after lowercasing and trimming.
     * Otherwise the first two characters of the input as given are uppercased, so "Spain" gives
     * "SP" and "x" gives "X".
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
     * Maps c linearly from the range [iLo, iHi] onto [oLo, oHi] and rounds. For example, c = 20.0
     * in 12.1–35.4 onto 51–100 gives 7.9 × 49 / 23.3 + 51 ≈ 67.61, which rounds to 68.
     */
    public static int linearScale(double c, double iLo, double iHi, int oLo, int oHi) {
        return (int) Math.round((c - iLo) * ((double)(oHi - oLo) / (iHi - iLo)) + oLo);
    }
    public static int aqiFromPm25(double pm25) {
        // Truncates to one decimal first, so a reading such as 12.05 becomes 12.0 and lands in the
        // first band rather than in the gap between 12.0 and 12.1. Readings above 500.4 are capped
        // at 500.
        double c = Math.floor(pm25 * 10) / 10;
        if (c <= 12.0)   return linearScale(c,  0.0,   12.0,   0,  50);
        if (c <= 35.4)   return linearScale(c, 12.1,   35.4,  51, 100);
        if (c <= 55.4)   return linearScale(c, 35.5,   55.4, 101, 150);
        if (c <= 150.4)  return linearScale(c, 55.5,  150.4, 151, 200);
        if (c <= 250.4)  return linearScale(c, 150.5, 250.4, 201, 300);
        if (c <= 350.4)  return linearScale(c, 250.5, 350.4, 301, 400);
        if (c <= 500.4)  return linearScale(c, 350.5, 500.4, 401, 500);
        return 500;
    }
    public static String dayOfWeek(long unixSeconds) {
        Calendar cal = Calendar.getInstance();
        // Unix seconds are converted to milliseconds; the abbreviation uses the device's default
        // zone and locale and is uppercased.
        cal.setTimeInMillis(unixSeconds * 1000L);
        return new SimpleDateFormat("EEE", Locale.getDefault())
                .format(cal.getTime()).toUpperCase();
    }

    public static void notifyListeners(String json, String errorMessage) {
        ArrayList<ResultCallback5> callbacks;
        // Copying and clearing the list under the lock, and resetting the flag in the same step,
        // lets a new fetch begin at once. Callers added after this point wait for that next fetch,
        // not this batch.
        synchronized (pendingCallbacks) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            fetchInProgress = false;
        }
        // Every callback in the batch is run on the main thread through the task posted here, with
        // code 11.
        new Handler(Looper.getMainLooper()).post(new BackgroundTask(callbacks, json, errorMessage, 11));
    }
    /**
     * One hour: the age limit for serving the cached reply directly from loadWeather.
     */
    public static final long cacheTtlMillis = TimeUnit.HOURS.toMillis(1);

    public static String currentLanguage() {
        try {
            LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
            // The app's chosen locales win; the device default is used only when the list is
            // empty.
            Locale loc = !locales.isEmpty() ? locales.get(0) : Locale.getDefault();
            if (loc != null) {
                String lang = loc.getLanguage();
                // Java's Locale reports the old codes "in" and "iw", so they are mapped to "id"
                // and "he" before being sent to the API and compared with the cached language.
                if ("in".equals(lang)) return "id";
                if ("iw".equals(lang)) return "he";
                if (lang != null && !lang.isEmpty()) return lang;
            }
        } catch (Exception ignored) {}
        // Reached on any exception, or on a null locale or empty language.
        return "en";
    }

    public static void loadWeather(Context context, ResultCallback5 callback) {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        // One-time best-effort cleanup from older multi-key cache behavior.
        if (!prefs.getBoolean("weather_cache_pruned_single_key", false)) {
            // The done-flag is written even when no old keys exist. If anything throws first, the
            // flag stays unset and the prune is tried again on the next call.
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
        // Everything is kept in a single cache slot named "central".
        String suffix = "central";
        long lastFetch = prefs.getLong("last_weather_fetch_" + suffix, 0L);
        String cachedJson = prefs.getString("cached_weather_json_" + suffix, null);
        String cachedLang = prefs.getString("cached_weather_lang_" + suffix, null);
        // Served only when all three checks hold. For example, a reply fetched 30 minutes ago in
        // "en" is not served once the language is "de".
        boolean ttlOk = System.currentTimeMillis() - lastFetch < cacheTtlMillis;
        boolean langOk = currentLanguage().equals(cachedLang);
        if (ttlOk && langOk && cachedJson != null) {
            new Handler(Looper.getMainLooper()).post(new WeatherDelivery(callback, cachedJson));
            return;
        }
        // Within ten minutes of lastFetchMillis no request is made; the caller gets
        // getCachedJson's result instead, which may be null.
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
        // Saved coordinates take priority and are sent as "lat,lon"; otherwise the city name is
        // used, and "New Delhi" when no city is found.
        if (dp.contains("weather_lat") && dp.contains("weather_lon")) {
            query = prefs.getFloat("weather_lat", 0f) + "," + prefs.getFloat("weather_lon", 0f);
        } else {
            query = LocationUtils.getCityName(context);
            if (query == null || query.isEmpty()) {
                query = "New Delhi";
            }
        }
        if (query == null || query.isEmpty()) query = "New Delhi";
        try {
            // Encoded so that a comma or space in the query is sent in escaped form.
            query = URLEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String lang = currentLanguage();
        // The base URL can be overridden through a system property, and the reply language follows
        // currentLanguage.
        String url = System.getProperty("jarvis.weatherapi.url", "https://api.weatherapi.com") + "/v1/forecast.json?key=YOUR_API_KEY&q=" + query + "&days=3&aqi=yes&alerts=no&lang=" + lang;
        synchronized (pendingCallbacks) {
            // The callback is queued before the flag is checked, so a caller arriving mid-request
            // is answered with that request's batch when notifyListeners drains the list.
            pendingCallbacks.add(callback);
            if (fetchInProgress) return;
            fetchInProgress = true;
        }
        Request request = new Request.Builder().url(url).build();
        // Runs asynchronously on OkHttp's threads, with code 10 and the language used in the URL.
        httpClient.newCall(request).enqueue(new ForecastCallback(context, 10, lang));
    }

    public static String getCachedJson(Context context) {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        String key = "central";
        // Returns the cached JSON only if it is present, in the current language, and younger than
        // twelve hours; otherwise it returns null.
        String json = prefs.getString("cached_weather_json_" + key, null);
        if (json == null) return null;
        String cachedLang = prefs.getString("cached_weather_lang_" + key, null);
        if (!currentLanguage().equals(cachedLang)) return null;
        long lastFetch = prefs.getLong("last_weather_fetch_" + key, 0L);
        if (System.currentTimeMillis() - lastFetch < 43_200_000L) return json;
        return null;
    }

    public static void fetchCityIfNeeded(Context context, Runnable callback) {
        boolean fetched = MyApplication.getPrefs(context).getBoolean("weather_city_fetch", false);
        boolean pinned  = MyApplication.getPrefs(context).getBoolean("weather_pinned", false);
        // When the city was already fetched, or the location is pinned, the callback runs at once
        // on the caller's thread.
        if (fetched || pinned) {
            callback.run();
            return;
        }
        // Otherwise the work goes to an async task that holds the context and the callback.
        new CityFetchTask(new ReflectArg(context, callback)).execute(new Void[0]);
    }

    /** Receives the weather page's data, or null while none can be had. */
    public interface DataCallback {
        void onData(Data data);
    }

    /**
     * Loads the forecast (cached or fetched, as loadWeather does) and hands it to the weather page
     * as Data in the unit the user chose; a failure hands null.
     */
    public static void load(Context context, DataCallback callback) {
        // Only the application context is kept by the callback. The unit is read now, so a unit
        // change made after this call does not affect this delivery.
        final Context app = context.getApplicationContext();
        final boolean celsius = ThemeUtils.isCelsius(context);
        loadWeather(context, new ResultCallback5() {
            @Override
            public void onSuccess(String json) {
                callback.onData(Data.parse(app, json, celsius));
            }

            @Override
            public void onError(String message) {
                Log.w("WeatherData", "weather unavailable: " + message);
                callback.onData(null);
            }
        });
    }

    /**
     * The number of a condition's icon file, which names the weather kind ("//.../day/116.png"
     * gives 116); 0 when there is none.
     */
    public static int iconNumber(JSONObject condition) {
        if (condition == null) return 0;
        String icon = condition.optString("icon", "");
        // Digits are read backwards from the last dot, or from the end when there is no dot.
        // "abc.png" yields no digits and gives 0, and a digit run too long for an int is caught
        // and also gives 0.
        int end = icon.lastIndexOf('.');
        if (end < 0) end = icon.length();
        int start = end;
        while (start > 0 && Character.isDigit(icon.charAt(start - 1))) start--;
        try {
            return start < end ? Integer.parseInt(icon.substring(start, end)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The icon label for a weatherapi.com icon number: sun, moon, cloud_sun, rain, ... */
    public static String iconLabel(int code, boolean isDay) {
        switch (code) {
            case 113: return isDay ? "sun" : "moon";
            case 116: return isDay ? "cloud_sun" : "cloud_moon";
            case 143: case 248: case 260: return "fog";
            case 176: case 263: case 266: case 281: case 284: case 293: case 296: case 299: case 302:
            case 305: case 308: case 311: case 314: case 353: case 356: case 359: return "rain";
            case 179: case 182: case 185: case 227: case 230: case 317: case 320: case 323: case 326:
            case 329: case 332: case 335: case 338: case 350: case 362: case 365: case 368: case 371:
            case 374: case 377: return "snow";
            case 200: case 386: case 389: case 392: case 395: return "thunder";
            // Unknown codes, including 0 from a missing icon, fall back to the cloud.
            default: return "cloud";
        }
    }

    /** The HUD weather drawable for an icon label; an unknown label gives the cloud. */
    public static int iconRes(String label) {
        // Null and unrecognized labels both fall back to the cloud drawable.
        if (label == null) return R.drawable.ic_hud_wx_cloud;
        switch (label) {
            case "sun": return R.drawable.ic_hud_wx_sun;
            case "moon": return R.drawable.ic_hud_wx_moon;
            case "cloud_sun": return R.drawable.ic_hud_wx_cloud_sun;
            case "cloud_moon": return R.drawable.ic_hud_wx_cloud_moon;
            case "fog": return R.drawable.ic_hud_wx_fog;
            case "rain": return R.drawable.ic_hud_wx_rain;
            case "snow": return R.drawable.ic_hud_wx_snow;
            case "thunder": return R.drawable.ic_hud_wx_thunder;
            default: return R.drawable.ic_hud_wx_cloud;
        }
    }

    /** The weather page's view of one weatherapi.com forecast reply, in one unit system. */
    public static final class Data {
        /**
         * True when the values were read from the metric keys (_c, kph, km) and false for the
         * imperial ones (_f, mph, miles).
         */
        private boolean metric;
        private double temp;
        private double feelsLike;
        private double tempMin;
        private double tempMax;
        private String description = "";
        private String iconLabel = "cloud";
        private boolean day = true;
        private int humidity;
        private String windDir = "";
        private double windSpeed;
        private double uv;
        private double visibility;
        /**
         * -1 means the reply had no PM2.5 reading; hasAirQuality tests for this.
         */
        private int aqi = -1;
        private String aqiBand = "";
        private long updatedAt;
        private final List<Forecast> hourly = new ArrayList<>();
        private final List<Forecast> daily = new ArrayList<>();

        /** Null when the reply lacks its location or current block. */
        public static Data parse(Context context, String json, boolean celsius) {
            // getJSONObject throws when location or current is missing, and the catch below turns
            // that into null.
            if (json == null || json.isEmpty()) return null;
            try {
                JSONObject root = new JSONObject(json);
                JSONObject location = root.getJSONObject("location");
                JSONObject current = root.getJSONObject("current");
                // The location's zone is used for the day and hour labels; the device zone is used
                // when tz_id is absent.
                TimeZone tz = TimeZone.getTimeZone(location.optString("tz_id", TimeZone.getDefault().getID()));
                // One suffix selects every temperature key, so a single Data object never mixes
                // units.
                String t = celsius ? "_c" : "_f";
                Data d = new Data();
                d.metric = celsius;
                d.temp = current.optDouble("temp" + t, 0);
                d.feelsLike = current.optDouble("feelslike" + t, d.temp);
                // Min and max start at the current temperature and are replaced by the first
                // forecast day's values when that day exists.
                d.tempMin = d.temp;
                d.tempMax = d.temp;
                d.day = current.optInt("is_day", 1) == 1;
                JSONObject condition = current.optJSONObject("condition");
                if (condition != null) {
                    d.description = condition.optString("text", "");
                    d.iconLabel = iconLabel(iconNumber(condition), d.day);
                }
                d.humidity = current.optInt("humidity", 0);
                d.windDir = current.optString("wind_dir", "");
                d.windSpeed = current.optDouble(celsius ? "wind_kph" : "wind_mph", 0);
                d.uv = current.optDouble("uv", 0);
                d.visibility = current.optDouble(celsius ? "vis_km" : "vis_miles", 0);
                // last_updated_epoch is in seconds, so it is scaled to milliseconds; when absent,
                // the value stays 0.
                d.updatedAt = current.optLong("last_updated_epoch", 0) * 1000L;
                JSONObject air = current.optJSONObject("air_quality");
                if (air != null && air.has("pm2_5")) {
                    d.aqi = aqiFromPm25(air.optDouble("pm2_5", 0));
                    // The band follows the AQI cut-offs 50, 100, 150, 200 and 300; an AQI of 68,
                    // for example, gets the moderate string.
                    d.aqiBand = context.getString(d.aqi <= 50 ? R.string.wx_aqi_good
                            : d.aqi <= 100 ? R.string.wx_aqi_moderate
                            : d.aqi <= 150 ? R.string.wx_aqi_sensitive
                            : d.aqi <= 200 ? R.string.wx_aqi_unhealthy
                            : d.aqi <= 300 ? R.string.wx_aqi_severe
                            : R.string.wx_aqi_hazardous);
                }

                JSONObject forecast = root.optJSONObject("forecast");
                JSONArray days = forecast != null ? forecast.optJSONArray("forecastday") : null;
                long now = System.currentTimeMillis() / 1000L;
                java.text.SimpleDateFormat hourFmt = new java.text.SimpleDateFormat("HH", Locale.getDefault());
                hourFmt.setTimeZone(tz);
                java.text.SimpleDateFormat dayFmt = new java.text.SimpleDateFormat("EEE", Locale.getDefault());
                dayFmt.setTimeZone(tz);
                for (int i = 0; days != null && i < days.length(); i++) {
                    JSONObject dayObj = days.getJSONObject(i);
                    JSONObject dayData = dayObj.optJSONObject("day");
                    if (dayData != null) {
                        double lo = dayData.optDouble("mintemp" + t, d.temp);
                        double hi = dayData.optDouble("maxtemp" + t, d.temp);
                        JSONObject dc = dayData.optJSONObject("condition");
                        // The first day is labeled with the "today" string, and later days with
                        // their weekday abbreviation in the location's zone.
                        String label = i == 0 ? context.getString(R.string.wx_today)
                                : dayFmt.format(new java.util.Date(dayObj.optLong("date_epoch", 0) * 1000L))
                                        .toUpperCase(Locale.getDefault());
                        // The daily entry's main value is the midpoint, so a low of 20 and a high
                        // of 30 give 25.
                        d.daily.add(new Forecast(label, iconLabel(iconNumber(dc), true),
                                (lo + hi) / 2, lo, hi));
                        if (i == 0) {
                            d.tempMin = lo;
                            d.tempMax = hi;
                        }
                    }
                    JSONArray hours = dayObj.optJSONArray("hour");
                    // At most 24 hourly entries in total, taken across days, so late in the day
                    // the list continues into the next day's hours.
                    for (int h = 0; hours != null && h < hours.length() && d.hourly.size() < 24; h++) {
                        JSONObject hour = hours.getJSONObject(h);
                        // An hour is skipped when its epoch is missing or when it ended before
                        // now. At 10:20, the 10:00 entry (ending at 11:00) is kept and the 9:00
                        // entry is skipped.
                        long epoch = hour.optLong("time_epoch", 0);
                        // The hour under way still shows, as "now".
                        if (epoch == 0 || epoch + 3600L < now) continue;
                        JSONObject hc = hour.optJSONObject("condition");
                        // The first hour kept is labeled with the "now" string, and later ones
                        // with their two-digit hour in the location's zone.
                        String label = d.hourly.isEmpty() ? context.getString(R.string.wx_now)
                                : hourFmt.format(new java.util.Date(epoch * 1000L));
                        double ht = hour.optDouble("temp" + t, d.temp);
                        d.hourly.add(new Forecast(label,
                                iconLabel(iconNumber(hc), hour.optInt("is_day", 1) == 1),
                                ht, ht, ht));
                    }
                }
                return d;
            } catch (Exception e) {
                Log.w("WeatherData", "unreadable forecast", e);
                return null;
            }
        }

        /**
         * This is the raw double as text, so 21 appears as "21.0".
         */
        public String getTempText() {
            return String.valueOf(temp);
        }

        public double getFeelsLike() {
            return feelsLike;
        }

        public double getTempMin() {
            return tempMin;
        }

        public double getTempMax() {
            return tempMax;
        }

        public String getDescription() {
            return description;
        }

        public String getIconLabel() {
            return iconLabel;
        }

        /** "1" by day, "0" by night, as the forecast reply writes it. */
        public String getIsDay() {
            return day ? "1" : "0";
        }

        public List<Forecast> getHourly() {
            return hourly;
        }

        public List<Forecast> getDaily() {
            return daily;
        }

        public int getHumidity() {
            return humidity;
        }

        public String getWindDir() {
            return windDir;
        }

        /**
         * Rounded to a whole number in the unit given by getUnit.
         */
        public long getWindSpeed() {
            return Math.round(windSpeed);
        }

        /** The metric word when the data is metric, else the imperial one. */
        public String getUnit(String metricUnit, String imperialUnit) {
            return metric ? metricUnit : imperialUnit;
        }

        /**
         * Rounded to a whole number and returned as text.
         */
        public String getUvIndex() {
            return String.valueOf(Math.round(uv));
        }

        public long getVisibility() {
            return Math.round(visibility);
        }

        public boolean hasAirQuality() {
            return aqi >= 0;
        }

        public int getAqi() {
            return aqi;
        }

        public String getAqiBand() {
            return aqiBand;
        }

        /** When the conditions were observed, in epoch milliseconds; 0 when unknown. */
        public long getUpdatedAt() {
            return updatedAt;
        }
    }
}
