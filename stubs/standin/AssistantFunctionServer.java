/*
 * Stand-in for the assistant's callable cloud function askJarvis and the model behind it. The
 * Firebase Functions stand-in (com.google.firebase.functions) POSTs {"data": {...}} to
 * <base>/askJarvis; this server answers {"result": {"response": "<answer>"}}, the answer being the
 * JSON the assistant reads ({"speech", "listen", "action", "params"}). The model stand-in answers
 * from what it is asked: the prompt picks an action when it asks for one ("weather in <place>",
 * "search for <text>", "set a timer for <n> minutes|seconds", "set an alarm for <h>[:<mm>]",
 * "battery", "play <music>", "open <app>" when <app> is among the app labels sent), and any other
 * prompt is answered by restating it, with the number of earlier turns in the history. A request
 * without a prompt answers 400 INVALID_ARGUMENT, as the real function does. Any other function
 * name answers 404 NOT_FOUND.
 * Point the app at it with -Dfirebase.functions.url=http://127.0.0.1:<port>.
 * Run: java standin.AssistantFunctionServer <port>
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AssistantFunctionServer {
    private AssistantFunctionServer() {
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith("/askJarvis")) {
                    PagesHttp.send(exchange, 404, "application/json", error("NOT_FOUND", "No such function."));
                    return;
                }
                JSONObject data = new JSONObject(PagesHttp.body(exchange)).optJSONObject("data");
                String prompt = data == null ? "" : data.optString("prompt", "").trim();
                if (prompt.isEmpty()) {
                    PagesHttp.send(exchange, 400, "application/json", error("INVALID_ARGUMENT", "prompt is required"));
                    return;
                }
                JSONObject answer = answer(prompt, data.optJSONArray("history"), data.optJSONArray("apps"));
                PagesHttp.send(exchange, 200, "application/json; charset=utf-8",
                        new JSONObject().put("result", new JSONObject().put("response", answer.toString())).toString());
            } catch (Exception e) {
                PagesHttp.send(exchange, 500, "application/json", error("INTERNAL", String.valueOf(e)));
            }
        });
        server.start();
        return server;
    }

    private static String error(String status, String message) {
        return "{\"error\": {\"status\": " + JSONObject.quote(status) + ", \"message\": " + JSONObject.quote(message) + "}}";
    }

    private static JSONObject say(String speech, String action, JSONObject params) throws JSONException {
        JSONObject o = new JSONObject().put("speech", speech).put("listen", false);
        if (action != null) o.put("action", action).put("params", params == null ? new JSONObject() : params);
        return o;
    }

    /** The model stand-in: an answer built from the prompt, the history and the app list. */
    static JSONObject answer(String prompt, JSONArray history, JSONArray apps) throws JSONException {
        String p = prompt.toLowerCase(Locale.ROOT).replaceAll("[?!.]+$", "").trim();
        Matcher m;
        if ((m = Pattern.compile("weather (?:in|for|at) (.+)").matcher(p)).find()) {
            String place = prompt.substring(m.start(1), Math.min(prompt.length(), m.end(1))).trim();
            return say("Checking the weather in " + place + ".", "GET_WEATHER", new JSONObject().put("location", place));
        }
        if ((m = Pattern.compile("^(?:search(?: for)?|google|look up) (.+)").matcher(p)).find()) {
            String text = prompt.substring(m.start(1)).trim();
            return say("Searching for " + text + ".", "WEB_SEARCH", new JSONObject().put("query", text));
        }
        if ((m = Pattern.compile("timer (?:for )?(\\d+) ?(second|sec|minute|min|hour)").matcher(p)).find()) {
            int n = Integer.parseInt(m.group(1));
            String unit = m.group(2);
            int seconds = unit.startsWith("h") ? n * 3600 : unit.startsWith("m") ? n * 60 : n;
            return say("Timer set for " + n + " " + unit + (n == 1 ? "" : "s") + ".", "SET_TIMER",
                    new JSONObject().put("seconds", seconds).put("label", "Assistant"));
        }
        if ((m = Pattern.compile("alarm (?:for|at) (\\d{1,2})(?::(\\d{2}))? ?(am|pm)?").matcher(p)).find()) {
            int hour = Integer.parseInt(m.group(1));
            int minute = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            if ("pm".equals(m.group(3)) && hour < 12) hour += 12;
            if ("am".equals(m.group(3)) && hour == 12) hour = 0;
            return say(String.format(Locale.ROOT, "Alarm set for %02d:%02d.", hour, minute), "SET_ALARM",
                    new JSONObject().put("hour", hour).put("minute", minute));
        }
        if (p.contains("battery")) return say("Let me check the battery.", "BATTERY_STATUS", null);
        if ((m = Pattern.compile("^play (.+)").matcher(p)).find()) {
            String what = prompt.substring(m.start(1)).trim();
            return say("Playing " + what + ".", "PLAY_MUSIC", new JSONObject().put("query", what));
        }
        if ((m = Pattern.compile("^(?:open|launch|start) (.+)").matcher(p)).find() && apps != null) {
            String wanted = m.group(1).trim();
            for (int i = 0; i < apps.length(); i++) {
                String label = apps.optString(i, "");
                if (label.equalsIgnoreCase(wanted)) {
                    return say("Opening " + label + ".", "OPEN_APP", new JSONObject().put("name", label));
                }
            }
        }
        int turns = history == null ? 0 : history.length();
        return say("You said: \"" + prompt + "\"" + (turns == 0 ? "." : " (after " + turns + " earlier turn"
                + (turns == 1 ? "" : "s") + ")."), null, null);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("askJarvis on http://127.0.0.1:" + server.getAddress().getPort() + "/askJarvis");
    }
}
