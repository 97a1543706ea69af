package zennotec.launcher.jarvis.data.network;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** OpenWeatherMap's current-weather endpoint, for Retrofit. */
public interface WeatherService {

    @GET("data/2.5/weather")
    Call<WeatherResponse> getCurrentWeather(@Query("q") String city, @Query("appid") String apiKey,
                                            @Query("units") String units);

    /** The parts of the reply that are read: the conditions, the main readings and the city. */
    class WeatherResponse {
        public List<Weather> weather;
        public Main main;
        public String name;

        public static class Weather {
            public String main;
            public String description;
        }

        public static class Main {
            public double temp;
        }
    }
}
