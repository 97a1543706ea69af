/*
 * Runs one of many small jobs chosen by an integer kind, each casting the untyped target and
 * payload fields to the types that kind expects. Some kinds do blocking work, such as downloading
 * and unpacking a theme archive, reading a video's duration or grouping installed widget
 * providers, then hand results to the UI thread by posting another task. Other kinds are those
 * UI-side steps themselves: they update views, show toasts or start activities. Kind 9 posts a
 * kind 10 instance of this class when it fails, and kinds 18 to 21 forward search outcomes to a
 * SearchCallback. A kind with no branch does nothing, and a kind paired with the wrong argument
 * types fails at its first cast.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.activities.VideoTrimActivity;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.homepage.WidgetGrouper;
import zennotec.launcher.jarvis.settings.ThemeCatalogActivity;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.ThemeManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is final and set once in a constructor, so an instance describes one fixed job that
 * can be handed to a thread, handler or runOnUiThread; run only reads the fields.
 */
public final class TaskRunnable2 implements Runnable {
    /**
     * The object the job acts on, such as an activity, fragment, callback, AudioManager or the
     * command to execute; its real type depends on kind.
     */
    public final Object target;
    /**
     * Second input whose type also depends on kind: a callback, File, path, exception, Response,
     * list, Uri, Context, NotificationManager or the executor to notify.
     */
    public final Object payload;
    /**
     * Selects the branch in run; a value with no case makes run a no-op.
     */
    public final int kind;

    /**
     * Builds a kind 17 location search job, with the query as target and the callback as payload;
     * the context argument is not kept.
     */
    public TaskRunnable2(Context context, String query, SearchCallback callback) {
        this.kind = 17;
        this.target = query;
        this.payload = callback;
    }

    /**
     * General constructor for every other kind, including the jobs run posts back to itself, such
     * as kind 10 after a failed theme download.
     */
    public TaskRunnable2(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
                // Each branch trusts that its creator paired the kind with matching target and
                // payload types; a mismatch throws ClassCastException before any work is done.
                switch (kind) {

                    // UI-side end of a failed kind 9 download: hides the loading overlay and shows
                    // a long toast with a localized prefix followed by the exception message.
                    case 10: {
                        final ThemePreviewActivity activity = (ThemePreviewActivity) target;
                        activity.loadingOverlay.setVisibility(View.GONE);
                        Toast.makeText(activity.activity, activity.getString(R.string.download_failed_prefix) + ((Exception) payload).getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    }

                    // Downloads the previewed theme's zip, unpacks it into a folder named after
                    // the theme id, saves theme.json beside it and reports back with
                    // runOnUiThread. It must run off the UI thread because it opens a network
                    // connection. Any exception in the steps below, including a non-200 status,
                    // ends in the outer catch.
                    case 9: {
                        Consumer callback = (Consumer) payload;
                        final ThemePreviewActivity activity = (ThemePreviewActivity) target;
                        try {
                            // 1. Setup storage
                            File rootDir = new File(activity.getFilesDir(), "jarvis_themes");
                            // If the directory cannot be created, opening the FileOutputStream
                            // below throws and the failure is reported through kind 10.
                            if (!rootDir.exists()) rootDir.mkdirs();

                            // The archive goes to a temporary name beside the final folder; for a
                            // theme id abc that is temp_abc.zip next to the folder abc.
                            File zipFile = new File(rootDir, "temp_" + activity.theme.getId() + ".zip");
                            File targetDir = new File(rootDir, activity.theme.getId());

                            // 2. Connection Setup

                            String downloadUrl = activity.theme.getFullZipUrl(System.getProperty("jarvis.themes.url", "https://themes.example/"));
                            // A null URL skips the download entirely and posts DeferredTask2 to
                            // the UI thread instead of an error.
                            if (downloadUrl != null) {
                                URL url = new URL(downloadUrl);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.connect();

                                // Only status 200 counts as success; any other status, such as 206
                                // or 404, goes to the else branch.
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    // getContentLength is -1 when the server sends no length, and
                                    // progress is then never computed, which also avoids dividing
                                    // by zero or a negative size.
                                    int lengthOfFile = connection.getContentLength();
                                    // The body is read from the same connection that supplied
                                    // the status code and the length.
                                    try (InputStream input = new BufferedInputStream(connection.getInputStream());
                                         FileOutputStream output = new FileOutputStream(zipFile)) {

                                    // Copies the body in 1 KB chunks while keeping a running byte
                                    // count for progress.
                                    byte data[] = new byte[1024];
                                    long total = 0;
                                    int count;
                                    while ((count = input.read(data)) != -1) {
                                        total += count;
                                        if (lengthOfFile > 0 && activity.progressView != null) {
                                            // The count is a long, so total * 100 cannot overflow
                                            // before the division; for example 512000 of 2048000
                                            // bytes gives 25.
                                            int progress = (int) (total * 100 / lengthOfFile);
                                            // A progress task is posted for every 1 KB chunk, so a
                                            // large archive queues many updates on the main
                                            // thread.
                                            activity.runOnUiThread(new UiTask(progress, 7, activity));
                                        }
                                        output.write(data, 0, count);
                                    }
                                    output.flush();
                                    output.close();
                                    input.close();
                                    } finally {
                                        // Disconnects whether the copy finished or threw; a thrown
                                        // exception still reaches the outer catch afterwards.
                                        connection.disconnect();
                                    }

                                    // 3. Unzip using MaterialUtils
                                    MaterialUtils.unzipTheme(zipFile, targetDir);
                                    // The listing is used only for logging; listFiles returns null
                                    // when targetDir is missing or not a directory, which is
                                    // logged as 0 files.
                                    File[] files = targetDir.listFiles();
                                    Log.d("ThemePreview", "Unzip complete. Files in folder: " + (files != null ? files.length : 0));

                                    if (files != null) {
                                        for (File f : files) {
                                            Log.d("ThemePreview", "  - " + f.getName() + (f.isDirectory() ? " (DIR)" : ""));
                                        }
                                    }

                                    // Reached only after unzipTheme has returned, when the
                                    // contents are already in targetDir.
                                    zipFile.delete();

                                    // Save the theme metadata as theme.json next to the unpacked files
                                    try {
                                        // Metadata writing has its own catch, so a failure here is
                                        // only logged and the unpacked theme is still handed on.
                                        File jsonFile = new File(targetDir, "theme.json");
                                        // Gson turns the theme object's fields into JSON by
                                        // reflection.
                                        String jsonContent = new com.google.gson.Gson().toJson(activity.theme);
                                        try (FileWriter writer = new FileWriter(jsonFile)) {
                                        writer.write(jsonContent);
                                        writer.close();
                                        }
                                        Log.d("ThemePreview", "Saved theme.json metadata");
                                    } catch (Exception e) {
                                        Log.e("ThemePreview", "Failed to save theme.json: " + e.getMessage());
                                    }
                                    // Hands the unpacked folder and the caller's Consumer to a
                                    // BackgroundTask on the UI thread.
                                    activity.runOnUiThread(new BackgroundTask(activity, callback, targetDir, 7));
                                } else {
                                    // The status is read again for the message; for example a 404
                                    // reaches the kind 10 toast as "Server returned 404" after the
                                    // prefix.
                                    int responseCode = connection.getResponseCode();
                                    connection.disconnect();
                                    throw new Exception("Server returned " + responseCode);
                                }
                            } else {
                                activity.runOnUiThread(new DeferredTask2(7, activity));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Failures in setup, download, unpacking or the status check all land
                            // here and are reported on the UI thread as kind 10 with the exception
                            // as payload.
                            activity.runOnUiThread(new TaskRunnable2(activity, 10, e));
                        }
                        break;
                    }

                    // Starts a location search. Any call still held in WeatherSearchApi.activeCall
                    // is cancelled and cleared first, so at most one search call is tracked at a
                    // time.
                    case 17:
                    {
                        Call call1 = WeatherSearchApi.activeCall;
                        if(call1 != null) {
                            call1.cancel();
                            WeatherSearchApi.activeCall = null;
                        }
                        String query = (String)target;
                        SearchCallback callback = (SearchCallback)payload;
                        // Queries that are null or shorter than two characters after trimming get
                        // an empty result list at once, with no request; for example " a " trims
                        // to "a" and returns empty.
                        if(query == null || query.trim().length() < 2) {
                            callback.onResults(new ArrayList());
                            break;
                        }
                        String encoded;
                        try {
                            // Percent-encodes the trimmed query as UTF-8 so it is valid in the q
                            // parameter; for example "New York" becomes "New+York".
                            encoded = URLEncoder.encode(query.trim(), "UTF-8");
                        }
                        catch(Exception e) {
                            e.getMessage();
                            callback.onFailure();
                            // Returns from run directly rather than breaking; the callback has
                            // already been told of the failure.
                            return;
                        }
                        // The base address can be overridden with a system property; the key and
                        // the encoded query are appended as query parameters.
                        String url = System.getProperty("jarvis.weatherapi.url", "https://api.weatherapi.com") + "/v1/search.json?key=" + "YOUR_WEATHERAPI_KEY" + "&q=" + encoded;
                        Request request = new okhttp3.Request.Builder().url(url).build();
                        // The call is stored before enqueueing so the next search can cancel it;
                        // enqueue runs it asynchronously on OkHttp's dispatcher and reports to a
                        // TaggedHolder wrapping the callback.
                        WeatherSearchApi.activeCall = WeatherSearchApi.client.newCall(request);
                        WeatherSearchApi.activeCall.enqueue(new TaggedHolder(28, callback));
                        break;
                    }
                    // Opens the preview screen for the chosen theme; putExtra only accepts a
                    // Serializable or Parcelable value, so JarvisTheme is one of these.
                    case 7: {
                        final ThemeCatalogActivity activity = (ThemeCatalogActivity) target;
                        JarvisTheme theme = (JarvisTheme) payload;
                        Intent intent = new Intent(activity, ThemePreviewActivity.class);
                        intent.putExtra("extra_theme", theme);
                        activity.startActivity(intent);
                        break;
                    }

                    case 8: {
                        ((ThemeManager.ThemeCallback) target).onThemesLoaded((List) payload);
                        break;
                    }
                    // Reads the ringer mode and whether Do Not Disturb is filtering, then posts
                    // both in one ModeSwitchAction on the EventBus. A null manager, or one that
                    // throws, leaves the defaults: normal ringer and DND off.
                    case 6: {

                        android.media.AudioManager am = (android.media.AudioManager) target;
                        int ringer = android.media.AudioManager.RINGER_MODE_NORMAL;
                        boolean dnd = false;

                        // Interruption filter: 0 = unknown, 1 = all. Any other value means
                        // Do Not Disturb is filtering notifications.
                        int zen = android.app.NotificationManager.INTERRUPTION_FILTER_ALL;

                        if (am != null) {
                            try {
                                ringer = am.getRingerMode();
                            } catch (Exception ignored) {}
                        }
                        android.app.NotificationManager nm = (android.app.NotificationManager) payload;
                        if (nm != null) {
                            try {
                                zen = nm.getCurrentInterruptionFilter();
                                dnd = (zen != android.app.NotificationManager.INTERRUPTION_FILTER_ALL
                                        && zen != android.app.NotificationManager.INTERRUPTION_FILTER_UNKNOWN);
                            } catch (Exception ignored) {}
                        }

                        // Both values travel in one event, so subscribers receive a ringer mode
                        // and a DND flag read together.
                        EventBus.post(new ModeSwitchAction(ringer, 2, dnd));
                        break;
                    }
                    // Deletes a wallpaper file that the user added; on success a toast confirms
                    // the deletion and the preview activity finishes.
                    case 5:
                    {
                        StaticWallpaperPreviewActivity activity = (StaticWallpaperPreviewActivity)target;
                        String path = (String)payload;
                        boolean isDeleted;
                        // The file is deleted only when AppHelpers.isOwnWallpaperFile allows it. A refusal
                        // or a failed delete shows the generic error and keeps the screen open.
                        if(AppHelpers.isOwnWallpaperFile(activity, path))
                            isDeleted = new File(path).delete();
                        else
                            isDeleted = false;
                        if(isDeleted) {
                            Toast.makeText(activity, R.string.own_deleted, Toast.LENGTH_SHORT).show();
                            activity.finish();
                        } else {
                            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }

                        break;
                    }
                    case 4:
                    {
                        // Result of a photo import: payload is the copied file, or null when the
                        // import failed.
                        StaticWallpaperFragment fragment = (StaticWallpaperFragment) target;

                        // Clear the busy flag before handling the result
                        fragment.isImporting = false;

                        // The busy flag is cleared even when the fragment is detached, so a later
                        // import can start; views are touched only while the fragment still has
                        // its activity.
                        if (fragment.isAdded() && fragment.getActivity() != null) {
                            fragment.progressBar.setVisibility(View.GONE);
                            File dest = (File)payload;

                            if (dest == null) {
                                Toast.makeText(fragment.context, R.string.own_photo_import_failed, Toast.LENGTH_SHORT).show();
                            } else {
                                Context context = fragment.context;
                                // The absolute path is passed under the wall_local extra, so the
                                // preview receives a path that does not depend on the current
                                // working directory.
                                String path = dest.getAbsolutePath();
                                if (context != null && path != null) {
                                    context.startActivity(new Intent(context, StaticWallpaperPreviewActivity.class)
                                            .putExtra("wall_local", path));
                                }
                            }
                        }
                        break;
                    }
                    case 3: {
                        ((androidx.core.content.res.ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                        break;
                    }
                    case 2:
                    {
                        RecentSearchFragment fragment = (RecentSearchFragment) target;
                        // The payload runs only while the fragment is added and still has a view,
                        // so UI work posted after the view is destroyed is dropped.
                        if (fragment.isAdded() && fragment.getView() != null) {
                            ((Runnable) payload).run();
                        }
                        break;
                    }

                    // Parses a current-weather response for the compact widget fragment, saves
                    // city, country, time, icon URL and temperature through ThemeUtils, then
                    // updates its views. Nothing happens once the fragment is no longer added; a
                    // missing field or parse error is printed and every later update is skipped.
                    case 1:
                    {
                        String result = (String)payload;
                        // target is a WeatherCallback whose own target field holds the fragment.
                        ReactorTapeWidgetFragment fragment = (ReactorTapeWidgetFragment)((WeatherCallback)target).target;
                        if(fragment.isAdded())
                            try
                            {
                                org.json.JSONObject json = new org.json.JSONObject(result);
                                org.json.JSONObject current = json.getJSONObject("current");
                                org.json.JSONObject locationObj = json.getJSONObject("location");
                                String cityFull = locationObj.getString("name");
                                String region = locationObj.optString("country", "");
                                // The int cast truncates toward zero; for example 21.9 becomes 21
                                // and -0.5 becomes 0.
                                int tempC = (int)current.getDouble("temp_c");
                                int tempF = (int)current.getDouble("temp_f");
                                // Prefixing https: expects the icon value to start with //, giving
                                // a full URL.
                                String iconUrl = "https:" + current.getJSONObject("condition").getString("icon");
                                ThemeUtils.setWeatherIconUrl(fragment.context, iconUrl);
                                fragment.loadWeatherIcon(iconUrl);
                                java.util.Calendar calendar = java.util.Calendar.getInstance();
                                int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
                                int min = calendar.get(java.util.Calendar.MINUTE);
                                // Zero-pads the local time as HH:mm, so 9:05 gives 09:05; it
                                // records when this response was handled, not a time taken from
                                // the response.
                                String timeStr = (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min);
                                ThemeUtils.setWeatherTime(fragment.context, timeStr);
                                ThemeUtils.setWeatherCity(fragment.context, cityFull);
                                ThemeUtils.setWeatherCountry(fragment.context, region);
                                boolean isCelsius = ThemeUtils.isCelsius(fragment.context);
                                int displayTemp = isCelsius ? tempC : tempF;
                                String unit = isCelsius ? "\u00b0c" : "\u00b0f";
                                fragment.weatherText.setText(String.valueOf(displayTemp));
                                fragment.unitText.setText(unit);
                                // Saved as temperature and unit joined by //, for example 21//°c.
                                ThemeUtils.setWeatherTemp(fragment.context, displayTemp + "//" + unit);
                                fragment.cityText.setText(cityFull);
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        break;
                    }
                    case 0:
                    {
                        // Hides the progress bar and loads filters for the prepared source file,
                        // identified by its absolute path.
                        ParallaxPreviewActivity activity = (ParallaxPreviewActivity)target;
                        File sourceFile = (File)payload;
                        
                        activity.progressBar.setVisibility(View.GONE);
                        activity.loadFilters(sourceFile.getAbsolutePath());
                        break;
                    }
                    case 11:
                    {
                        ThemePreviewActivity activity = (ThemePreviewActivity) target;
                        File file = (File)payload;
                        // The theme is applied only while the activity is neither finishing nor
                        // destroyed, so no UI work is done on an activity that is going away.
                        if(!activity.isFinishing() && !activity.isDestroyed())
                            activity.applyWithIconChoice(file, false);
                        break;
                    }
                    // Runs one command on behalf of SerialExecutor; scheduleNext sits in finally
                    // so the executor is asked for the next command even when this one throws, and
                    // the exception still propagates afterwards.
                    case 14: {
                        java.lang.Runnable command = (java.lang.Runnable)target;
                        SerialExecutor executor = (SerialExecutor)payload;
                        try {
                            command.run();
                        }
                        finally {
                            executor.scheduleNext();
                        }
                        break;
                    }
                    // Reads a video's duration in milliseconds and posts it with the Uri to a
                    // UiResultTask on the UI thread; if the source cannot be opened or has no
                    // duration metadata, 0 is posted.
                    case 15: {
                        VideoTrimActivity activity = (VideoTrimActivity) target;
                        Uri uri = (Uri) payload;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        long durationMs = 0L;
                        try {
                            try {
                                retriever.setDataSource(activity, uri);
                                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                if (duration != null) {
                                    // The metadata is a decimal string such as "12345", parsed
                                    // after trimming; a non-numeric value throws
                                    // NumberFormatException, which the catch below logs, leaving
                                    // 0.
                                    durationMs = Long.parseLong(duration.trim());
                                }
                            } catch (Exception e) {
                                Log.w("JarvisVideoTrim", "Could not read video duration", e);
                            }
                        } finally {
                            try {
                                // release is in finally so the retriever is freed whether reading
                                // succeeded or not; errors from release itself are ignored.
                                retriever.release();
                            } catch (Exception ignored) {}
                        }
                        activity.runOnUiThread(new UiResultTask(1, durationMs, activity, uri));
                        break;
                    }
                    // Fills the full weather fragment from a forecast response: location and
                    // coordinates, current conditions, optional air quality, today's sunrise and
                    // sunset, and up to two more forecast days. The parsed object is stored in
                    // fragment.weatherJson before any view is touched. A JSONException stops at
                    // the failing field, leaving earlier views updated and later ones unchanged.
                    case 13: {
                        String result = (String)payload;
                        TimeWeatherFragment fragment = (TimeWeatherFragment)((WeatherCallback)target).target;
                        try {
                            JSONObject json = new JSONObject(result);
                            fragment.weatherJson = json;
                            JSONObject location = json.getJSONObject("location");
                            String cityFull = location.getString("name");
                            String countryFull = location.optString("country", "");
                            double lat = location.getDouble("lat");
                            double lon = location.getDouble("lon");
                            // The full country name is turned into a short form by
                            // WeatherData.countryCode for the city line.
                            String countryShort = WeatherData.countryCode(countryFull);
                            fragment.cityText.setText(cityFull + ", " + countryShort);
                            fragment.coordsText.setText(lat + "\u00b0 N, " + lon + "\u00b0 E");
                            JSONObject current = json.getJSONObject("current");
                            double tempC   = current.getDouble("temp_c");
                            double tempF   = current.getDouble("temp_f");
                            JSONObject condObj = current.getJSONObject("condition");
                            String condText  = condObj.getString("text");
                            String iconUrl   = "https:" + condObj.getString("icon");
                            // Wind speed and humidity default to 0 when absent; wind is truncated
                            // to whole km/h.
                            double windKph = current.optDouble("wind_kph", 0);
                            int humidity = current.optInt("humidity", 0);
                            if (ThemeUtils.isCelsius(fragment.context)) {
                                fragment.tempText.setText((int) tempC + "\u00b0");
                            } else {
                                fragment.tempText.setText((int) tempF + "\u00b0");
                            }
                            fragment.conditionText.setText(condText);
                            fragment.windSpeedText.setText(((int) windKph) + " KM/h");
                            fragment.humidityText.setText(humidity + "%");
                            // The icon load runs only while the fragment has its activity.
                            if (fragment.getActivity() != null) {
                                com.bumptech.glide.Glide.with(fragment).load(iconUrl).into(fragment.weatherIcon);
                            }
                            // Air quality is optional. PM2.5 defaults to 0 and is converted to an
                            // index by WeatherData.aqiFromPm25, and the bar and the text are each
                            // updated only if the fragment has them.
                            if (current.has("air_quality")) {
                                double pm25 = current.getJSONObject("air_quality").optDouble("pm2_5", 0);
                                int finalAqi  = WeatherData.aqiFromPm25(pm25);
                                if (fragment.aqiBar != null) fragment.aqiBar.setValue(finalAqi);
                                if (fragment.aqiText != null)
                                    fragment.aqiText.setText(fragment.context.getString(R.string.aqi_prefix) + finalAqi);
                            }
                            JSONArray forecastDays = json.getJSONObject("forecast").getJSONArray("forecastday");
                            // Sunrise and sunset come from the first forecast day, which must
                            // exist; an empty array throws JSONException and skips the rest.
                            JSONObject astro = forecastDays.getJSONObject(0).getJSONObject("astro");
                            String sunrise = astro.getString("sunrise");
                            String sunset  = astro.getString("sunset");
                            fragment.sunriseText.setText(sunrise.toUpperCase());
                            fragment.sunsetText.setText(sunset.toUpperCase());

                            // Index 1 fills the tomorrow line and index 2 the day-after line, each
                            // only if the array is long enough; a two-day forecast sets tomorrow
                            // and leaves the day-after text as it was.
                            if (forecastDays.length() > 1) {
                                JSONObject day = forecastDays.getJSONObject(1);
                                long epoch = day.getLong("date_epoch");
                                double maxC = day.getJSONObject("day").getDouble("maxtemp_c");
                                double maxF = day.getJSONObject("day").getDouble("maxtemp_f");
                                String dayName = WeatherData.dayOfWeek(epoch);
                                if (ThemeUtils.isCelsius(fragment.context)) {
                                    fragment.tomorrowText.setText(dayName + " " + (int)maxC + "\u00b0");
                                } else {
                                    fragment.tomorrowText.setText(dayName + " " + (int)maxF + "\u00b0");
                                }
                            }
                            if (forecastDays.length() > 2) {
                                JSONObject day = forecastDays.getJSONObject(2);
                                long epoch = day.getLong("date_epoch");
                                double maxC = day.getJSONObject("day").getDouble("maxtemp_c");
                                double maxF = day.getJSONObject("day").getDouble("maxtemp_f");
                                String dayName = WeatherData.dayOfWeek(epoch);
                                if (ThemeUtils.isCelsius(fragment.context)) {
                                    fragment.dayAfterText.setText(dayName + " " + (int)maxC + "\u00b0");
                                } else {
                                    fragment.dayAfterText.setText(dayName + " " + (int)maxF + "\u00b0");
                                }
                            }
                        }
                        catch(org.json.JSONException e) {
                            // Only JSONException is caught here; other runtime exceptions from
                            // views or helpers propagate out of run.
                            android.util.Log.e("TimeWeatherNew", "JSON Parse Error", e);
                        }
                    } break;

                    // Kinds 18, 19 and 21 all report failure to the SearchCallback, with an
                    // IOException, an HTTP Response or another exception as payload; kind 20
                    // delivers the result list.
                    case 18: {
                        ((IOException) payload).getMessage();
                        ((SearchCallback) target).onFailure();
                        break;
                    }
                    case 19: {
                        ((Response) payload).code();
                        SearchCallback callback = (SearchCallback)target;
                        callback.onFailure();
                        break;
                    }
                    case 20: {
                        SearchCallback callback = (SearchCallback)target;
                        List list = (List)payload;
                        callback.onResults(list);
                        break;
                    }
                    case 21: {
                        Exception e = (Exception)payload;
                        e.getMessage();
                        ((SearchCallback)target).onFailure();
                        break;
                    }
                    // Builds the widget picker's rows: installed providers grouped under one
                    // header per app, groups sorted by app label ignoring case, then posts the
                    // flat list and the provider count.
                    case 22:
                    {
                        WidgetPicker holder = (WidgetPicker)target;
                        List<AppWidgetProviderInfo> installedProviders = AppWidgetManager.getInstance((Context) payload).getInstalledProviders();
                        // A null provider list is treated as empty, so the count is 0 and an empty
                        // list is still posted.
                        if (installedProviders == null) installedProviders = new ArrayList<>();
                        // The count is taken before filtering, so it includes entries skipped
                        // below for a null info or provider.
                        final int numWidgets = installedProviders.size();
                        WidgetGrouper grouper = holder.widgetGrouper;
                        ArrayList<Object> flatGroupedList = new ArrayList<>();
                        if (!installedProviders.isEmpty()) {
                            PackageManager packageManager = grouper.context.getPackageManager();
                            // Providers grouped by app label, sorted case-insensitively
                            TreeMap<String, List<AppWidgetProviderInfo>> groups = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                            HashMap<String, WidgetAppHeader> headers = new HashMap<>();
                            for (AppWidgetProviderInfo info : installedProviders) {
                                if (info == null) continue;
                                ComponentName provider = info.provider;
                                if (provider == null) continue;
                                // The package name is the label used when the app cannot be looked
                                // up, and such a group gets a null icon.
                                String label = provider.getPackageName();
                                Drawable icon;
                                try {
                                    ApplicationInfo appInfo = packageManager.getApplicationInfo(label, 0);
                                    String appLabel = packageManager.getApplicationLabel(appInfo).toString();
                                    icon = packageManager.getApplicationIcon(appInfo);
                                    label = appLabel;
                                } catch (PackageManager.NameNotFoundException e) {
                                    icon = null;
                                }
                                // The TreeMap ignores case, so labels such as "Notes" and "notes"
                                // share one group; the map keeps the first key inserted, which is
                                // also the key of the only header stored, so the header lookup
                                // below still finds it.
                                if (!groups.containsKey(label)) {
                                    groups.put(label, new ArrayList<>());
                                    headers.put(label, new WidgetAppHeader(label, icon));
                                }
                                groups.get(label).add(info);
                            }
                            // Each header is followed by its providers, for example [Clock header,
                            // clock widget A, clock widget B, Notes header, notes widget]; header
                            // rows are WidgetAppHeader objects and the rest AppWidgetProviderInfo.
                            for (Map.Entry<String, List<AppWidgetProviderInfo>> entry : groups.entrySet()) {
                                flatGroupedList.add(headers.get(entry.getKey()));
                                flatGroupedList.addAll(entry.getValue());
                            }
                        }
                        // Posting through contentView hands the result to the view's UI thread,
                        // since this branch ran package lookups that do not belong there.
                        holder.contentView.post(new ListResultTask(holder, flatGroupedList, numWidgets, 9));
                        break;
                    }
                }
    }
}
