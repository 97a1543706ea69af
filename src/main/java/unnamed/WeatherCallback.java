/*
 * Receives the raw weather response string through onSuccess or onError and acts on target, which
 * kind selects. Kinds 0, 6 and 7, and any kind outside 0 to 7, parse the string with
 * WeatherForecast.parse and write the result straight into views. Kinds 1 to 5 instead post a
 * runnable that carries the string onto the main thread or the target's handler. A null parse
 * result, a finishing activity or a detached fragment leaves the screen unchanged. Kinds 6 and 7
 * also save the city, the temperature text and the icon URL through ThemeUtils, and onError reads
 * that saved city back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.hud.HudChronoDialView;
import zennotec.launcher.jarvis.hud.HudSkyBackgroundView;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class WeatherCallback implements ResultCallback5 {
    /**
     * Picks the branch in both callbacks; the same value must be used with a matching target type,
     * or the casts below throw ClassCastException.
     */
    public final int kind;
    /**
     * Cast according to kind: 0 ChronoPageActivity, 1 CommsWidget, 4 TimeWeatherFragment, 5
     * Context, 6 WeatherFragment, 7 WeatherHudWidgetFragment, any other value WeatherPageActivity;
     * kinds 2 and 3 pass this callback on instead of reading it.
     */
    public final Object target;
    
    private void onStart(final String value) {
    }
    
    private void onEnd(final String value) {
    }
    
    /**
     * The default branch runs for any kind not listed below and rebuilds the whole weather page
     * from one parse.
     */
    @Override
	public void onSuccess(final String s) {
        switch (this.kind) {
            default: {
                final WeatherPageActivity activity = (WeatherPageActivity)this.target;
                // A closing activity is skipped so no views are filled after it starts finishing.
                if (activity.isFinishing()) {
                    break;
                }
                // A null result from parse leaves every view as it was.
                final WeatherForecast parse = WeatherForecast.parse(s);
                if (parse != null) {
                    final boolean started = WeatherPageActivity.started;
                    final boolean celsius = ThemeUtils.isCelsius(activity);
                    final String s2 = celsius ? "°C" : "°F";
                    // An empty location name keeps whatever region text was already showing.
                    if (!parse.locationName.isEmpty()) {
                        activity.regionText.setText(parse.locationName);
                    }
                    activity.bindLocation();
                    activity.heroTemp.setText(String.valueOf(Math.round(celsius ? parse.tempC : parse.tempF)));
                    activity.heroUnit.setText(s2);
                    activity.heroCond.setText(parse.conditionText);
                    // Builds text like "Feels 21°   ·   25° / 14°": feels-like, then the day's max
                    // and min, each rounded in the chosen unit.
                    activity.heroRange.setText(new StringBuilder().append(activity.getString(R.string.wx_feels)).append(" ").append(Math.round(celsius ? parse.feelsLikeC : parse.feelsLikeF)).append("°   ·   ").append(Math.round(celsius ? parse.dayMaxTempC : parse.dayMaxTempF)).append("° / ").append(Math.round(celsius ? parse.dayMinTempC : parse.dayMinTempF)).append("°").toString());
                    if (!parse.conditionIcon.isEmpty()) {
                        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(parse.conditionIcon).into(activity.heroIcon);
                    }
                    final HudSkyBackgroundView skyBackground = activity.skyBackground;
                    // Daylight follows a sine curve between sunrise and sunset; 0.5 when the times are unknown
                    float daylight;
                    // Times count as unknown when sunrise is 0 or less or sunset is not after it;
                    // this check also keeps the divisor below positive.
                    if (parse.sunriseEpoch > 0L && parse.sunsetEpoch > parse.sunriseEpoch) {
                        final long now = System.currentTimeMillis() / 1000L;
                        final long sunriseEpoch = parse.sunriseEpoch;
                        if (now >= sunriseEpoch) {
                            final long sunsetEpoch2 = parse.sunsetEpoch;
                            if (now <= sunsetEpoch2) {
                                // The float cast keeps the division from being whole-number
                                // division. For example, with sunrise at 06:00, sunset at 18:00
                                // and now 12:00, the fraction is 0.5 and sin(0.5π) = 1; at 09:00
                                // it is 0.25, giving about 0.71.
                                daylight = (float)Math.sin((float)(now - sunriseEpoch) / (sunsetEpoch2 - sunriseEpoch) * 3.141592653589793);
                            }
                            else {
                                daylight = 0.0f;
                            }
                        }
                        else {
                            // Before sunrise, and after sunset above, daylight is 0.
                            daylight = 0.0f;
                        }
                    }
                    else {
                        daylight = 0.5f;
                    }
                    skyBackground.setDaylight(daylight);
                    final HudSkyBackgroundView skyBackground2 = activity.skyBackground;
                    final long now = System.currentTimeMillis() / 1000L;
                    // Precipitation when an hour within the next six hours has a rain chance of at least 50%
                    boolean precipitation = false;
                    final Iterator iterator = parse.hourlyForecasts.iterator();
                    while (iterator.hasNext()) {
                        final HourlyForecast hourlyForecast = (HourlyForecast)iterator.next();
                        // Hours that have already started are skipped for the rain check.
                        if (hourlyForecast.epochSeconds < now) {
                            continue;
                        }
                        // 21600 seconds is six hours; stopping at the first later hour relies on
                        // the list being in time order.
                        if (hourlyForecast.epochSeconds > now + 21600L) {
                            break;
                        }
                        if (hourlyForecast.chanceOfRain >= 50) {
                            precipitation = true;
                            break;
                        }
                    }
                    skyBackground2.setPrecipitation(precipitation);
                    // The row is emptied first so a repeat callback rebuilds it instead of
                    // appending a second set of columns.
                    activity.hourlyRow.removeAllViews();
                    final long nowSeconds = System.currentTimeMillis() / 1000L;
                    int count = 0;
                    for (final HourlyForecast hourlyForecast2 : (ArrayList<HourlyForecast>)parse.hourlyForecasts) {
                        // An hour stays listed until an hour after its start, so at 14:30 the
                        // 14:00 entry is still the first column.
                        if (hourlyForecast2.epochSeconds + 3600L < nowSeconds) {
                            continue;
                        }
                        // At most 24 columns are built.
                        if (count >= 24) {
                            break;
                        }
                        // The first column shown is labelled with the "now" string and drawn in
                        // the accent colour.
                        final boolean b = count == 0;
                        final LinearLayout child = new LinearLayout(activity);
                        // 1 is vertical orientation and horizontal centring; -2 below is
                        // WRAP_CONTENT height with a fixed 58 dp width.
                        child.setOrientation(1);
                        child.setGravity(1);
                        child.setLayoutParams(new LinearLayout.LayoutParams(activity.dp(58.0f), -2));
                        child.setPadding(0, activity.dp(6.0f), 0, activity.dp(6.0f));
                        String s3;
                        if (b) {
                            s3 = activity.getString(R.string.wx_now);
                        }
                        else {
                            final int hour = hourlyForecast2.hour;
                            if (hour < 10) {
                                s3 = NumberStrings.prefix(hour, "0");
                            }
                            else {
                                // Hours from 10 upward are shown as plain digits.
                                s3 = String.valueOf(hour);
                            }
                        }
                        final TextView textView = activity.createTextView(s3, 10, b ? activity.accentColor : activity.textColor, (float)(b ? 1 : 0.65f));
                        textView.setLetterSpacing(0.06f);
                        child.addView(textView);
                        final TextView textView2 = activity.createTextView(new StringBuilder().append(Math.round(celsius ? hourlyForecast2.tempC : hourlyForecast2.tempF)).append("°").toString(), 15, b ? activity.accentColor : activity.textColor, 1.0f);
                        textView2.setPadding(0, activity.dp(6.0f), 0, 0);
                        child.addView(textView2);
                        // A rain line is added only for a chance of 20% or more.
                        if (hourlyForecast2.chanceOfRain >= 20) {
                            final TextView textView3 = activity.createTextView(StringUtils.appendToString(new StringBuilder(), hourlyForecast2.chanceOfRain, "%"), 9, activity.accentColor, 0.85f);
                            textView3.setPadding(0, activity.dp(4.0f), 0, 0);
                            child.addView(textView3);
                        }
                        activity.hourlyRow.addView(child);
                        ++count;
                    }
                    boolean b2;
                    // With no qualifying hour, the header and scroller are set to GONE (8);
                    // otherwise they are VISIBLE (0).
                    if (count == 0) {
                        b2 = true;
                    }
                    else {
                        b2 = false;
                    }
                    activity.hourlyHead.setVisibility(b2 ? 8 : 0);
                    activity.hourlyScroll.setVisibility(b2 ? 8 : 0);
                    activity.dailyList.removeAllViews();
                    final ArrayList<SpringSample> dailyForecasts = parse.dailyForecasts;
                    // With no daily entries, only the header is hidden and the emptied list stays
                    // empty.
                    if (dailyForecasts.isEmpty()) {
                        activity.dailyHead.setVisibility(8);
                    }
                    else {
                        activity.dailyHead.setVisibility(0);
                        // Finds the week's overall range: the smallest x/y value and the largest
                        // velocityX/velocityY value. Kind 6 shows these same fields as the min and
                        // max texts.
                        double n = Double.MAX_VALUE;
                        // This is the negative of Double.MAX_VALUE, so the first value always
                        // raises it.
                        double min = -1.7976931348623157E308;
                        final Iterator<SpringSample> iterator6 = dailyForecasts.iterator();
                        while (iterator6.hasNext()) {
                            final SpringSample daySample = iterator6.next();
                            n = Math.min(n, celsius ? daySample.x : daySample.y);
                            min = Math.max(min, celsius ? daySample.velocityX : daySample.velocityY);
                        }
                        // Keeps the shared range at least one degree wide; for example, lowest
                        // 20.0 and highest 20.4 become a range of 20 to 21.
                        if (min - n < 1.0) {
                            min = n + 1.0;
                        }
                        for (int i = 0; i < dailyForecasts.size(); ++i) {
                            final SpringSample springSample = dailyForecasts.get(i);
                            // Row 0 is labelled "today" and accented; later rows get a weekday
                            // from the entry's timestamp.
                            final boolean b3 = i == 0;
                            final LinearLayout child2 = new LinearLayout(activity);
                            // Horizontal orientation; gravity 16 centres children vertically.
                            child2.setOrientation(0);
                            child2.setGravity(16);
                            child2.setPadding(0, activity.dp(8.0f), 0, activity.dp(8.0f));
                            String s4;
                            if (b3) {
                                s4 = activity.getString(R.string.wx_today);
                            }
                            else {
                                s4 = parse.formatDayOfWeek(springSample.timestamp);
                            }
                            final TextView textView4 = activity.createTextView(s4, 12, b3 ? activity.accentColor : activity.textColor, 1.0f);
                            textView4.setLetterSpacing(0.08f);
                            textView4.setLayoutParams(new LinearLayout.LayoutParams(activity.dp(58.0f), -2));
                            child2.addView(textView4);
                            final ImageView imageView = new ImageView(activity);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(activity.dp(30.0f), activity.dp(30.0f)));
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            if (!springSample.label.isEmpty()) {
                                com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(springSample.label).into(imageView);
                            }
                            child2.addView(imageView);
                            // Below 20% the text is empty, but the 36 dp column is still added so
                            // the rows stay aligned.
                            final TextView textView5 = activity.createTextView((springSample.count >= 20) ? StringUtils.appendToString(new StringBuilder(), springSample.count, "%") : "", 10, activity.accentColor, 0.85f);
                            textView5.setLayoutParams(new LinearLayout.LayoutParams(activity.dp(36.0f), -2));
                            textView5.setGravity(17);
                            child2.addView(textView5);
                            final TextView textView6 = activity.createTextView(new StringBuilder().append(Math.round(celsius ? springSample.x : springSample.y)).append("°").toString(), 12, activity.textColor, 0.55f);
                            // 8388613 is Gravity.END, which right-aligns the low figure against
                            // the bar.
                            textView6.setGravity(8388613);
                            textView6.setLayoutParams(new LinearLayout.LayoutParams(activity.dp(34.0f), -2));
                            child2.addView(textView6);
                            // Every bar gets the same rangeMin and rangeMax, so the bars for
                            // different days share one scale. The fields are set directly, so
                            // invalidate is called to redraw.
                            final WeatherPageActivity.HudDayBarView hudDayBarView = new WeatherPageActivity.HudDayBarView(activity);
                            hudDayBarView.setAccent(activity.accentColor);
                            final float n2 = (float)n;
                            final float n3 = (float)min;
                            final float n4 = (float)(celsius ? springSample.x : springSample.y);
                            final float n5 = (float)(celsius ? springSample.velocityX : springSample.velocityY);
                            hudDayBarView.rangeMin = n2;
                            hudDayBarView.rangeMax = n3;
                            hudDayBarView.value = n4;
                            hudDayBarView.valueEnd = n5;
                            hudDayBarView.invalidate();
                            // Zero width with weight 1 lets the bar fill whatever space the
                            // fixed-width columns leave.
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, activity.dp(6.0f), 1.0f);
                            layoutParams.setMargins(activity.dp(8.0f), 0, activity.dp(8.0f), 0);
                            hudDayBarView.setLayoutParams(layoutParams);
                            child2.addView(hudDayBarView);
                            final TextView textView7 = activity.createTextView(new StringBuilder().append(Math.round(celsius ? springSample.velocityX : springSample.velocityY)).append("°").toString(), 12, activity.textColor, 1.0f);
                            textView7.setLayoutParams(new LinearLayout.LayoutParams(activity.dp(34.0f), -2));
                            child2.addView(textView7);
                            activity.dailyList.addView(child2);
                        }
                    }
                    // A negative pm25 means no reading, so both the air card and its header are
                    // hidden.
                    if (parse.pm25 < 0.0) {
                        activity.aqiCard.setVisibility(8);
                        activity.airHead.setVisibility(8);
                    }
                    else {
                        activity.aqiCard.setVisibility(0);
                        activity.airHead.setVisibility(0);
                        // Bands are ≤50, ≤100, ≤150, ≤200, ≤300 and above; for example, an index
                        // of 120 falls into the "sensitive" band.
                        final int aqiFromPm25 = WeatherData.aqiFromPm25(parse.pm25);
                        activity.aqiValue.setText(String.valueOf(aqiFromPm25));
                        String s5;
                        if (aqiFromPm25 <= 50) {
                            s5 = activity.getString(R.string.wx_aqi_good);
                        }
                        else if (aqiFromPm25 <= 100) {
                            s5 = activity.getString(R.string.wx_aqi_moderate);
                        }
                        else if (aqiFromPm25 <= 150) {
                            s5 = activity.getString(R.string.wx_aqi_sensitive);
                        }
                        else if (aqiFromPm25 <= 200) {
                            s5 = activity.getString(R.string.wx_aqi_unhealthy);
                        }
                        else if (aqiFromPm25 <= 300) {
                            s5 = activity.getString(R.string.wx_aqi_severe);
                        }
                        else {
                            s5 = activity.getString(R.string.wx_aqi_hazardous);
                        }
                        activity.aqiBand.setText(s5);
                        activity.aqiScale.setAqi(aqiFromPm25);
                    }
                    // Both detail columns are emptied before the eight rows are added again.
                    activity.detailColumnA.removeAllViews();
                    activity.detailColumnB.removeAllViews();
                    // Wind is always shown in km/h, whatever the temperature unit.
                    activity.addDetailRow(activity.detailColumnA, activity.getString(R.string.wx_wind), Math.round(parse.windKph) + " km/h " + parse.windDir);
                    activity.addDetailRow(activity.detailColumnA, activity.getString(R.string.wx_hum), StringUtils.appendToString(new StringBuilder(), parse.humidity, "%"));
                    activity.addDetailRow(activity.detailColumnA, activity.getString(R.string.wx_uv), String.valueOf(Math.round(parse.uvIndex)));
                    activity.addDetailRow(activity.detailColumnA, activity.getString(R.string.wx_feels), new StringBuilder().append(Math.round(celsius ? parse.feelsLikeC : parse.feelsLikeF)).append("°").toString());
                    activity.addDetailRow(activity.detailColumnB, activity.getString(R.string.wx_pressure), Math.round(parse.pressureMb) + " mb");
                    activity.addDetailRow(activity.detailColumnB, activity.getString(R.string.wx_visibility), Math.round(parse.visibilityKm) + " km");
                    activity.addDetailRow(activity.detailColumnB, activity.getString(R.string.wx_sunrise), parse.formatTime(activity, parse.sunriseEpoch));
                    activity.addDetailRow(activity.detailColumnB, activity.getString(R.string.wx_sunset), parse.formatTime(activity, parse.sunsetEpoch));
                    // The "updated" time is the current clock at render time.
                    activity.updatedText.setText(activity.getString(R.string.wx_updated) + " " + parse.formatTime(activity, System.currentTimeMillis() / 1000L));
                    break;
                }
                break;
            }
            case 7: {
                // Kind 7: the HUD widget fragment, skipped while it is not added.
                final WeatherHudWidgetFragment weatherHudWidgetFragment = (WeatherHudWidgetFragment)this.target;
                if (weatherHudWidgetFragment.isAdded()) {
                    final WeatherForecast parse2 = WeatherForecast.parse(s);
                    if (parse2 == null) {
                        break;
                    }
                    weatherHudWidgetFragment.weatherArcView.setSnapshot(parse2);
                    final boolean celsius = ThemeUtils.isCelsius(weatherHudWidgetFragment.context);
                    // Math.round on a double gives a long, narrowed to int here for the text and
                    // the saved value.
                    final int round = (int)Math.round(celsius ? parse2.tempC : parse2.tempF);
                    final int round2 = (int)Math.round(celsius ? parse2.feelsLikeC : parse2.feelsLikeF);
                    // Lowercase unit letters here, unlike the uppercase ones on the full page.
                    final String s6 = celsius ? "°c" : "°f";
                    weatherHudWidgetFragment.tempText.setText(String.valueOf(round));
                    weatherHudWidgetFragment.unitText.setText(s6);
                    weatherHudWidgetFragment.condText.setText(parse2.conditionText);
                    weatherHudWidgetFragment.feelsText.setText(weatherHudWidgetFragment.getString(R.string.wx_feels) + " " + round2 + "°");
                    if (!parse2.locationName.isEmpty()) {
                        weatherHudWidgetFragment.cityText.setText(parse2.locationName);
                    }
                    weatherHudWidgetFragment.windValue.setText(Math.round(parse2.windKph) + " " + parse2.windDir);
                    weatherHudWidgetFragment.humValue.setText(parse2.humidity + "%");
                    weatherHudWidgetFragment.uvValue.setText(String.valueOf(Math.round(parse2.uvIndex)));
                    if (!parse2.conditionIcon.isEmpty()) {
                        // The icon is shown only when there is a URL and is set to GONE otherwise,
                        // so an old image does not stay visible.
                        weatherHudWidgetFragment.weatherIcon.setVisibility(0);
                        com.bumptech.glide.Glide.with(weatherHudWidgetFragment.context.getApplicationContext()).load(parse2.conditionIcon).into(weatherHudWidgetFragment.weatherIcon);
                    }
                    else {
                        weatherHudWidgetFragment.weatherIcon.setVisibility(8);
                    }
                    if (!parse2.locationName.isEmpty()) {
                        ThemeUtils.saveCity(weatherHudWidgetFragment.context, parse2.locationName);
                    }
                    // Saved as the rounded temperature, "//", then the unit, for example "23//°c".
                    ThemeUtils.saveTemperature(weatherHudWidgetFragment.context, round + "//" + s6);
                    if (!parse2.conditionIcon.isEmpty()) {
                        ThemeUtils.saveIconUrl(weatherHudWidgetFragment.context, parse2.conditionIcon);
                        break;
                    }
                    break;
                }
                break;
            }
            case 4: {
                // Kind 4 parses nothing here; it hands the raw string to a TaskRunnable2 of kind
                // 13 on the activity's UI thread, and does nothing once the fragment has no
                // activity.
                final TimeWeatherFragment timeWeatherFragment = (TimeWeatherFragment)this.target;
                if (timeWeatherFragment.getActivity() != null) {
                    timeWeatherFragment.getActivity().runOnUiThread(new TaskRunnable2(this, 13, s));
                    break;
                }
                break;
            }
            case 6: {
                // Kind 6 fills the same current-conditions views as kind 7 and adds an air-quality
                // block and three day pods.
                final WeatherFragment weatherFragment = (WeatherFragment)this.target;
                if (weatherFragment.isAdded()) {
                    final WeatherForecast parse3 = WeatherForecast.parse(s);
                    if (parse3 == null) {
                        break;
                    }
                    weatherFragment.arcView.setSnapshot(parse3);
                    final boolean celsius = ThemeUtils.isCelsius(weatherFragment.context);
                    final int round3 = (int)Math.round(celsius ? parse3.tempC : parse3.tempF);
                    final int round4 = (int)Math.round(celsius ? parse3.feelsLikeC : parse3.feelsLikeF);
                    final String s7 = celsius ? "°c" : "°f";
                    weatherFragment.tempText.setText(String.valueOf(round3));
                    weatherFragment.unitText.setText(s7);
                    weatherFragment.condText.setText(parse3.conditionText);
                    weatherFragment.feelsText.setText(weatherFragment.getString(R.string.wx_feels) + " " + round4 + "°");
                    if (!parse3.locationName.isEmpty()) {
                        weatherFragment.cityText.setText(parse3.locationName);
                    }
                    if (!parse3.conditionIcon.isEmpty()) {
                        weatherFragment.weatherIcon.setVisibility(0);
                        com.bumptech.glide.Glide.with(weatherFragment.context.getApplicationContext()).load(parse3.conditionIcon).into(weatherFragment.weatherIcon);
                    }
                    else {
                        weatherFragment.weatherIcon.setVisibility(8);
                    }
                    final double pm25 = parse3.pm25;
                    // Same banding as the full page, but with fixed uppercase text instead of
                    // string resources.
                    if (pm25 >= 0.0) {
                        final int aqiFromPm26 = WeatherData.aqiFromPm25(pm25);
                        weatherFragment.aqiValue.setText(String.valueOf(aqiFromPm26));
                        String aqiBand;
                        if (aqiFromPm26 <= 50) {
                            aqiBand = "GOOD";
                        }
                        else if (aqiFromPm26 <= 100) {
                            aqiBand = "MODERATE";
                        }
                        else if (aqiFromPm26 <= 150) {
                            aqiBand = "SENSITIVE";
                        }
                        else if (aqiFromPm26 <= 200) {
                            aqiBand = "UNHEALTHY";
                        }
                        else if (aqiFromPm26 <= 300) {
                            aqiBand = "SEVERE";
                        }
                        else {
                            aqiBand = "HAZARDOUS";
                        }
                        weatherFragment.aqiBand.setText(aqiBand);
                        weatherFragment.aqiLabel.setVisibility(0);
                        weatherFragment.aqiValue.setVisibility(0);
                        weatherFragment.aqiBand.setVisibility(0);
                    }
                    else {
                        // Without a reading, the label, value and band are all set to GONE.
                        weatherFragment.aqiLabel.setVisibility(8);
                        weatherFragment.aqiValue.setVisibility(8);
                        weatherFragment.aqiBand.setVisibility(8);
                    }
                    weatherFragment.humValue.setText(parse3.humidity + "%");
                    // Always runs for three pods, so the pod view arrays need at least three
                    // entries; days beyond the list's length are hidden.
                    for (int n6 = 0; n6 < 3; ++n6) {
                        final ArrayList<SpringSample> dailyForecasts2 = parse3.dailyForecasts;
                        if (n6 >= dailyForecasts2.size()) {
                            // 4 is INVISIBLE, so a missing day keeps its space in the layout.
                            weatherFragment.podViews[n6].setVisibility(4);
                        }
                        else {
                            final SpringSample springSample2 = dailyForecasts2.get(n6);
                            weatherFragment.podViews[n6].setVisibility(0);
                            final TextView textView8 = weatherFragment.podDayTexts[n6];
                            String s9;
                            if (n6 == 0) {
                                s9 = weatherFragment.getString(R.string.wx_today);
                            }
                            else {
                                s9 = parse3.formatDayOfWeek(springSample2.timestamp);
                            }
                            textView8.setText(s9);
                            // velocityX/velocityY fill the max text and x/y the min text, in the
                            // chosen unit.
                            weatherFragment.podMaxTexts[n6].setText(new StringBuilder().append(Math.round(celsius ? springSample2.velocityX : springSample2.velocityY)).append("°").toString());
                            weatherFragment.podMinTexts[n6].setText(new StringBuilder().append(Math.round(celsius ? springSample2.x : springSample2.y)).append("°").toString());
                            if (!springSample2.label.isEmpty()) {
                                com.bumptech.glide.Glide.with(weatherFragment.context.getApplicationContext()).load(springSample2.label).into(weatherFragment.podIcons[n6]);
                            }
                        }
                    }
                    if (!parse3.locationName.isEmpty()) {
                        ThemeUtils.saveCity(weatherFragment.context, parse3.locationName);
                    }
                    ThemeUtils.saveTemperature(weatherFragment.context, round3 + "//" + s7);
                    if (!parse3.conditionIcon.isEmpty()) {
                        ThemeUtils.saveIconUrl(weatherFragment.context, parse3.conditionIcon);
                        break;
                    }
                    break;
                }
                break;
            }
            case 3: {
                // Kind 3 forwards the raw string to the main thread in a TaskRunnable2 of kind 1.
                new Handler(Looper.getMainLooper()).post(new TaskRunnable2(this, 1, s));
                break;
            }
            case 5: {
                // Kind 5 accepts any Context; a null one is ignored.
                final Context context = (Context)this.target;
                if (context != null) {
                    // An Activity runs the task on its own UI thread with mode 1; any other
                    // context posts to the main looper with mode 2.
                    if (context instanceof Activity) {
                        ((Activity)context).runOnUiThread(new DelayedPlayerTask(context, 1, s));
                    }
                    else {
                        new Handler(Looper.getMainLooper()).post(new DelayedPlayerTask(context, 2, s));
                    }
                    break;
                }
                break;
            }
            case 2: {
                // Kind 2 posts a DispatchRunnable3 of kind 27 to the main looper.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable3(this, 27, s));
                break;
            }
            case 1: {
                ((CommsWidget)this.target).handler.post(new DispatchRunnable3(this, 16, s));
                break;
            }
            case 0: {
                // Kind 0 is the chrono page: the dial gets the day's sunrise and sunset, and the
                // chip shows the next sun event.
                final ChronoPageActivity chronoPageActivity = (ChronoPageActivity)this.target;
                if (chronoPageActivity.isFinishing()) {
                    break;
                }
                final WeatherForecast parse4 = WeatherForecast.parse(s);
                if (parse4 != null) {
                    final HudChronoDialView dialView = chronoPageActivity.dialView;
                    final long sunriseEpoch2 = parse4.sunriseEpoch;
                    final long sunsetEpoch3 = parse4.sunsetEpoch;
                    // The dial receives the epochs as parsed, even when they are 0, before the
                    // check below.
                    dialView.eventStart = sunriseEpoch2;
                    dialView.eventEnd = sunsetEpoch3;
                    dialView.invalidate();
                    // The chip is shown only when both epochs are positive; otherwise it is hidden
                    // below.
                    if (parse4.sunriseEpoch > 0L && parse4.sunsetEpoch > 0L) {
                        final long n7 = System.currentTimeMillis() / 1000L;
                        // Before sunrise the chip shows the sunrise time; from sunrise on it shows
                        // sunset. For example, at 05:00 with sunrise at 06:10 it reads the sunrise
                        // label, two spaces, then "06:10".
                        final boolean b4 = n7 < parse4.sunriseEpoch;
                        long epochSeconds;
                        if (b4) {
                            epochSeconds = parse4.sunriseEpoch;
                        }
                        else {
                            epochSeconds = parse4.sunsetEpoch;
                        }
                        final String s10 = b4 ? chronoPageActivity.getString(R.string.wx_sunrise) : chronoPageActivity.getString(R.string.wx_sunset);
                        String s11;
                        // The 12-hour setting gives a pattern like "6:10 AM"; otherwise a 24-hour
                        // pattern like "06:10" is used.
                        if (ThemeUtils.use12HourFormat(chronoPageActivity)) {
                            s11 = "h:mm a";
                        }
                        else {
                            s11 = "HH:mm";
                        }
                        chronoPageActivity.sunChip.setText(MathUtil.builder(s10, "  ").append(ChronoPageActivity.formatTime(epochSeconds, s11)).toString());
                        chronoPageActivity.sunChip.setVisibility(0);
                        break;
                    }
                    chronoPageActivity.sunChip.setVisibility(8);
                    break;
                }
                break;
            }
        }
    }
    
    @Override
	public void onError(final String s) {
        // On failure, kinds 0 and 1 do nothing; the others mark or report the error in their own
        // way.
        switch (this.kind) {
            case 0:
            case 1: {
                break;
            }
            case 7: {
                final WeatherHudWidgetFragment weatherHudWidgetFragment = (WeatherHudWidgetFragment)this.target;
                if (!weatherHudWidgetFragment.isAdded()) {
                    break;
                }
                // "!" is written only while no temperature has been shown yet, so an earlier good
                // reading is not overwritten; the city comes back from the saved value.
                if (weatherHudWidgetFragment.tempText != null && weatherHudWidgetFragment.tempText.getText().length() == 0) {
                    weatherHudWidgetFragment.tempText.setText("!");
                    weatherHudWidgetFragment.cityText.setText(ThemeUtils.getCity(weatherHudWidgetFragment.context));
                    break;
                }
                break;
            }
            case 6: {
                final WeatherFragment weatherFragment = (WeatherFragment)this.target;
                if (!weatherFragment.isAdded()) {
                    break;
                }
                if (weatherFragment.tempText != null && weatherFragment.tempText.getText().length() == 0) {
                    weatherFragment.tempText.setText("!");
                    weatherFragment.cityText.setText(ThemeUtils.getCity(weatherFragment.context));
                    break;
                }
                break;
            }
            case 5: {
                // Kind 5 reacts only while a TimeWeatherWidget instance exists, posting a
                // RunnableTask of kind 21 to the main looper.
                if (TimeWeatherWidget.instance == null) {
                    break;
                }
                final Context context = (Context)this.target;
                if (context != null) {
                    new Handler(Looper.getMainLooper()).post(new RunnableTask(context, 21));
                    break;
                }
                break;
            }
            case 4: {
                // Kind 4 only logs the error message.
                Log.e("TimeWeatherNew", "Error loading weather: " + s);
                break;
            }
            case 3: {
                // Kind 3 posts a DeferredTask2 of kind 0 with this callback to the main looper.
                new Handler(Looper.getMainLooper()).post(new DeferredTask2(0, this));
                break;
            }
            case 2: {
                // Kind 2 posts a TaskRunnable6 of kind 0 with this callback to the main looper.
                new Handler(Looper.getMainLooper()).post(new TaskRunnable6(0, this));
                break;
            }
            default: {
                // Any other kind swaps the condition line for the failure string and leaves the
                // rest of the page as it was.
                final WeatherPageActivity weatherPageActivity = (WeatherPageActivity)this.target;
                if (!weatherPageActivity.isFinishing()) {
                    weatherPageActivity.heroCond.setText(weatherPageActivity.getString(R.string.wx_search_failed));
                }
            }
        }
    }
    
    /**
     * kind and target are fixed for this object's lifetime; target must match the type kind
     * expects.
     */
    public WeatherCallback(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
