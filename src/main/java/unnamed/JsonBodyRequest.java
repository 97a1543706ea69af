/*
 * Sends a JSONObject as a UTF-8 JSON body and parses the response bytes into a JSONObject, turning
 * encoding and JSON failures into ParseError replies. cancel clears the error listener under the
 * inherited lock and the response listener under this class's own lock. A response delivered after
 * cancel therefore reaches no listener.
 */
package unnamed;

import android.util.Log;

import com.android.volley.ParseError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBodyRequest extends NetworkRequest {
    public final String jsonBody;
    public final Object lock = new Object();
    public ResponseListener listener;

    public JsonBodyRequest(int method, String url, JSONObject body, ResponseListener listener, pL errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // A null body stays null, and getBody then returns null.
        this.jsonBody = body != null ? body.toString() : null;
    }

    @Override
    public final void cancel() {
        synchronized (requestLock) {
            canceled = true;
            errorListener = null;
        }
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void deliverResponse(Object response) {
        ResponseListener l;
        synchronized (this.lock) {
            // The listener is read under the lock but called outside it, so a slow callback never
            // blocks cancel.
            l = this.listener;
        }
        if (l != null) {
            l.onResponse(response);
        }
    }

    @Override
    public final byte[] getBody() {
        String str = this.jsonBody;
        if (str != null) {
            try {
                return str.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.wtf("Volley", LogFormatter.format("Unsupported Encoding while trying to get the bytes of %s using %s", str, "utf-8"));
                return null;
            }
        }
        return null;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final byte[] getPostBody() {
        // getPostBody is routed to getBody, so both paths produce the same bytes.
        return getBody();
    }

    @Override
    public final ParsedReply parseNetworkResponse(ParsedReply response) {
        try {
            // The bytes are decoded with the charset parseCharset returns for utf-8 and the
            // headers, and the parsed object is paired with the cache entry built from the same
            // response.
            return new ParsedReply(new JSONObject(new String((byte[]) response.data, ActivityRefresher.parseCharset("utf-8", (Map) response.headers))), ActivityRefresher.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            return new ParsedReply(new ParseError(e));
        } catch (JSONException e) {
            return new ParsedReply(new ParseError(e));
        }
    }
}
