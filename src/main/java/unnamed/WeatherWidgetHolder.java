package unnamed;

/**
 * Carries the status widget fragment to BackgroundTask3's weather tasks (14 and 15).
 */
public final class WeatherWidgetHolder {
    public final Object widget;

    public WeatherWidgetHolder(Object widget) {
        this.widget = widget;
    }
}
