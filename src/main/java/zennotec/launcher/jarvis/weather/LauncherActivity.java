package zennotec.launcher.jarvis.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import unnamed.ThemeUtils;
import unnamed.WeatherData;
import unnamed.WeatherLocation;

/**
 * Hosts the launcher's secondary destinations, picked by the int extra
 * "navigate_to_destination" (a destination id). Its one destination is the weather location
 * (R.id.weatherLocationFragment): the user searches weatherapi.com's city list and picks a place,
 * which is pinned as the weather location before the weather page opens afresh.
 */
public class LauncherActivity extends AppCompatActivity {

    /** Queries shorter than this are not sent. */
    private static final int MIN_QUERY = 2;
    private static final long TYPE_DELAY_MS = 300L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WeatherLocation> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;
    private ProgressBar progress;
    private Call activeCall;
    private Runnable pendingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int destination = getIntent().getIntExtra("navigate_to_destination", R.id.weatherLocationFragment);
        if (destination != R.id.weatherLocationFragment) {
            finish();
            return;
        }
        setContentView(R.layout.activity_weather_location_pages);
        EditText search = findViewById(R.id.wx_location_search);
        ListView list = findViewById(R.id.wx_location_results);
        emptyText = findViewById(R.id.wx_location_empty);
        progress = findViewById(R.id.wx_location_progress);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(results.get(position)));
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                if (pendingSearch != null) handler.removeCallbacks(pendingSearch);
                String query = s.toString().trim();
                pendingSearch = () -> search(query);
                handler.postDelayed(pendingSearch, TYPE_DELAY_MS);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (pendingSearch != null) handler.removeCallbacks(pendingSearch);
        if (activeCall != null) activeCall.cancel();
        super.onDestroy();
    }

    /** Asks weatherapi.com's search for places matching the query; one request at a time. */
    private void search(String query) {
        if (activeCall != null) activeCall.cancel();
        if (query.length() < MIN_QUERY) {
            show(new ArrayList<>(), false);
            return;
        }
        String url;
        try {
            url = System.getProperty("jarvis.weatherapi.url", "https://api.weatherapi.com")
                    + "/v1/search.json?key=YOUR_WEATHERAPI_KEY&q=" + URLEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            show(new ArrayList<>(), true);
            return;
        }
        progress.setVisibility(View.VISIBLE);
        activeCall = WeatherData.httpClient.newCall(new Request.Builder().url(url).build());
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) handler.post(() -> show(new ArrayList<>(), true));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<WeatherLocation> found = new ArrayList<>();
                boolean failed = !response.isSuccessful();
                try (ResponseBody body = response.body()) {
                    if (!failed && body != null) {
                        JSONArray array = new JSONArray(body.string());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            WeatherLocation place = new WeatherLocation();
                            place.city = o.optString("name", "");
                            place.region = joinRegion(o.optString("region", ""), o.optString("country", ""));
                            place.latitude = o.optDouble("lat", 0);
                            place.longitude = o.optDouble("lon", 0);
                            if (!place.city.isEmpty()) found.add(place);
                        }
                    }
                } catch (Exception e) {
                    failed = true;
                }
                final boolean error = failed;
                if (!call.isCanceled()) handler.post(() -> show(found, error));
            }
        });
    }

    private static String joinRegion(String region, String country) {
        if (region.isEmpty()) return country;
        return country.isEmpty() ? region : region + ", " + country;
    }

    private void show(List<WeatherLocation> found, boolean error) {
        if (isFinishing() || isDestroyed()) return;
        progress.setVisibility(View.GONE);
        results.clear();
        results.addAll(found);
        List<String> rows = new ArrayList<>();
        for (WeatherLocation place : found) {
            rows.add(place.region.isEmpty() ? place.city : place.city + " \u00b7 " + place.region);
        }
        adapter.clear();
        adapter.addAll(rows);
        emptyText.setText(error ? R.string.wx_search_failed : R.string.wx_location_none);
        emptyText.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Pins the place as the weather location, drops the cached forecast and reopens the page. */
    private void pick(WeatherLocation place) {
        MyApplication.getPrefs(this).edit()
                .putFloat("weather_lat", (float) place.latitude)
                .putFloat("weather_lon", (float) place.longitude)
                .putString("weather_region", place.region)
                .putBoolean("weather_pinned", true)
                .remove("last_weather_fetch_central")
                .remove("cached_weather_json_central")
                .apply();
        ThemeUtils.saveCity(this, place.city);
        WeatherData.lastFetchMillis = 0L;
        startActivity(new Intent(this, WeatherPageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
