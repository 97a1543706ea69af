package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parallax catalogue's answer: {"wallpapers": [...]} is parsed into the grid; an error or an
 * unreadable answer shows the error text. Nothing happens once the fragment has no view.
 */
public final class ParallaxResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final ParallaxWallpaperFragment fragment;

    public ParallaxResponseListener(ParallaxWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (!this.fragment.isAdded()) {
            return;
        }
        JSONArray wallpapers = response.optJSONArray("wallpapers");
        if (wallpapers == null) {
            this.fragment.showError();
            return;
        }
        try {
            this.fragment.parseWallpapers(wallpapers);
        } catch (JSONException e) {
            Log.w("ParallaxWallpaper", "Unreadable parallax list", e);
            this.fragment.showError();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (this.fragment.isAdded()) {
            this.fragment.showError();
        }
    }
}
