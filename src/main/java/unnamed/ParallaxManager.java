package unnamed;

import android.content.Context;

/**
 * Holds the two images of the parallax wallpaper (the picture and its depth map) in
 * "parallax_prefs"; the parallax wallpaper service draws whatever is stored there.
 */
public final class ParallaxManager {
    private static ParallaxManager instance;
    public final Context context;

    private ParallaxManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ParallaxManager get(Context context) {
        if (instance == null) instance = new ParallaxManager(context);
        return instance;
    }

    public static ParallaxManager getInstance(Context context) {
        return get(context);
    }

    /** Stores the picture and depth map (file paths or URLs) for the wallpaper to draw. */
    public void setImages(String originalPath, String depthPath) {
        context.getSharedPreferences("parallax_prefs", Context.MODE_PRIVATE).edit()
                .putString("key_original_path", originalPath)
                .putString("key_depth_path", depthPath)
                .apply();
    }
}
