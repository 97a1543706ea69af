/*
 * Frames come from one Runnable on a main-looper Handler, and each place that schedules it first
 * removes any queued copy, keeping a single frame chain. width, height, visible and pageOffset are
 * the shared state rebuild reads to create and start the view. onCreate registers the prefs
 * listener that onDestroy unregisters. rebuild yields no view until onSurfaceChanged has supplied
 * a positive size.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import zennotec.launcher.jarvis.livebg.BaseLiveBackground;

/**
 * Draws the chosen live background (prefs "jarvis_live_bg", bg_style) as the system wallpaper.
 * The style's view is laid out at the surface size and drawn into the surface about 24 times a
 * second while visible; it rests when the style parks itself, and a touch wakes it. Style 0 (or a
 * style without a view) is the still gradient. Any change to the prefs rebuilds the view.
 */
public final class JarvisEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final WallpaperService service;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Paint stillPaint = new Paint();
    public BaseLiveBackground background;
    public SharedPreferences prefs;
    public int width;
    public int height;
    public boolean visible;
    /**
     * Starts centred and is kept, so that a view rebuilt later gets the current scroll position.
     */
    public float pageOffset = 0.5f;
    public final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            drawFrame();
        }
    };

    public JarvisEngine(WallpaperService service) {
        // Engine is an inner class of WallpaperService, so its constructor must be called on the
        // owning service instance.
        service.super();
        this.service = service;
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        this.prefs = this.service.getSharedPreferences("jarvis_live_bg", Context.MODE_PRIVATE);
        this.prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onDestroy() {
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
        // Removing the queued task ends the frame chain, so no frame runs after destruction.
        this.handler.removeCallbacks(this.frameTask);
        if (this.background != null) {
            this.background.stopAnimation();
            this.background = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is ignored; a change to any key in the file rebuilds the view.
        rebuild();
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.width = width;
        this.height = height;
        // Until this first call width and height are 0, so rebuild creates nothing.
        rebuild();
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        this.visible = false;
        this.handler.removeCallbacks(this.frameTask);
        if (this.background != null) {
            this.background.stopAnimation();
        }
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (this.background != null) {
            if (visible) {
                this.background.startAnimation();
            } else {
                this.background.stopAnimation();
            }
        }
        // Removing before posting keeps a quick hide-then-show from starting two frame chains.
        this.handler.removeCallbacks(this.frameTask);
        if (visible) {
            this.handler.post(this.frameTask);
        }
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        this.pageOffset = xOffset;
        if (this.background != null) {
            this.background.setPageOffset(xOffset);
        }
        // Posts one frame so the new offset shows even while the background is parked.
        if (this.visible) {
            this.handler.removeCallbacks(this.frameTask);
            this.handler.post(this.frameTask);
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        // Touch only acts while parked; otherwise frames are already running.
        if (this.background != null && this.background.idleParked) {
            this.background.wakeFromIdle();
            this.handler.removeCallbacks(this.frameTask);
            this.handler.post(this.frameTask);
        }
        super.onTouchEvent(event);
    }

    /** Replaces the style's view with one for the stored style at the surface size. */
    public final void rebuild() {
        if (this.background != null) {
            this.background.stopAnimation();
            this.background = null;
        }
        // The old view is dropped even when no new one can be built yet.
        if (this.width <= 0 || this.height <= 0) {
            return;
        }
        int style = LiveBackgroundManager.getInstance(this.service).getBgStyle();
        BaseLiveBackground view = LiveBackgroundManager.createBackground(this.service, style);
        // A null view means only the still gradient is drawn.
        if (view != null) {
            // The view is never attached to a window, so without this explicit measure and layout
            // it would stay 0 by 0 and draw nothing.
            view.measure(View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, this.width, this.height);
            view.setPageOffset(this.pageOffset);
            this.background = view;
            if (this.visible) {
                view.startAnimation();
            }
        }
        // The gradient spans the surface height and is rebuilt on every rebuild, so it follows
        // size changes.
        this.stillPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, this.height, new int[]{-15591908, -16118510}, null, Shader.TileMode.CLAMP));
        if (this.visible) {
            this.handler.removeCallbacks(this.frameTask);
            this.handler.post(this.frameTask);
        }
    }

    public final void drawFrame() {
        SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = null;
        try {
            // lockCanvas can return null while the surface is not ready; that frame is then
            // skipped.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // The gradient is painted first as the backdrop beneath the style's view.
                canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), this.stillPaint);
                if (this.background != null) {
                    this.background.draw(canvas);
                }
            }
        } finally {
            // finally posts a locked canvas even if drawing throws, which leaves the surface
            // unlocked for the next frame.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
        // A parked or still background needs no further frames until something changes.
        if (this.visible && this.background != null && !this.background.idleParked && !this.background.shouldSkipDrawing()) {
            // 1000 ms / 42 ms is about 23.8 frames a second.
            this.handler.postDelayed(this.frameTask, 42L);
        }
    }
}
