/*
 * Turns weather repository results into an assistant reply posted to the callback. Success posts a
 * header and a formatted line; an error posts a localized failure text with no header.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.data.repository.WeatherRepository;

import java.util.Locale;

public final class WeatherResultHandler implements WeatherRepository.WeatherCallback {
    public final Activity activity;
    public final ReplyHandler callback;

    public WeatherResultHandler(AssistantActivity activity, AssistantReplyCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onError(String error) {
        String errorMessage = this.activity.getString(R.string.as_weather_failed);
        AssistantActions.postCallback(this.callback, null, errorMessage);
    }

    @Override
    public final void onSuccess(String description, double temperature, String locationName) {
        Context context = this.activity;
        // Only the unit label follows the Celsius setting; the temperature is used as received,
        // with no conversion here.
        String suffix = ThemeUtils.useCelsius(context) ? "°C" : "°F";

        String header = MathUtil.join("WEATHER \u00b7 ", locationName);
        Locale rootLocale = Locale.ROOT;
        // Upper-casing with Locale.ROOT keeps the header, including the location name, independent
        // of the device language.
        String temp = header.toUpperCase(rootLocale);
        // The int cast drops the fraction toward zero, so 21.7 shows as 21 and -3.8 as -3,
        // followed by the unit suffix.
        String message =
                context.getString(R.string.as_weather_line,
                StringUtils.appendAll(new StringBuilder(), (int) temperature,
                suffix), description, locationName);
        AssistantActions.postCallback(this.callback, temp, message);
    }
}
