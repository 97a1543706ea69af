package unnamed;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Completes the shared forecast request of WeatherData.fetchForecast (kind 10): a 2xx reply is
 * stored as the "central" cache with its language and time, then every queued callback gets it;
 * any other reply or a failure reaches them as an error. Either way the throttle clock restarts.
 */
public final class ForecastCallback implements Callback {
    public final Context context;
    public final int kind;
    public final String lang;

    public ForecastCallback(Context context, int kind, String lang) {
        this.context = context.getApplicationContext();
        this.kind = kind;
        this.lang = lang;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        WeatherData.lastFetchMillis = System.currentTimeMillis();
        WeatherData.notifyListeners(null, e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        WeatherData.lastFetchMillis = System.currentTimeMillis();
        try (ResponseBody body = response.body()) {
            String json = body != null ? body.string() : null;
            if (!response.isSuccessful() || json == null) {
                WeatherData.notifyListeners(null, "HTTP " + response.code());
                return;
            }
            MyApplication.getPrefs(context).edit()
                    .putString("cached_weather_json_central", json)
                    .putString("cached_weather_lang_central", lang)
                    .putLong("last_weather_fetch_central", System.currentTimeMillis())
                    .apply();
            WeatherData.notifyListeners(json, null);
        }
    }
}
