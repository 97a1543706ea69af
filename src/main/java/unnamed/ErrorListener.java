/*
 * Single-method callback that receives a Volley VolleyError.
 */
package unnamed;

import com.android.volley.VolleyError;

public interface ErrorListener {
    public void onErrorResponse(VolleyError error);
}
