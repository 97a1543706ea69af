package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import zennotec.launcher.jarvis.MyApplication;

import java.util.List;
import java.util.Locale;

/**
 * The one-time city lookup behind WeatherData.fetchCityIfNeeded: the device's last known position
 * (when location access is granted) becomes the weather position and, through the geocoder, the
 * weather city; then "weather_city_fetch" is set. Whatever the outcome, the callback runs on the
 * main thread afterwards. arg holds the context (first) and the callback Runnable (second).
 */
public final class CityFetchTask extends AsyncTask<Void, Void, String> {
    public final ReflectArg arg;

    public CityFetchTask(ReflectArg arg) {
        this.arg = arg;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Context context = (Context) arg.first;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) return null;
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) return null;
            MyApplication.getPrefs(context).edit()
                    .putFloat("weather_lat", (float) best.getLatitude())
                    .putFloat("weather_lon", (float) best.getLongitude())
                    .apply();
            String city = null;
            if (Geocoder.isPresent()) {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                    if (address.getCountryName() != null) {
                        ThemeUtils.saveCountry(context, address.getCountryName());
                    }
                }
            }
            if (city != null) ThemeUtils.saveCity(context, city);
            MyApplication.getPrefs(context).edit().putBoolean("weather_city_fetch", true).apply();
            return city;
        } catch (SecurityException | java.io.IOException e) {
            // No location access or no geocoder answer: the lookup is tried again next time.
            Log.w("CityFetchTask", "city lookup failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String city) {
        ((Runnable) arg.second).run();
    }
}
