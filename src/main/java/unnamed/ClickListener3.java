package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.weather.WeatherPageActivity;

/**
 * Taps on the weather HUD widget (its hero and data corners and the arc) and on the forecast
 * widget (WeatherFragment: hero corner, AQI corner, city and day pods) open the weather page.
 */
public final class ClickListener3 implements View.OnClickListener {
    public final int kind;
    public final WeatherHudWidgetFragment fragment;
    public final WeatherFragment forecastFragment;

    public ClickListener3(int kind, WeatherHudWidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
        this.forecastFragment = null;
    }

    public ClickListener3(int kind, WeatherFragment fragment) {
        this.kind = kind;
        this.fragment = null;
        this.forecastFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppMenuUtils.dismissPopup();
        Context context = this.fragment != null ? this.fragment.context : this.forecastFragment.context;
        if (context != null) {
            context.startActivity(new Intent(context, WeatherPageActivity.class));
        }
    }
}
