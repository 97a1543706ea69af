package unnamed;

/**
 * The weather location helpers under the name WeatherData uses; the city name is the one the
 * launcher's theme settings keep (ThemeUtils.getCityName).
 */
public class LocationUtils extends ThemeUtils {
}
