package unnamed;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.weather.WeatherPageActivity;

/**
 * Clicks of the status widget (kind 0 the day strip opens the calendar, 1 the ringer opens the
 * ringer popup, 2 the weather opens the weather page) and of a badge-settings row
 * (kind 19 runs its action).
 */
public final class ViewClickListener implements View.OnClickListener {

    public final StatusWidgetFragment host;
    public final int kind;
    public final Runnable action;

    public ViewClickListener(StatusWidgetFragment host, int kind) {
        this.host = host;
        this.kind = kind;
        this.action = null;
    }

    public ViewClickListener(Object owner, int kind, Runnable action) {
        this.host = null;
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        ThemeUtils.performHaptic(v);
        switch (kind) {
            case 0:
                host.calendarButton.animate().scaleX(0.9f).scaleY(0.9f).setDuration(90)
                        .withEndAction(new TaskRunnable4(0, this)).start();
                break;
            case 1:
                // The ringer row opens the ringer popup (RingerModeListener picks the mode).
                host.showRingerPopup(v);
                break;
            case 2:
                host.startActivity(new Intent(host.context, WeatherPageActivity.class));
                break;
            default:
                if (action != null) action.run();
                break;
        }
    }
}
