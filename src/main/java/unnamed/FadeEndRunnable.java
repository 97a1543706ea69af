package unnamed;

import android.content.Context;
import android.content.Intent;

import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;

/**
 * Runs when the clock widget's panel has faded out: kind 1 (the dates panel) opens the weather
 * page, kind 2 (the time panel) the chrono page. Home shows the panel again when it resumes after
 * either page (MainActivity, WeatherPageActivity.started / ChronoPageActivity.isStarted).
 */
public final class FadeEndRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public FadeEndRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        Class<?> page = kind == 1 ? WeatherPageActivity.class : ChronoPageActivity.class;
        Intent intent = new Intent(context, page);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
