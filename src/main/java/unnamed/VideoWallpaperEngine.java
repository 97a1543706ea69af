/*
 * Plays a muted video as a live wallpaper: a MediaPlayer decodes the chosen file or URI into a
 * Surface, and a GL renderer in render-when-dirty mode draws the wallpaper. onCreate reads the
 * video path, sets up the renderer, registers two broadcast receivers and starts an updater.
 * reloadVideoPlayer builds a fresh player and prepares it asynchronously once the surface is
 * valid. Once prepared is set, startWithTimeout plays from the beginning and posts timeoutTask to
 * pause after timeoutMs, and visibility changes start or pause playback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import zennotec.launcher.jarvis.diyfragments.LiveWallService;

import java.io.File;
import java.io.IOException;

public final class VideoWallpaperEngine extends WallpaperEngineBase
        implements SurfaceCallback {

    /** Owning service. */
    public final LiveWallService service;

    /** Dedicated MediaPlayer used to decode and render video frames. */
    public MediaPlayer mediaPlayer;

    /** Surface the MediaPlayer renders its frames into. */
    public Surface surface;

    /** Renderer used to draw processed video frames inside the wallpaper. */
    public GLWallpaperRenderer glRenderer;

    /** Path or URI of the source video. */
    public String livePath;

    public WallpaperUpdater updater;

    public WallpaperBroadcastReceiver wallpaperReceiver;
    public WallpaperBroadcastReceiver refreshReceiver;

    /**
     * Record registration so that onDestroy unregisters only the receivers it actually registered.
     */
    public boolean wallpaperReceiverRegistered = false;
    public boolean refreshReceiverRegistered = false;

    /**
     * Reset by reloadVideoPlayer and onSurfaceDestroyed; startWithTimeout refuses to play unless
     * it is set.
     */
    public boolean prepared = false;
    /**
     * With no player it mirrors visibility; otherwise it marks that the wallpaper was shown before
     * the player was prepared, and it is cleared when playback starts or the wallpaper is hidden.
     */
    public boolean visible = false;

    /**
     * Play time in ms before the pause fires; -1 and -2 are kept as is and post no pause.
     */
    public long timeoutMs = 5000L;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs TaskRunnable4 case 2, which pauses a playing player; reusing one instance lets
     * removeCallbacks cancel it.
     */
    public final TaskRunnable4 timeoutTask = new TaskRunnable4(2, ((Object) this));

    public VideoWallpaperEngine(LiveWallService service) {
        super(service);
        this.service = service;
    }

    @Override
    public void onSurfaceReady(SurfaceTexture texture) {
        handler.post(new BackgroundTask3(this, 19, texture));
    }

    /**
     * A null intent or a missing live_path extra re-reads the path from storage, and an empty or
     * null extra keeps the current path. Otherwise the new path is adopted and saved to Mypref,
     * which readLivePath consults only when LiveWallService.getSource returns null.
     */
    public static void applyLivePathIntent(VideoWallpaperEngine engine, Intent intent) {
        if (intent == null || !intent.hasExtra("live_path")) {
            engine.livePath = engine.readLivePath();
            return;
        }

        String newPath = intent.getStringExtra("live_path");

        if (newPath == null || newPath.isEmpty()) {
            return;
        }

        engine.livePath = newPath;

        Log.d("LiveWallService",
                "Received new live_path via broadcast: "
                + engine.livePath);

        engine.service.getSharedPreferences("Mypref", Context.MODE_PRIVATE)
                .edit()
                .putString("live_path", engine.livePath)
                .apply();
    }

    @Override
    public void onSurfaceReleased() {
        // In RENDERMODE_WHEN_DIRTY nothing is drawn unless requested, so a frame is requested
        // here.
        glSurfaceView.requestRender();
    }

    public void releasePlayer() {
        if (mediaPlayer == null) return;
        try {
            // The prepared listener is cleared first so a pending asynchronous prepare does not
            // report back to a released player. Stop and release sit in separate tries so release
            // still runs when stop throws, as it can before preparation finishes.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.stop();
        } catch (Exception ignored) {
        }
        try {
            mediaPlayer.release();
        } catch (Exception ignored) {
        }
        mediaPlayer = null;
    }

    public void reloadVideoPlayer() {
        // Needs both a path and a valid surface; otherwise it logs and leaves any existing player
        // untouched.
        if (livePath == null || livePath.isEmpty()) {
            Log.w("LiveWallService", "reloadVideoPlayer: live_path is empty");
            return;
        }
        if (surface == null || !surface.isValid()) {
            Log.w("LiveWallService", "reloadVideoPlayer: video surface not ready yet");
            return;
        }

        // Resets both flags and drops any pending pause and old player so no earlier start request
        // carries over to the new one.
        prepared = false;
        visible = false;

        handler.removeCallbacks(timeoutTask);
        releasePlayer();

        // For example, -2 loops with no pause and -1 plays once with no pause. 30000 is capped to
        // 16000 while 8000 stays 8000, and 0 or any other negative becomes 5000.
        long timeoutSeconds = LiveWallService.getDuration(service.getApplicationContext());

        // -1 plays without a timeout, -2 loops; other values are clamped
        timeoutMs = (timeoutSeconds == -1L
                     || timeoutSeconds == -2L)
                ? timeoutSeconds
                : timeoutSeconds > 0
                  ? Math.min(timeoutSeconds, 16000L)
                  : 5000L;

        try {
            // A muted player draws into the shared surface, with looping enabled only for -2. A
            // missing file or bad source is logged and the half-built player released.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            setPlayerSource(mediaPlayer, livePath);
            mediaPlayer.setLooping(timeoutMs == -2L);
            mediaPlayer.setVolume(0f, 0f);

            mediaPlayer.setOnVideoSizeChangedListener(
                    new VideoSizeListener(1, this));

            mediaPlayer.setOnPreparedListener(
                    new MediaPreparedListener(1, this));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("LiveWallService", "reloadVideoPlayer failed for: " + livePath, e);
            releasePlayer();
        }
    }

    public String readLivePath() {
        Context appContext = service.getApplicationContext();

        // A source from LiveWallService.getSource wins; otherwise the Mypref value is used,
        // defaulting to a fixed mp4 in the cache directory.
        String path = LiveWallService.getSource(appContext);
        if (path != null) {
            Log.e("LiveWallService", "Read live_path from config_live.txt: " + path);
            return path;
        }

        return appContext.getSharedPreferences("Mypref", Context.MODE_PRIVATE)
                .getString("live_path", service.getCacheDir() + "/jarvis_live.mp4");
    }

    public void setPlayerSource(MediaPlayer player, String path)
            throws IOException {
        // The http, https and content schemes go through a Uri data source. Anything else is taken
        // as a local file path that must exist, or the IOException ends the reload.
        if (path.startsWith("http://")
                || path.startsWith("https://")
                || path.startsWith("content://")) {
            player.setDataSource(service.getApplicationContext(), Uri.parse(path));
            return;
        }
        File videoFile = new File(path);
        if (!videoFile.exists()) {
            throw new IOException("Video file not found: " + path);
        }
        player.setDataSource(path);
    }

    public void startWithTimeout() {
        // Each start rewinds to 0 so the video plays from its beginning every time it is shown. A
        // failed start returns before any pause is scheduled, and the earlier cancel keeps only
        // one pause pending.
        if (mediaPlayer == null || !prepared) return;

        try {
            mediaPlayer.seekTo(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }

        handler.removeCallbacks(timeoutTask);
        if (timeoutMs > 0) {
            handler.postDelayed(timeoutTask, timeoutMs);
        }

        Log.d("LiveWallService", "startWithTimeout -> playing");
    }

    @Override
    public void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);

        livePath = readLivePath();
        Log.e("wallpaper_string", livePath + "");

        // Uses an OpenGL ES 2.0 context, and asks to keep the EGL context across pauses so GL
        // state need not be rebuilt on visibility changes.
        glSurfaceView.setEGLContextClientVersion(2);
        glRenderer = new GLWallpaperRenderer(service, this);
        glSurfaceView.setRenderer(glRenderer);
        rendererReady = true;

        glSurfaceView.setPreserveEGLContextOnPause(true);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        IntentFilter wallpaperFilter = new IntentFilter("com.zhy.livewallpaper");
        wallpaperReceiver = new WallpaperBroadcastReceiver(this, 0);

        // On API 33 and newer the flag overload registers the receiver as not exported, so only
        // the app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            service.registerReceiver(
                    wallpaperReceiver,
                    wallpaperFilter,
                    Context.RECEIVER_NOT_EXPORTED
            );
        } else {
            service.registerReceiver(wallpaperReceiver, wallpaperFilter);
        }
        wallpaperReceiverRegistered = true;

        IntentFilter refreshFilter = new IntentFilter("wallpaper_refresh");
        refreshReceiver = new WallpaperBroadcastReceiver(this, 1);

        if (Build.VERSION.SDK_INT >= 33) {
            service.registerReceiver(
                    refreshReceiver,
                    refreshFilter,
                    Context.RECEIVER_NOT_EXPORTED
            );
        } else {
            service.registerReceiver(refreshReceiver, refreshFilter);
        }
        refreshReceiverRegistered = true;

        // Created with the VIDEO_FILTER file name and TaskRunnable6 code 8 as callback; started
        // here and stopped in onDestroy.
        updater = new WallpaperUpdater(
                service.getApplicationContext(),
                WallpaperFilterSettings.VIDEO_FILTER.fileName,
                new TaskRunnable6(8, this)
        );
        updater.start();
    }

    @Override
    public void onDestroy() {
        // Unregistering tolerates IllegalArgumentException, which the platform throws for a
        // receiver that is not registered.
        if (wallpaperReceiver != null && wallpaperReceiverRegistered) {
            try {
                service.unregisterReceiver(wallpaperReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            wallpaperReceiverRegistered = false;
        }
        if (refreshReceiver != null && refreshReceiverRegistered) {
            try {
                service.unregisterReceiver(refreshReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            refreshReceiverRegistered = false;
        }

        if (updater != null) {
            updater.stop();
            updater = null;
        }

        handler.removeCallbacksAndMessages(null);

        // Order matters: the player is released before the Surface it draws into, and the frame
        // listener is detached before its SurfaceTexture is released.
        releasePlayer();
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception ignored) {
            }
            surface = null;
        }
        if (glRenderer != null) {
            if (glRenderer.surfaceTexture != null) {
                try {
                    glRenderer.surfaceTexture.setOnFrameAvailableListener(null);
                    glRenderer.surfaceTexture.release();
                } catch (Exception ignored) {
                }
                glRenderer.surfaceTexture = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        Log.d("LiveWallService", "onSurfaceDestroyed");

        // The player cannot outlive its surface, so pending work is dropped, both flags reset and
        // the player released before the call reaches the base class.
        handler.removeCallbacksAndMessages(null);

        prepared = false;
        visible = false;
        releasePlayer();

        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onVisibilityChanged(boolean v) {
        super.onVisibilityChanged(v);

        Log.d("LiveWallService", "onVisibilityChanged: " + v);

        // When shown, a prepared player starts now, while an unprepared one sets visible to mark
        // the pending start. When hidden, the pending pause is cancelled and a playing video is
        // paused at once.
        if (mediaPlayer == null) {
            visible = v;
            return;
        }

        if (v) {
            if (prepared) {
                visible = false;
                startWithTimeout();
            } else {
                visible = true;
            }
        } else {
            visible = false;
            handler.removeCallbacks(timeoutTask);
            if (mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
