package unnamed;

import android.widget.TextView;

/**
 * The clock widget's deferred steps. Kind 0 runs once the date strip is laid out on the first
 * resume: the seven days slide in from today's place (index 3), the nearest first. Kind 1 runs when
 * the city lookup is done: the city is shown and the weather loaded, as on a later start.
 */
public final class WidgetRunnable implements Runnable {
    /** Delay between one day and the next one out, in milliseconds. */
    public static final long STEP_DELAY = 45L;

    public final TimeWeatherWidget widget;
    public final int kind;

    public WidgetRunnable(TimeWeatherWidget widget, int kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                if (widget.dayViews.size() < 7) return;
                TextView today = widget.dayViews.get(3);
                float todayCenter = today.getX() + today.getWidth() / 2f;
                for (int i = 0; i < widget.dayViews.size(); i++) {
                    TextView day = widget.dayViews.get(i);
                    if (day == null) continue;
                    TimeWeatherWidget.animateSlideIn(day, todayCenter, Math.abs(i - 3) * STEP_DELAY);
                }
                return;
            }
            default: {
                if (widget.context == null || TimeWeatherWidget.cityText == null) return;
                TimeWeatherWidget.cityText.setText(ThemeUtils.getCity(widget.context));
                WeatherData.loadWeather(widget.context, new WeatherCallback(5, widget.context));
            }
        }
    }
}
