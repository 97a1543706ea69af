package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The weather HUD widget's broadcasts: kind 0 a theme change (restyle), kind 1 a motion refresh
 * (the arc redraws). Ignored until the view exists.
 */
public final class HudBroadcastReceiver extends BroadcastReceiver {
    public final WeatherHudWidgetFragment fragment;
    public final int kind;

    public HudBroadcastReceiver(WeatherHudWidgetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.fragment.weatherArcView == null) {
            return;
        }
        if (this.kind == 0) {
            this.fragment.refreshStyle();
        } else {
            this.fragment.weatherArcView.invalidate();
        }
    }
}
