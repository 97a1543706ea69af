/*
 * Click handler for a temperature-unit toggle: mode 0 stores true and any other mode stores false.
 * Each sets the shared flag, runs the callback, stores the choice under "celcius_far" and
 * refreshes activities. When an activity reference is held, it also rebinds the weather page's
 * location and reloads its weather.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;

public final class UnitToggleClickListener implements View.OnClickListener {

    public final Context context;
    public final int mode;
    public final Runnable callback;
    public final ForwardingCallback activityRef;
    /**
     * One-element array shared with the creator so it sees the chosen state; only index 0 is used.
     */
    public final boolean[] flags;

    public UnitToggleClickListener(boolean[] flags, DeferredTask callback, Context context, ForwardingCallback activityRef, int mode) {
        this.mode = mode;
        this.flags = flags;
        this.callback = callback;
        this.context = context;
        this.activityRef = activityRef;
    }

    @Override
    public final void onClick(View v) {
        ForwardingCallback a = this.activityRef;
        Context c = this.context;
        Runnable r = this.callback;
        boolean[] f = this.flags;
        switch (this.mode) {
            case 0:
                f[0] = true;
                // The callback runs after the flag changes but before the preference write, so it
                // sees the new flag while the stored preference still holds the old value.
                r.run();
                MyApplication.getPrefs(c).edit().putBoolean("celcius_far", true).apply();
                ActivityRefresher.refresh(c);
                if (a != null) {
                    // activityRef.target must be a WeatherPageActivity, or the cast fails.
                    WeatherPageActivity activity = (WeatherPageActivity) a.target;
                    activity.bindLocation();
                    WeatherData.loadWeather(activity, new WeatherCallback(8, activity));
                }
                break;
            default:
                f[0] = false;
                r.run();
                MyApplication.getPrefs(c).edit().putBoolean("celcius_far", false).apply();
                ActivityRefresher.refresh(c);
                if (a != null) {
                    WeatherPageActivity activity2 = (WeatherPageActivity) a.target;
                    activity2.bindLocation();
                    WeatherData.loadWeather(activity2, new WeatherCallback(8, activity2));
                }
                break;
        }
    }
}
