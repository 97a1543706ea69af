package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue for the wallpaper catalogues, made on first use from the
 * application context.
 */
public final class RequestQueueProvider {
    public static RequestQueue queue;

    public static synchronized RequestQueue get(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
