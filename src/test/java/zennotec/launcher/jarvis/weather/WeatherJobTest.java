package zennotec.launcher.jarvis.weather;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.WeatherApiServer;
import unnamed.WeatherData;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home widget's weather opens the weather page, which shows the forecast service's data, or stays retrieving on an error reply;
 * its header opens the city search, whose picked place becomes the weather location. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class WeatherJobTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void homeWidgetWeatherOpensThePageWithTheForecast() throws Exception {
        WeatherPageActivity page = openPage("{\"cities\":[{\"name\":\"New Delhi\",\"region\":\"Delhi\",\"country\":\"India\","
                + "\"lat\":28.6,\"lon\":77.2,\"tz_id\":\"Asia/Kolkata\",\"temp_c\":31,\"icon\":113,\"text\":\"Sunny\","
                + "\"humidity\":40,\"wind_kph\":12,\"wind_dir\":\"NW\",\"uv\":7,\"vis_km\":10,\"pressure_mb\":1008,\"pm2_5\":55,"
                + "\"days\":[{\"min_c\":24,\"max_c\":36,\"icon\":113,\"text\":\"Sunny\",\"rain\":0},"
                + "{\"min_c\":23,\"max_c\":34,\"icon\":302,\"text\":\"Moderate rain\",\"rain\":80},"
                + "{\"min_c\":22,\"max_c\":33,\"icon\":116,\"text\":\"Partly cloudy\",\"rain\":10}]}]}");
        assertEquals("Sunny", ((TextView) page.findViewById(R.id.hero_cond)).getText().toString());
        assertEquals("31", ((TextView) page.findViewById(R.id.hero_temp)).getText().toString());
        assertEquals(page.getString(R.string.weather_hi_low, 36, 24),
                ((TextView) page.findViewById(R.id.hero_range)).getText().toString());
        assertTrue(((android.view.ViewGroup) page.findViewById(R.id.hourly_row)).getChildCount() > 0);
        assertTrue(((android.view.ViewGroup) page.findViewById(R.id.daily_list)).getChildCount() >= 3);
        assertEquals(page.getString(R.string.weather_tap_change),
                ((TextView) page.findViewById(R.id.change_hint)).getText().toString());
    }

    @Test
    public void aForecastErrorLeavesThePageRetrieving() throws Exception {
        // The service knows no city the app asks for (New Delhi by default): it answers 400.
        WeatherPageActivity page = openPage("{\"cities\":[]}");
        assertEquals("", ((TextView) page.findViewById(R.id.hero_cond)).getText().toString());
        assertEquals(0, ((android.view.ViewGroup) page.findViewById(R.id.daily_list)).getChildCount());
        assertEquals(page.getString(R.string.weather_retrieving),
                ((TextView) page.findViewById(R.id.change_hint)).getText().toString());
    }

    @Test
    public void headerOpensTheCitySearchAndAPickedPlaceIsPinned() throws Exception {
        WeatherPageActivity page = openPage("{\"cities\":[{\"name\":\"New Delhi\",\"region\":\"Delhi\",\"country\":\"India\","
                + "\"lat\":28.6,\"lon\":77.2},{\"name\":\"Mumbai\",\"region\":\"Maharashtra\",\"country\":\"India\","
                + "\"lat\":19.07,\"lon\":72.88}]}");
        while (shadowOf(page).getNextStartedActivity() != null) {
            // drop what the page started on its own
        }
        page.findViewById(R.id.header).performClick();
        LauncherActivity picker = Robolectric.buildActivity(LauncherActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) picker.findViewById(R.id.wx_location_search)).setText("mumb");
        android.view.ViewGroup results = picker.findViewById(R.id.wx_location_results);
        long end = System.currentTimeMillis() + 20_000;
        while (results.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(50);
        }
        assertEquals(1, results.getChildCount());
        assertEquals("Mumbai \u00b7 Maharashtra, India", ((TextView) results.getChildAt(0)).getText().toString());
        results.getChildAt(0).performClick();
        android.content.SharedPreferences prefs = MyApplication.getPrefs(picker);
        assertTrue(prefs.getBoolean("weather_pinned", false));
        assertEquals(19.07f, prefs.getFloat("weather_lat", 0f), 0.001f);
        assertEquals(WeatherPageActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    private WeatherPageActivity openPage(String citiesJson) throws Exception {
        File cities = temp.newFile("cities.json");
        Files.write(cities.toPath(), citiesJson.getBytes(StandardCharsets.UTF_8));
        server = WeatherApiServer.start(0, cities);
        System.setProperty("jarvis.weatherapi.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // Under Robolectric the app's System.currentTimeMillis() is the fake uptime, which starts near 0, so
        // WeatherData's 10-minute fetch throttle (counted from lastFetchMillis, static across tests) would hold
        // back the first fetch: start from no earlier fetch and let the phone have been up for a while.
        WeatherData.lastFetchMillis = 0L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        // The user has picked the time-and-weather widget for the hero page (Home widget settings).
        MyApplication.getPrefs(RuntimeEnvironment.getApplication()).edit().putString("home_widget", "time_weather_new").commit();

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what home itself started on the way up is not the job's screen
        }
        main.findViewById(R.id.weather_container).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherPageActivity.class.getName(), started.getComponent().getClassName());

        WeatherPageActivity page = Robolectric.buildActivity(WeatherPageActivity.class, started).setup().get();
        // Wait for the forecast request to finish (ForecastCallback stamps lastFetchMillis), then deliver it.
        long end = System.currentTimeMillis() + 20_000;
        while ((WeatherData.lastFetchMillis == 0L || WeatherData.fetchInProgress) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }
}
