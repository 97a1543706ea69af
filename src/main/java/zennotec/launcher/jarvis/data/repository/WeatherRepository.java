/*
 * Fetches current weather for a city through a Retrofit service that uses Gson to parse the body.
 * The constructor builds the service once from a base URL that a system property can override.
 * getCurrentWeather picks the unit system, enqueues an asynchronous call and reduces the parsed
 * response to a condition text, a temperature and a city name for WeatherCallback. Any
 * non-successful response, empty body or transport failure becomes an error string instead.
 */
package zennotec.launcher.jarvis.data.repository;

import zennotec.launcher.jarvis.data.network.WeatherService;
import zennotec.launcher.jarvis.data.network.WeatherService.WeatherResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.ThemeUtils;

public class WeatherRepository {
    /**
     * Falls back to the public OpenWeatherMap host when the property is unset; Retrofit requires a
     * base URL ending in "/".
     */
    private static final String BASE_URL = System.getProperty("jarvis.openweathermap.url", "https://api.openweathermap.org/");
    
    private final WeatherService service;

    public interface WeatherCallback {
        void onSuccess(String condition, double temp, String city);
        void onError(String message);
    }

    public WeatherRepository() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        
        service = retrofit.create(WeatherService.class);
    }

    public void getCurrentWeather(String city, boolean isMetric, final WeatherCallback callback) {
        // For example, isMetric true sends units=metric and false sends units=imperial.
        String units = isMetric ? "metric" : "imperial";

        Call<WeatherResponse> call = service.getCurrentWeather(city, ThemeUtils.weatherApiKey, units);
        call.enqueue(new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    WeatherResponse data = response.body();

                    // A body without weather entries still counts as success, with "unknown" as
                    // the condition; only the first entry's description is used.
                    String condition = "unknown";
                    if (data.weather != null && !data.weather.isEmpty()) {
                        condition = data.weather.get(0).description;
                    }

                    // A missing main block yields 0.0, which the callback cannot tell apart from a
                    // real reading of zero.
                    double temp = 0.0;
                    if (data.main != null) {
                        temp = data.main.temp;
                    }

                    callback.onSuccess(condition, temp, data.name);
                } else {
                    // Covers both non-2xx codes and a 2xx with no body, for example "Weather
                    // Error: 404".
                    callback.onError("Weather Error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable t) {
                // Called when the request never produced an HTTP response.
                callback.onError("Network Error: " + t.getMessage());
            }
        });
    }
}
