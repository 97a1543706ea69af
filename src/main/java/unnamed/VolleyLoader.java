/*
 * Lazily builds one process-wide Volley RequestQueue and adds requests to it.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue, made on first use. */
public final class VolleyLoader {
    private static VolleyLoader instance;

    public final RequestQueue queue;

    private VolleyLoader(Context context) {
        // Uses the application context so the shared queue never keeps an activity alive.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads calling at once cannot each create a separate queue.
     */
    public static synchronized VolleyLoader getInstance(Context context) {
        if (instance == null) instance = new VolleyLoader(context);
        return instance;
    }

    public <T> void addToQueue(Request<T> request) {
        queue.add(request);
    }
}
