package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The weather city search's shared state: at most one search call in flight (activeCall, cancelled
 * when a newer query starts), the HTTP client it runs on, and the parser of the search answer (a
 * JSON array of places with name, region, country, lat and lon).
 */
public class CallHolder {
    public static volatile Call activeCall;
    public static final OkHttpClient client = WeatherData.httpClient;

    protected CallHolder() {
    }

    /** The places of a search answer; entries without a name are skipped. */
    public static ArrayList<WeatherLocation> parseList(String json) throws org.json.JSONException {
        ArrayList<WeatherLocation> found = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            WeatherLocation place = new WeatherLocation();
            place.city = o.optString("name", "");
            String region = o.optString("region", "");
            String country = o.optString("country", "");
            place.region = region.isEmpty() ? country : country.isEmpty() ? region : region + ", " + country;
            place.latitude = o.optDouble("lat", 0);
            place.longitude = o.optDouble("lon", 0);
            if (!place.city.isEmpty()) {
                found.add(place);
            }
        }
        return found;
    }
}
