package unnamed;

import android.content.Context;

/**
 * A weather lookup's result for a screen that shows it: the info widget
 * (StatusWidgetFragment, context) gets the JSON or the failure; a location picked in the weather
 * sheet (context, ForwardingCallback) refreshes the widgets showing weather.
 */
public final class ThemeChangedEvent implements ResultCallback5 {
    public final Object owner;
    public final Object extra;

    public ThemeChangedEvent(Object owner, Object extra) {
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void onSuccess(String json) {
        if (owner instanceof StatusWidgetFragment) {
            ((StatusWidgetFragment) owner).showWeather(json);
        } else {
            ActivityRefresher.refreshWidgets((Context) owner);
        }
    }

    @Override
    public void onError(String message) {
        if (owner instanceof StatusWidgetFragment) {
            ((StatusWidgetFragment) owner).showWeatherError(message);
        }
    }
}
