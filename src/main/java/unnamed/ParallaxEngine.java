/*
 * Runs the parallax wallpaper. On creation it builds the tilt sensor and an OpenGL ES 2 renderer
 * that reads it, renders continuously, and loads the image and depth-map paths stored in
 * parallax_prefs. Any later change to those prefs reloads both paths. The sensor listens only
 * while the wallpaper is visible, and destruction stops it and drops the prefs listener.
 */
package unnamed;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import zennotec.launcher.jarvis.parallax.ParallaxWallpaperService;

/**
 * The parallax wallpaper: the image and depth map chosen through ParallaxManager, drawn by the
 * ParallaxRenderer and moved by the tilt sensor while visible. A new choice is picked up at once.
 */
public final class ParallaxEngine extends WallpaperEngineBase implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final ParallaxWallpaperService service;
    public ParallaxSensor sensor;
    public ParallaxRenderer renderer;
    public SharedPreferences prefs;

    public ParallaxEngine(ParallaxWallpaperService service) {
        super(service);
        this.service = service;
    }

    @Override
    public final void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        this.sensor = new ParallaxSensor(this.service);
        this.renderer = new ParallaxRenderer(this.service, this.sensor);
        // GLSurfaceView requires the client version to be set before setRenderer and throws if it
        // comes after.
        this.glSurfaceView.setEGLContextClientVersion(2);
        this.glSurfaceView.setRenderer(this.renderer);
        this.rendererReady = true;
        this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        this.prefs = ParallaxManager.getInstance(this.service).context.getSharedPreferences("parallax_prefs", 0);
        this.renderer.setImages(this.prefs.getString("key_original_path", null), this.prefs.getString("key_depth_path", null));
        this.prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Both paths are reloaded whichever key changed; either is null when nothing is stored for
        // it.
        this.renderer.setImages(sharedPreferences.getString("key_original_path", null), sharedPreferences.getString("key_depth_path", null));
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            this.sensor.start();
        } else {
            this.sensor.stop();
        }
    }

    @Override
    public final void onDestroy() {
        this.sensor.stop();
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
