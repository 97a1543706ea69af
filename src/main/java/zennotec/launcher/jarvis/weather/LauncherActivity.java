package zennotec.launcher.jarvis.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import okhttp3.Call;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import unnamed.CallHolder;
import unnamed.SearchCallback;
import unnamed.SearchTextWatcher;
import unnamed.ThemeUtils;
import unnamed.WeatherData;
import unnamed.WeatherLocation;

/**
 * Hosts the launcher's secondary destinations, picked by the int extra
 * "navigate_to_destination" (a destination id). Its one destination is the weather location
 * (R.id.weatherLocationFragment): the user searches weatherapi.com's city list and picks a place,
 * which is pinned as the weather location before the weather page opens afresh. Typing is
 * debounced by SearchTextWatcher, which runs the search (TaskRunnable2 17) and answers here.
 */
public class LauncherActivity extends AppCompatActivity implements SearchCallback {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The one pending debounced search; SearchTextWatcher swaps it on every edit. */
    private final Runnable[] pendingSearch = new Runnable[1];
    private LinearLayout resultsList;
    private TextView emptyText;
    private ProgressBar progress;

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
        resultsList = findViewById(R.id.wx_location_results);
        emptyText = findViewById(R.id.wx_location_empty);
        progress = findViewById(R.id.wx_location_progress);
        search.addTextChangedListener(new SearchTextWatcher(pendingSearch, handler, progress, emptyText, resultsList, this, this));
    }

    @Override
    protected void onDestroy() {
        if (pendingSearch[0] != null) handler.removeCallbacks(pendingSearch[0]);
        Call call = CallHolder.activeCall;
        if (call != null) call.cancel();
        super.onDestroy();
    }

    @Override
    public void onResults(List results) {
        show(results, false);
    }

    @Override
    public void onFailure() {
        show(java.util.Collections.emptyList(), true);
    }

    private void show(List found, boolean error) {
        if (isFinishing() || isDestroyed()) return;
        progress.setVisibility(View.GONE);
        resultsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Object o : found) {
            WeatherLocation place = (WeatherLocation) o;
            TextView row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, resultsList, false);
            row.setText(place.region.isEmpty() ? place.city : place.city + " \u00b7 " + place.region);
            row.setOnClickListener(v -> pick(place));
            resultsList.addView(row);
        }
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
