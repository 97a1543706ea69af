/*
 * Click handler for the globe widget fragment that performs one of three actions, chosen by id.
 * Each branch first calls AppMenuUtils.dismissPopup. It then either runs a widget action, fades
 * the globe and opens the clock app, or starts the weather page activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.weather.WeatherPageActivity;

public final class HomeClickListener2 implements View.OnClickListener {

    public final int id;
    public final HoloGlobeWidgetFragment host;

    public HomeClickListener2(HoloGlobeWidgetFragment host, int id) {
        this.id = id;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // id 0 runs WidgetActions.performAction with the fragment's context, id 1 the clock
        // animation, and any other value opens the weather page.
        switch (id) {
            case 0: {
                HoloGlobeWidgetFragment host = this.host;
                AppMenuUtils.dismissPopup();
                Context context = host.context;
                WidgetActions.performAction(context);
                return;
            }
            case 1: {
                HoloGlobeWidgetFragment host = this.host;
                AppMenuUtils.dismissPopup();
                // Fades the globe out over 250 ms, then opens the clock app once the fade ends.
                host.globeView.animate().alpha(0.0f).setDuration(250).withEndAction(host::openClockApp).start();
                return;
            }
            default: {
                HoloGlobeWidgetFragment host = this.host;
                AppMenuUtils.dismissPopup();
                host.context.startActivity(new Intent(host.context, WeatherPageActivity.class));
                return;
            }
        }
    }
}
