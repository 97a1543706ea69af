/*
 * A NetworkRequest that decodes the response body to a String and hands it to a ResponseListener.
 * cancel clears both listeners under their locks, so a response that arrives afterwards is
 * dropped. deliverResponse reads the listener under listenerLock and calls it outside the lock.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class StringResponseRequest extends NetworkRequest {
    public final Object listenerLock = new Object();
    public ResponseListener listener;

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.canceled = true;
            this.errorListener = null;
        }
        synchronized (this.listenerLock) {
            this.listener = null;
        }
    }

    @Override
    public final void deliverResponse(Object object) {
        String response = (String) object;
        ResponseListener current;
        synchronized (this.listenerLock) {
            current = this.listener;
        }
        if (current != null) {
            current.onResponse(response);
        }
    }

    @Override
    public final ParsedReply parseNetworkResponse(ParsedReply reply) {
        byte[] data = (byte[]) reply.data;
        String parsed;
        try {
            // The charset comes from the response headers, with ISO-8859-1 as the default; if that
            // name is unsupported, the platform's default charset decodes the bytes instead.
            parsed = new String(data, ActivityRefresher.charsetFromHeaders("ISO-8859-1", (Map) reply.headers));
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            parsed = new String(data);
        }
        CacheEntry cacheEntry = ActivityRefresher.parseCacheHeaders(reply);
        return new ParsedReply(parsed, cacheEntry);
    }

    public StringResponseRequest(String string, ResponseHandler t, ResponseHandler t2) {
        // Method 0 is passed up with t2 as the error handler, and t becomes the success listener.
        super(0, string, t2);
        this.listener = t;
    }
}
