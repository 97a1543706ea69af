package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error listener for requests whose failure changes nothing on screen; the kind names the
 * request in the log (5: the theme download report).
 */
public final class ResponseCallbacks implements Response.ErrorListener {
    public final int kind;

    public ResponseCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("ThemePreview", "request " + kind + " failed: " + error);
    }
}
