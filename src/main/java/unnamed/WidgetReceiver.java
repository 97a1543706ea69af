package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * The weather widgets' broadcasts. For the forecast widget (WeatherFragment): kind 0
 * ("apply_theme_widget") re-applies its theme, kind 1 ("refresh_hud_motion") lets its arc pick up
 * the motion setting. For the clock-and-weather widget (TimeWeatherFragment): kind 0 re-applies
 * fonts, colours and theme images, kind 1 (the sticky battery broadcast) moves its battery scale
 * to the charge in percent.
 */
public final class WidgetReceiver extends BroadcastReceiver {
    public final Object fragment;
    public final int kind;

    public WidgetReceiver(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment instanceof WeatherFragment) {
            WeatherFragment f = (WeatherFragment) fragment;
            if (kind == 0) {
                f.applyWeatherTheme();
            } else if (f.arcView != null) {
                f.arcView.updateAnimationState();
            }
            return;
        }
        TimeWeatherFragment f = (TimeWeatherFragment) fragment;
        if (kind == 0) {
            f.applyFonts();
            f.applyColors();
            f.applyThemeImages();
            return;
        }
        if (f.batterySeekBar == null) return;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level < 0 || scale <= 0) return;
        f.batterySeekBar.setProgress(level * 100 / scale);
    }
}
