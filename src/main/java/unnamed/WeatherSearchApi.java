package unnamed;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The weather city search's connection (TaskRunnable2 kind 17): the weather client and the one
 * search call in flight, which a newer query cancels.
 */
public final class WeatherSearchApi {
    public static final OkHttpClient client = WeatherData.httpClient;
    public static Call activeCall;

    private WeatherSearchApi() { }
}
