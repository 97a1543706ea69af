package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.weather.WeatherPageActivity;

/**
 * Taps on the time and weather widget: kind 0 (the weather block) opens the weather page, kind 1
 * (the battery strip) the system's battery usage screen.
 */
public final class ClickListener4 implements View.OnClickListener {
    public final TimeWeatherFragment fragment;
    public final int kind;

    public ClickListener4(TimeWeatherFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.context == null) {
            return;
        }
        AppMenuUtils.dismissPopup();
        if (this.kind == 0) {
            this.fragment.context.startActivity(new Intent(this.fragment.context, WeatherPageActivity.class));
            return;
        }
        try {
            this.fragment.context.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
