/*
 * Deferred task for a TimeWeatherFragment that acts only while the fragment is still added. Mode 0
 * starts a weather load when the fragment's context is set. Any other mode reapplies colors and
 * then theme images once ThemeManager reports a custom theme active.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import zennotec.launcher.jarvis.themes.ThemeManager;

public final class DelayedWeatherCheck implements Runnable {

    public final int mode;
    public final TimeWeatherFragment owner;

    public DelayedWeatherCheck(TimeWeatherFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        TimeWeatherFragment f;
        switch (mode) {
            case 0:
                f = this.owner;
                if (f.isAdded()) {
                    Context c = f.context;
                    if (c != null) {
                        WeatherData.loadWeather(c, new WeatherCallback(4, f));
                    }
                }
                break;
            default:
                f = this.owner;
                if (f.isAdded()) {
                    Context c2 = f.context;
                    ThemeManager tm = ThemeManager.getInstance(c2);
                    if (tm.isCustomThemeActive()) {
                        Log.d("TimeWeatherNew", "Delayed check - theme now active, applying!");
                        f.applyColors();
                        f.applyThemeImages();
                    }
                }
                break;
        }
    }
}
