/*
 * Handles both outcomes of the parallax wallpaper request, either parsing the returned list or
 * showing the fragment's error state. Both callbacks do nothing once the fragment is no longer
 * added, so a late reply can't touch a detached fragment.
 */
package unnamed;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseListener implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener {
    public final ParallaxWallpaperFragment fragment;

    public JsonResponseListener(ParallaxWallpaperFragment parallaxWallpaperFragment) {
        this.fragment = parallaxWallpaperFragment;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        String str = ParallaxWallpaperFragment.URL;
        ParallaxWallpaperFragment parallaxWallpaperFragment = this.fragment;
        if (parallaxWallpaperFragment.isAdded()) {
            try {
                // A response is parsed whenever it has data, even if success is false or missing.
                // Only a body without data, or a JSONException such as data not being an array,
                // shows the error.
                if (jSONObject.has("success") && jSONObject.getBoolean("success")) {
                    parallaxWallpaperFragment.parseWallpapers(jSONObject.getJSONArray("data"));
                } else if (jSONObject.has("data")) {
                    parallaxWallpaperFragment.parseWallpapers(jSONObject.getJSONArray("data"));
                } else {
                    parallaxWallpaperFragment.showError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                parallaxWallpaperFragment.showError();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        String str = ParallaxWallpaperFragment.URL;
        ParallaxWallpaperFragment parallaxWallpaperFragment = this.fragment;
        if (parallaxWallpaperFragment.isAdded()) {
            volleyError.printStackTrace();
            parallaxWallpaperFragment.showError();
        }
    }
}
