package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses and stores a weather response including:
 * - Current conditions (temp, condition, wind, humidity, UV, pressure, visibility)
 * - Air Quality (PM2.5) from the current data
 * - Today's temperature range and sunrise/sunset
 * - Hourly forecast entries
 * - Daily forecast entries
 */
public final class WeatherForecast {
    public String locationName = "";
    public String timeZoneId = TimeZone.getDefault().getID(); // Default to device timezone, updated when the response provides it

    public double tempC;
    public double tempF;
    public double feelsLikeC;
    public double feelsLikeF;

    // Temperature range for Today (Low/High)
    public double dayMinTempC;
    public double dayMinTempF;
    public double dayMaxTempC;
    public double dayMaxTempF;

    // Astronomy for Today (Epoch seconds)
    public long sunriseEpoch;
    public long sunsetEpoch;

    public String conditionText = "";
    public String conditionIcon = ""; // URL of the condition icon

    public double windKph;
    public String windDir = "";

    public int humidity;
    public double uvIndex;
    public double pressureMb; // Atmospheric pressure in millibars
    public double visibilityKm; // Visibility in km

    /**
     * PM2.5 air quality value.
     */
    public double pm25 = -1.0; // -1 indicates not available

    // Hourly forecast entries
    public final ArrayList<HourlyForecast> hourlyForecasts = new ArrayList<>();
    
    // Daily forecast entries
    public final ArrayList<SpringSample> dailyForecasts = new ArrayList<>();

    // -------------------------------------------------------------------------
    // Factory
    // -------------------------------------------------------------------------

    /**
     * Parses the full JSON response body of the weather request.
     * Returns null if the input is invalid.
     */
    public static WeatherForecast parse(String responseBody) {
        // Null or empty input returns null without attempting to parse.
        if (responseBody == null || responseBody.isEmpty()) {
            return null;
        }
        try {
            // "location" and "current" are required: getJSONObject throws, and the catch turns
            // that into null. "forecast" is optional.
            JSONObject root     = new JSONObject(responseBody);
            JSONObject location = root.getJSONObject("location");
            JSONObject current  = root.getJSONObject("current");

            WeatherForecast w = new WeatherForecast();
            w.locationName = location.optString("name", "");
            location.optString("country", "");
            w.timeZoneId   = location.optString("tz_id", w.timeZoneId); // Capture timezone from the response
            w.tempC        = current.optDouble("temp_c", 0);
            // Missing temperatures default to 0 °C and 32 °F, so the two units agree. Feels-like
            // falls back to the actual temperature.
            w.tempF        = current.optDouble("temp_f", 32.0);
            w.feelsLikeC   = current.optDouble("feelslike_c", w.tempC);
            w.feelsLikeF   = current.optDouble("feelslike_f", w.tempF);
            JSONObject condition = current.optJSONObject("condition");
            if (condition != null) {
                w.conditionText = condition.optString("text", "");
                // Icon URLs without a scheme get an https: prefix
                String icon = condition.optString("icon", "");
                if (!icon.isEmpty()) {
                    w.conditionIcon = icon.startsWith("http") ? icon : "https:" + icon;
                }
            }
            w.windKph    = current.optDouble("wind_kph", 0);
            w.windDir    = current.optString("wind_dir", "");
            w.humidity   = current.optInt("humidity", 0);
            w.uvIndex    = current.optDouble("uv", 0);
            w.pressureMb = current.optDouble("pressure_mb", 0);
            w.visibilityKm = current.optDouble("vis_km", 0);

            // Air Quality (PM2.5) from "current.air_quality"
            JSONObject currentAqi = current.optJSONObject("air_quality");
            if (currentAqi != null) {
                // pm25 stays -1 when air_quality or its pm2_5 field is absent.
                w.pm25 = currentAqi.optDouble("pm2_5", -1.0);
            }

            // Timezone awareness: use the timezone provided by the response if available
            TimeZone tz = TimeZone.getTimeZone(w.timeZoneId);

            // Parse Forecast (forecastday array)
            JSONObject forecastObj = root.optJSONObject("forecast");
            JSONArray forecastDays = (forecastObj != null)
                    ? forecastObj.optJSONArray("forecastday") : null;

            if (forecastDays != null) {
                // One calendar is reused for every hour entry; only its time is reset per entry.
                Calendar calendar = Calendar.getInstance(tz);
                for (int d = 0; d < forecastDays.length(); d++) {
                    // A non-object element throws, and the whole parse returns null.
                    JSONObject dayObj = forecastDays.getJSONObject(d);
                    JSONObject dayData = dayObj.optJSONObject("day");
                    if (dayData != null) {
                        SpringSample daily = new SpringSample();
                        daily.label = "";
                        daily.timestamp = dayObj.optLong("date_epoch", 0);
                        // Missing daily bounds fall back to the current temperature.
                        daily.x = dayData.optDouble("mintemp_c", w.tempC);
                        daily.y = dayData.optDouble("mintemp_f", w.tempF);
                        daily.velocityX = dayData.optDouble("maxtemp_c", w.tempC);
                        daily.velocityY = dayData.optDouble("maxtemp_f", w.tempF);
                        // Takes the larger of rain and snow chance, so rain 20 and snow 60 gives
                        // 60.
                        daily.count = Math.max(dayData.optInt("daily_chance_of_rain", 0), dayData.optInt("daily_chance_of_snow", 0));
                        
                        // Populate daily icon
                        JSONObject dayCondition = dayData.optJSONObject("condition");
                        if (dayCondition != null) {
                            dayCondition.optString("text", "");
                            String icon = dayCondition.optString("icon", "");
                            if (!icon.isEmpty()) {
                                daily.label = icon.startsWith("http") ? icon : "https:" + icon;
                            }
                        }

                        w.dailyForecasts.add(daily);
                    }

                    // Capture Today's (index 0) detailed metrics
                    if (d == 0) {
                        // Without a "day" object, today's range stays 0.
                        if (dayData != null) {
                            w.dayMinTempC = dayData.optDouble("mintemp_c", w.tempC);
                            w.dayMinTempF = dayData.optDouble("mintemp_f", w.tempF);
                            w.dayMaxTempC = dayData.optDouble("maxtemp_c", w.tempC);
                            w.dayMaxTempF = dayData.optDouble("maxtemp_f", w.tempF);
                        }

                        JSONObject astro = dayObj.optJSONObject("astro");
                        String dateStr = dayObj.optString("date", "");
                        // Sunrise and sunset stay 0 when astro or date is missing or unparseable;
                        // formatTime renders 0 as empty.
                        if (astro != null && !dateStr.isEmpty()) {
                            w.sunriseEpoch = parseTimeEpoch(dateStr, astro.optString("sunrise", ""), tz);
                            w.sunsetEpoch  = parseTimeEpoch(dateStr, astro.optString("sunset",  ""), tz);
                        }
                    }

                    // "hour" is an array of hourly objects for this day
                    JSONArray hourArr = dayObj.optJSONArray("hour");
                    // The daily entry above is added before this check, so a day without hours
                    // still appears. A day without "day" can still supply hours.
                    if (hourArr == null) continue;

                    for (int h = 0; h < hourArr.length(); h++) {
                        JSONObject hourObj = hourArr.getJSONObject(h);
                        HourlyForecast entry = new HourlyForecast();

                        // time_epoch is Unix epoch seconds
                        entry.epochSeconds = hourObj.optLong("time_epoch", 0);
                        // Entries without a timestamp are dropped rather than placed at the epoch.
                        if (entry.epochSeconds == 0) continue;

                        entry.tempC = hourObj.optDouble("temp_c", 0);
                        entry.tempF = hourObj.optDouble("temp_f", 32.0);
                        entry.chanceOfRain = Math.max(hourObj.optInt("chance_of_rain", 0), hourObj.optInt("chance_of_snow", 0));
                        
                        // Extract hour for timeline bar (0-23)
                        calendar.setTimeInMillis(entry.epochSeconds * 1000);
                        entry.hour = calendar.get(Calendar.HOUR_OF_DAY);

                        w.hourlyForecasts.add(entry);
                    }
                }
            }

            return w;

        } catch (Exception e) {
            // Any failure discards the partly filled object.
            e.printStackTrace();
            return null;
        }
    }

    /** Returns Unix epoch seconds for a "yyyy-MM-dd" date + "hh:mm AM/PM" time string pair. */
    public static long parseTimeEpoch(String dateStr, String timeStr, TimeZone tz) {
        // Returns 0 for empty or unparseable input. Locale.US makes the AM/PM marker parse
        // regardless of device language.
        if (timeStr == null || timeStr.isEmpty()) return 0;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
            fmt.setTimeZone(tz);
            Date d = fmt.parse(dateStr + " " + timeStr);
            return d != null ? d.getTime() / 1000 : 0;
        } catch (Exception e) { return 0; }
    }

    /**
     * Formats an epoch timestamp into a time string (e.g., "5:45" or "17:45")
     * in the location's timezone.
     */
    public String formatTime(Context ctx, long epochSeconds) {
        // Zero or negative means unknown and renders as empty.
        if (epochSeconds <= 0) return "";
        
        SimpleDateFormat sdf;
        if (!ThemeUtils.is24HourFormat(ctx)) {
            // 12-hour format: h:mm
            sdf = new SimpleDateFormat("h:mm", Locale.getDefault());
        } else {
            // 24-hour format: H:mm
            sdf = new SimpleDateFormat("H:mm", Locale.getDefault());
        }
        
        // Uses the location's zone so times match the place, not the device.
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return sdf.format(new Date(epochSeconds * 1000));
    }

    /**
     * Formats an epoch timestamp into a day of the week (e.g., "MON").
     */
    public String formatDayOfWeek(long epochSeconds) {
        if (epochSeconds <= 0) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        // Uppercased using the device locale.
        return sdf.format(new Date(epochSeconds * 1000)).toUpperCase(Locale.getDefault());
    }
}
