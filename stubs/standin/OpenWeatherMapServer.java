/*
 * Stand-in for OpenWeatherMap's current weather (api.openweathermap.org/data/2.5/weather), which
 * the assistant's weather answer reads through WeatherRepository. It answers from the same cities
 * data file as WeatherApiServer, read anew at each request:
 *   GET /data/2.5/weather?q=<city>&units=metric|imperial&appid=<key>
 * gives {"weather": [{"main", "description"}], "main": {"temp"}, "name"} with the temperature in
 * the units asked for; an unknown city answers 404 {"cod": "404", "message": "city not found"}.
 * Point the app at it with -Djarvis.openweathermap.url=http://127.0.0.1:<port>/.
 * Run: java standin.OpenWeatherMapServer <port> <cities.json>
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;

public final class OpenWeatherMapServer {
    private OpenWeatherMapServer() {
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", exchange -> {
            try {
                String text = PagesHttp.read(data);
                JSONArray cities = text == null ? new JSONArray() : new JSONObject(text).optJSONArray("cities");
                Map<String, String> q = PagesHttp.query(exchange);
                JSONObject city = cities == null ? null : WeatherApiServer.findCity(cities, q.getOrDefault("q", ""));
                if (city == null) {
                    PagesHttp.send(exchange, 404, "application/json; charset=utf-8",
                            new JSONObject().put("cod", "404").put("message", "city not found").toString());
                    return;
                }
                double c = city.optDouble("temp_c");
                String units = q.getOrDefault("units", "standard");
                double temp = "metric".equals(units) ? c : "imperial".equals(units) ? WeatherApiServer.f(c) : c + 273.15;
                String description = city.optString("text").toLowerCase(Locale.ROOT);
                JSONObject reply = new JSONObject()
                        .put("weather", new JSONArray().put(new JSONObject().put("main", city.optString("text")).put("description", description)))
                        .put("main", new JSONObject().put("temp", temp))
                        .put("name", city.optString("name"));
                PagesHttp.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
            } catch (Exception e) {
                PagesHttp.send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("OpenWeatherMap on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
