package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which image and depth map the parallax wallpaper shows (prefs "parallax_prefs":
 * key_original_path, key_depth_path; each a file path or a URL on the wallpaper host).
 */
public final class ParallaxManager {
    public static ParallaxManager instance;
    public final Context context;

    public ParallaxManager(Context context) {
        this.context = context;
    }

    public static synchronized ParallaxManager getInstance(Context context) {
        if (instance == null) {
            instance = new ParallaxManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void setImages(String originalPath, String depthPath) {
        // commit() so a wallpaper engine started right after reads the new pair.
        this.context.getSharedPreferences("parallax_prefs", Context.MODE_PRIVATE).edit()
                .putString("key_original_path", originalPath)
                .putString("key_depth_path", depthPath)
                .commit();
    }

    public final String getOriginalPath() {
        return prefs().getString("key_original_path", null);
    }

    public final String getDepthPath() {
        return prefs().getString("key_depth_path", null);
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences("parallax_prefs", Context.MODE_PRIVATE);
    }
}
