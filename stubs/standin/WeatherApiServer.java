/*
 * Stand-in for weatherapi.com's forecast and city search (api.weatherapi.com/v1/forecast.json and
 * /v1/search.json), which the weather page, its widgets and the location picker read. It answers
 * from a JSON data file of cities, read anew at each request:
 * {"cities": [{"name", "region", "country", "lat", "lon", "tz_id", "temp_c", "feelslike_c",
 * "icon" (weatherapi's condition icon number, e.g. 113 clear, 116 partly cloudy, 302 rain),
 * "text", "humidity", "wind_kph", "wind_dir", "uv", "vis_km", "pressure_mb", "pm2_5" (optional),
 * "days": [{"min_c", "max_c", "icon", "text", "rain"}]}]}.
 *   GET /v1/forecast.json?q=<city or lat,lon>&days=<n>&aqi=yes  the city's conditions and n days
 *       (each with 24 hours whose temperatures run from the day's low at 05:00 to its high at
 *       15:00, in the city's time zone), in weatherapi's reply format; q as coordinates picks the
 *       nearest city; an unknown city answers 400 with weatherapi's error 1006
 *   GET /v1/search.json?q=<text>  the cities whose name, region or country contains the text
 * Point the app at it with -Djarvis.weatherapi.url=http://127.0.0.1:<port>.
 * Run: java standin.WeatherApiServer <port> <cities.json>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class WeatherApiServer {
    private WeatherApiServer() {
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (Exception e) {
                PagesHttp.send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
            }
        });
        server.start();
        return server;
    }

    /** The city named q (name, or "name, region"), or the nearest one to "lat,lon"; null if none. */
    static JSONObject findCity(JSONArray cities, String q) {
        String query = q.trim();
        if (query.matches("-?[0-9.]+\\s*,\\s*-?[0-9.]+")) {
            String[] ll = query.split(",");
            double lat = Double.parseDouble(ll[0].trim());
            double lon = Double.parseDouble(ll[1].trim());
            JSONObject best = null;
            double bestD = Double.MAX_VALUE;
            for (int i = 0; i < cities.length(); i++) {
                JSONObject c = cities.optJSONObject(i);
                double d = Math.pow(c.optDouble("lat") - lat, 2) + Math.pow(c.optDouble("lon") - lon, 2);
                if (d < bestD) {
                    bestD = d;
                    best = c;
                }
            }
            return best;
        }
        String name = query.contains(",") ? query.substring(0, query.indexOf(',')).trim() : query;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.optJSONObject(i);
            if (c.optString("name").equalsIgnoreCase(name)) return c;
        }
        return null;
    }

    static JSONObject condition(int icon, String text, boolean day) throws JSONException {
        return new JSONObject().put("text", text).put("code", icon)
                .put("icon", "//cdn.weatherapi.com/weather/64x64/" + (day ? "day" : "night") + "/" + icon + ".png");
    }

    static double f(double c) {
        return Math.round((c * 9 / 5 + 32) * 10) / 10.0;
    }

    private static void handle(HttpExchange exchange, File data) throws Exception {
        String text = PagesHttp.read(data);
        if (text == null) {
            PagesHttp.send(exchange, 404, "application/json", new byte[0]);
            return;
        }
        JSONArray cities = new JSONObject(text).optJSONArray("cities");
        if (cities == null) cities = new JSONArray();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = PagesHttp.query(exchange);
        String query = q.getOrDefault("q", "");
        if (path.equals("/v1/search.json")) {
            JSONArray out = new JSONArray();
            String needle = query.trim().toLowerCase(Locale.ROOT);
            for (int i = 0; i < cities.length() && !needle.isEmpty(); i++) {
                JSONObject c = cities.getJSONObject(i);
                String hay = (c.optString("name") + " " + c.optString("region") + " " + c.optString("country")).toLowerCase(Locale.ROOT);
                if (hay.contains(needle)) {
                    // The id here is the city's 1-based position in the data file, and the url is
                    // only its lower-cased name with spaces as hyphens; weatherapi.com gives its
                    // own location id and a longer url slug.
                    out.put(new JSONObject().put("id", i + 1).put("name", c.optString("name"))
                            .put("region", c.optString("region")).put("country", c.optString("country"))
                            .put("lat", c.optDouble("lat")).put("lon", c.optDouble("lon"))
                            .put("url", c.optString("name").toLowerCase(Locale.ROOT).replace(' ', '-')));
                }
            }
            PagesHttp.send(exchange, 200, "application/json; charset=utf-8", out.toString());
            return;
        }
        if (!path.equals("/v1/forecast.json")) {
            PagesHttp.send(exchange, 404, "application/json", new byte[0]);
            return;
        }
        JSONObject city = findCity(cities, query);
        if (city == null) {
            PagesHttp.send(exchange, 400, "application/json; charset=utf-8", new JSONObject().put("error",
                    new JSONObject().put("code", 1006).put("message", "No matching location found.")).toString());
            return;
        }
        TimeZone tz = TimeZone.getTimeZone(city.optString("tz_id", "UTC"));
        Calendar cal = Calendar.getInstance(tz);
        long now = System.currentTimeMillis() / 1000L;
        int hourNow = cal.get(Calendar.HOUR_OF_DAY);
        // Day or night comes from the local hour alone (06:00 to 17:59 counts as day), the same
        // rule as for each forecast hour below; weatherapi.com sets is_day from the location's
        // real daylight.
        boolean dayNow = hourNow >= 6 && hourNow < 18;
        double temp = city.optDouble("temp_c");
        JSONObject current = new JSONObject()
                .put("last_updated_epoch", now - now % 900)
                .put("temp_c", temp).put("temp_f", f(temp))
                .put("feelslike_c", city.optDouble("feelslike_c", temp)).put("feelslike_f", f(city.optDouble("feelslike_c", temp)))
                .put("is_day", dayNow ? 1 : 0)
                .put("condition", condition(city.optInt("icon", 113), city.optString("text"), dayNow))
                .put("wind_kph", city.optDouble("wind_kph")).put("wind_mph", Math.round(city.optDouble("wind_kph") / 1.609 * 10) / 10.0)
                .put("wind_dir", city.optString("wind_dir")).put("humidity", city.optInt("humidity"))
                .put("uv", city.optDouble("uv")).put("vis_km", city.optDouble("vis_km"))
                .put("vis_miles", Math.round(city.optDouble("vis_km") / 1.609 * 10) / 10.0)
                .put("pressure_mb", city.optDouble("pressure_mb"));
        // Only pm2_5 goes into air_quality, and only when the city lists it and the request has
        // aqi=yes; weatherapi.com's air_quality carries more pollutants and index values.
        if (city.has("pm2_5") && "yes".equals(q.getOrDefault("aqi", "no"))) {
            current.put("air_quality", new JSONObject().put("pm2_5", city.optDouble("pm2_5")));
        }
        JSONArray days = city.optJSONArray("days");
        int want = Math.max(1, Math.min(Integer.parseInt(q.getOrDefault("days", "1")), days == null ? 0 : days.length()));
        JSONArray forecastDays = new JSONArray();
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        dateFmt.setTimeZone(tz);
        for (int d = 0; days != null && d < want; d++) {
            JSONObject day = days.getJSONObject(d);
            Calendar start = Calendar.getInstance(tz);
            start.add(Calendar.DAY_OF_MONTH, d);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            long dayEpoch = start.getTimeInMillis() / 1000L;
            double lo = day.optDouble("min_c");
            double hi = day.optDouble("max_c");
            JSONArray hours = new JSONArray();
            for (int h = 0; h < 24; h++) {
                // Coolest at 05:00, warmest at 15:00.
                double phase = Math.cos((h - 15) / 24.0 * 2 * Math.PI);
                // weatherapi.com gives a forecast value for each hour, but here each hour is
                // worked out from the day's min_c and max_c. For example, with lo 10 and hi 20, h
                // = 15 gives a phase of 1 and 20.0, and h = 9 gives a phase of 0 and 15.0.
                double t = Math.round((lo + (hi - lo) * (phase + 1) / 2) * 10) / 10.0;
                boolean isDay = h >= 6 && h < 18;
                hours.put(new JSONObject().put("time_epoch", dayEpoch + h * 3600L).put("temp_c", t).put("temp_f", f(t))
                        .put("is_day", isDay ? 1 : 0).put("chance_of_rain", day.optInt("rain"))
                        .put("condition", condition(day.optInt("icon", 113), day.optString("text"), isDay)));
            }
            // Every day gets the same fixed astro times, 06:00 AM and 06:00 PM, and every hour
            // gets the day's single rain chance and condition; weatherapi.com works these out for
            // each location, date and hour.
            forecastDays.put(new JSONObject()
                    .put("date", dateFmt.format(start.getTime()))
                    .put("date_epoch", dayEpoch)
                    .put("day", new JSONObject().put("maxtemp_c", hi).put("maxtemp_f", f(hi)).put("mintemp_c", lo)
                            .put("mintemp_f", f(lo)).put("daily_chance_of_rain", day.optInt("rain"))
                            .put("condition", condition(day.optInt("icon", 113), day.optString("text"), true)))
                    .put("astro", new JSONObject().put("sunrise", "06:00 AM").put("sunset", "06:00 PM"))
                    .put("hour", hours));
        }
        JSONObject reply = new JSONObject()
                .put("location", new JSONObject().put("name", city.optString("name")).put("region", city.optString("region"))
                        .put("country", city.optString("country")).put("lat", city.optDouble("lat"))
                        .put("lon", city.optDouble("lon")).put("tz_id", tz.getID()).put("localtime_epoch", now))
                .put("current", current)
                .put("forecast", new JSONObject().put("forecastday", forecastDays));
        PagesHttp.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("weather API on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
