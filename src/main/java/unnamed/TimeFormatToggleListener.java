package unnamed;

import android.content.Context;
import android.view.View;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The clock format popup's radios (status widget): mode 0 picks 24-hour, mode 1 12-hour. The
 * choice is stored ("time_12_24": true for 12-hour, as the settings row writes it) and handed to the consumer,
 * which redraws the widget's clock.
 */
public final class TimeFormatToggleListener implements View.OnClickListener {
    public final Context context;
    public final ThemeResultConsumer consumer;
    public final int mode;

    public TimeFormatToggleListener(Context context, ThemeResultConsumer consumer, int mode) {
        this.context = context;
        this.consumer = consumer;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        boolean use24Hour = mode == 0;
        MyApplication.getPrefs(context).edit().putBoolean("time_12_24", !use24Hour).apply();
        consumer.accept(use24Hour);
    }
}
