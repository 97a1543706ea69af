package unnamed;

import android.content.Intent;

import zennotec.launcher.jarvis.chrono.ChronoPageActivity;

/**
 * The reactor tape widget's callbacks. Kind 0: a tap on the tape opens the chrono page. Kind 1:
 * the city is known, so the city, the stored weather and its icon are shown and the weather is
 * refreshed.
 */
public final class ReactorTapeCallback implements Runnable {
    public final ReactorTapeWidgetFragment fragment;
    public final int kind;

    public ReactorTapeCallback(ReactorTapeWidgetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ReactorTapeWidgetFragment f = this.fragment;
        if (f.context == null) {
            return;
        }
        if (this.kind == 0) {
            f.context.startActivity(new Intent(f.context, ChronoPageActivity.class));
            return;
        }
        if (f.cityText == null) {
            return;
        }
        f.cityText.setText(LauncherPrefs.getCityName(f.context));
        String[] weather = LauncherPrefs.getWeatherText(f.context).split("//");
        if (weather.length > 1) {
            f.weatherText.setText(weather[0]);
            f.unitText.setText(weather[1]);
            f.loadWeatherIcon(LauncherPrefs.getWeatherIconUrl(f.context));
        } else {
            f.weatherText.setText("!");
        }
        WeatherData.loadWeather(f.context, new WeatherCallback(3, f));
    }
}
