package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper engine that draws with OpenGL ES: glSurfaceView is a GLSurfaceView whose surface is
 * the wallpaper's own, so a subclass sets its renderer in onCreate (and marks rendererReady) just
 * as an activity would. Rendering pauses while the wallpaper is hidden.
 */
public abstract class WallpaperEngineBase extends WallpaperService.Engine {
    public WallpaperGLSurfaceView glSurfaceView;
    public boolean rendererReady;
    public final WallpaperService owner;

    public WallpaperEngineBase(WallpaperService service) {
        service.super();
        this.owner = service;
    }

    /** A GLSurfaceView that renders into the engine's surface instead of a window's. */
    public final class WallpaperGLSurfaceView extends GLSurfaceView {
        public WallpaperGLSurfaceView(Context context) {
            super(context);
        }

        @Override
        public SurfaceHolder getHolder() {
            return getSurfaceHolder();
        }

        public final void destroy() {
            super.onDetachedFromWindow();
        }
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        this.glSurfaceView = new WallpaperGLSurfaceView(this.owner);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (this.rendererReady) {
            if (visible) {
                this.glSurfaceView.onResume();
            } else {
                this.glSurfaceView.onPause();
            }
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        this.glSurfaceView.surfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.glSurfaceView.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        this.glSurfaceView.surfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.rendererReady) {
            this.glSurfaceView.destroy();
        }
    }
}
