/*
 * Stand-in for Firebase Cloud Functions (com.google.firebase:firebase-functions), which the
 * registry does not serve: a reference to one callable function. call(data) POSTs
 * {"data": <data>} as JSON to the function's URL on a background thread and completes the
 * returned Task with the reply's "result" member. A reply that is not HTTP 200, or that cannot
 * be read as JSON with a "result", fails the Task with a FirebaseFunctionsException; so does a
 * timeout (DEADLINE_EXCEEDED). Any other I/O failure, such as a refused connection, fails the
 * Task with the IOException itself.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpsCallableReference {
    static final long DEFAULT_TIMEOUT_MS = 70_000;

    private final FirebaseFunctions functions;
    private final String name;
    private final long timeoutMs;

    HttpsCallableReference(FirebaseFunctions functions, String name, long timeoutMs) {
        this.functions = functions;
        this.name = name;
        this.timeoutMs = timeoutMs;
    }

    /** A reference to the same function whose calls give up after the given time. */
    public HttpsCallableReference withTimeout(long timeout, TimeUnit unit) {
        return new HttpsCallableReference(functions, name, unit.toMillis(timeout));
    }

    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        functions.executor.execute(() -> {
            try {
                source.setResult(post(data));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private HttpsCallableResult post(Object data) throws IOException, FirebaseFunctionsException {
        String body;
        try {
            body = new JSONObject().put("data", toJson(data)).toString();
        } catch (JSONException e) {
            throw new FirebaseFunctionsException("Data cannot be encoded as JSON: " + e.getMessage(),
                    FirebaseFunctionsException.Code.INVALID_ARGUMENT, null, e);
        }

        int timeout = (int) Math.min(Integer.MAX_VALUE, Math.max(1, timeoutMs));
        HttpURLConnection conn = (HttpURLConnection) new URL(functions.urlFor(name)).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String reply = in == null ? "" : readAll(in);
            if (status != HttpURLConnection.HTTP_OK) throw errorFor(status, reply);
            try {
                JSONObject json = new JSONObject(reply);
                if (!json.has("result")) {
                    throw new FirebaseFunctionsException("Response is missing the result field.",
                            FirebaseFunctionsException.Code.INTERNAL, null, null);
                }
                return new HttpsCallableResult(fromJson(json.get("result")));
            } catch (JSONException e) {
                throw new FirebaseFunctionsException("Response is not valid JSON.",
                        FirebaseFunctionsException.Code.INTERNAL, null, e);
            }
        } catch (SocketTimeoutException e) {
            throw new FirebaseFunctionsException("The call to " + name + " timed out.",
                    FirebaseFunctionsException.Code.DEADLINE_EXCEEDED, null, e);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The exception for a failed reply. The code and message come from the body's
     * {"error": {"status", "message", "details"}} when present, else from the HTTP status.
     */
    private static FirebaseFunctionsException errorFor(int status, String reply) {
        FirebaseFunctionsException.Code code = FirebaseFunctionsException.Code.fromHttpStatus(status);
        String message = "HTTP " + status;
        Object details = null;
        try {
            JSONObject error = new JSONObject(reply).getJSONObject("error");
            String statusName = error.optString("status", "");
            if (!statusName.isEmpty()) {
                try {
                    code = FirebaseFunctionsException.Code.valueOf(statusName);
                } catch (IllegalArgumentException e) {
                    code = FirebaseFunctionsException.Code.UNKNOWN;
                }
            }
            String serverMessage = error.optString("message", "");
            if (!serverMessage.isEmpty()) message = serverMessage;
            details = fromJson(error.opt("details"));
        } catch (JSONException e) {
            // Not a callable error body: keep the code and message from the HTTP status.
        }
        return new FirebaseFunctionsException(message, code, details, null);
    }

    /** Maps, collections, arrays and scalars to their org.json form. */
    private static Object toJson(Object value) throws JSONException {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) array.put(toJson(item));
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) array.put(toJson(Array.get(value, i)));
            return array;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        return value.toString();
    }

    /** org.json values back to Map, List, String, Number, Boolean or null. */
    private static Object fromJson(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        return value;
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = stream.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
            return buffer.toString("UTF-8");
        }
    }
}
