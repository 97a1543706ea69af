package unnamed;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.weather.WeatherPageActivity;

/**
 * Taps on the weather HUD widget (its hero and data corners and the arc) open the weather page.
 */
public final class ClickListener3 implements View.OnClickListener {
    public final int kind;
    public final WeatherHudWidgetFragment fragment;

    public ClickListener3(int kind, WeatherHudWidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppMenuUtils.dismissPopup();
        if (this.fragment.context != null) {
            this.fragment.context.startActivity(new Intent(this.fragment.context, WeatherPageActivity.class));
        }
    }
}
