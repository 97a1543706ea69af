/*
 * Previews one video wallpaper and applies it as the live wallpaper, covering both remote walls
 * and the user's own imported clips. onCreate reads the intent and decides whether the path is an
 * own clip, which sets the URL, the default duration and the unlock rule. A MediaPlayer draws into
 * previewSurface and is rebuilt by preparePlayer. startPlayback restarts it from zero, and a
 * posted timeout cuts finite passes. playDuration is shared by playback, the labels and
 * applyLiveWallpaper: positive values are milliseconds, -1 means play to the end and -2 means
 * loop. Unlocked walls show the apply button, locked ones show the unlock row.
 */
package zennotec.launcher.jarvis.settings;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.diyfragments.LiveWallService;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;
import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;
import zennotec.launcher.jarvis.wallpapers.filter.WallpaperFilterBar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BackgroundTask3;
import unnamed.BaseActivity;
import unnamed.GLWallpaperRenderer;
import unnamed.MediaPreparedListener;
import unnamed.ParcelWriter;
import unnamed.PreviewClickListener;
import unnamed.PreviewInsetsListener;
import unnamed.ScreenLockHelper;
import unnamed.ShowErrorRunnable;
import unnamed.StaticWallpaperStore;
import unnamed.SurfaceCallback;
import unnamed.TaskDispatcher;
import unnamed.TaskRunnable4;
import unnamed.ThemeBundle;
import unnamed.ThemeUtils;
import unnamed.ThumbLoadRunnable;
import unnamed.WallpaperFilterSettings;

/**
 * Preview host for wallpapers that play as a video: remote live walls and
 * the user's own imported clips. A MediaPlayer feeds a SurfaceTexture that
 * the GLWallpaperRenderer draws, with the video filter applied.
 */
public class LiveWallpaperPreview extends BaseActivity implements SurfaceCallback {
    public static int NO_FLAGS;

    private static final String TAG = "LiveWallpaperPreview";

    public ImageView backArrow;
    public TextView playTimeRow;
    public View bottomContainer;
    public View unlockAllButton, applyButton;
    public TextView disclaimerText;
    public BoltWaveProgressView progressBar;
    public View buttonsLayout;
    public GLSurfaceView glSurfaceView;
    public GLWallpaperRenderer renderer;

    public boolean unlocked = false;
    public String wallPath;
    public String wallSize;
    public String wallPrice;
    public String wallThumb;
    public String ownClipId;
    public boolean ownClip;
    public String previewUrl;
    /**
     * Default pass length in milliseconds. onCreate overwrites it with -1 for own clips, or with
     * the duration the service is already playing.
     */
    public long playDuration = 5_000L;

    public MediaPlayer mediaPlayer;
    public Surface previewSurface;
    public boolean prepared;
    /**
     * Bound to the main looper, so the timeout posted by startPlayback runs on the UI thread
     * whichever thread started playback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by startPlayback and removed by both startPlayback and releasePlayer, so at most one
     * pending timeout exists per pass.
     */
    public final ShowErrorRunnable playbackTimeout = new ShowErrorRunnable(this, 0);

    public int playbackMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;

    /**
     * One worker thread, so thumbnail loads run in order and off the UI thread. It is shut down in
     * onDestroy.
     */
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenLockHelper.enableEdgeToEdge(this);
        findViewById(android.R.id.content).setBackgroundColor(Color.BLACK);
        setContentView(R.layout.activity_live_wallpaper_preview);

        glSurfaceView = findViewById(R.id.glSurfaceView);
        // Media-overlay Z order places the GL surface above the window background but below the
        // regular views, so the buttons and labels stay on top of the video.
        glSurfaceView.setZOrderMediaOverlay(true);
        glSurfaceView.setEGLContextClientVersion(2);
        renderer = new GLWallpaperRenderer(this, this);
        glSurfaceView.setRenderer(renderer);
        // Frames are drawn only on requestRender, as onSurfaceReleased and applyFilterBar do, not
        // continuously.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        unlockAllButton = findViewById(R.id.btn_unlock_all);
        applyButton = findViewById(R.id.btn_apply_wallpaper);
        buttonsLayout = findViewById(R.id.buttons_layout);
        backArrow = findViewById(R.id.back_arrow);
        disclaimerText = findViewById(R.id.disclaimer_text);
        progressBar = findViewById(R.id.progressBar);
        bottomContainer = findViewById(R.id.bottom_container);

        View deleteBtnEarly = findViewById(R.id.btn_delete);
        // The back arrow's top margin and the container's bottom padding are captured before
        // insets are applied. The listener can then add insets to these base values instead of
        // stacking them on every pass.
        int backTopMargin = ((ViewGroup.MarginLayoutParams) backArrow.getLayoutParams()).topMargin;
        int basePaddingBottom = bottomContainer.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content),
                new PreviewInsetsListener(this, deleteBtnEarly, backTopMargin, basePaddingBottom));
        ViewCompat.requestApplyInsets(findViewById(android.R.id.content));

        // Hide bottom container initially
        bottomContainer.setVisibility(View.INVISIBLE);
        // This handler uses the looper of the thread running onCreate, and the runnable fires 1.5
        // s after creation.
        new Handler().postDelayed(new ShowErrorRunnable(this, 2), 1500);

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setWaveColor(getColor(R.color.ds_text_primary));

        // Design-system CTA fill.
        GradientDrawable ctaBg = new GradientDrawable();
        ctaBg.setColor(getColor(R.color.ds_cta_fill));
        ctaBg.setCornerRadius(ThemeUtils.dpToPx(this, 12));
        unlockAllButton.setBackground(ctaBg);
        ((TextView) unlockAllButton).setTextColor(getColor(R.color.ds_cta_on));

        Typeface customFont = ThemeUtils.getAppTypeface(this);
        ((TextView) unlockAllButton).setTypeface(customFont);
        ((TextView) applyButton).setTypeface(customFont);
        if (disclaimerText != null) disclaimerText.setTypeface(customFont);
        // Inline filter bar, bound before any source bitmap is known.
        applyFilterBar(null);

        // Get data from intent
        wallPath = getIntent().getStringExtra("wall_path");
        String wall_thum = getIntent().getStringExtra("wall_thum");
        wallSize = getIntent().getStringExtra("wall_size");
        wallPrice = getIntent().getStringExtra("wall_price");
        wallThumb = wall_thum;

        // Without a path there is nothing to play or apply, so the activity closes before any
        // player or listener is set up.
        if (wallPath == null) {
            Toast.makeText(this, getString(R.string.error_loading_wallpaper), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ownClipId = getIntent().getStringExtra("own_clip_id");
        // Own-clip preview: wallPath is an absolute path inside the own
        // videos folder, not a server relative path. A garbage id from an
        // implicit intent grants nothing: ownClip requires the path to
        // resolve inside the import folder.
        ownClip = ParcelWriter.isOwnClipId(ownClipId)
                && wallPath != null
                && ParcelWriter.getOwnVideosDir(this).equals(new File(wallPath).getParentFile());
        // An own-clip id that resolves to no own file must not reach the
        // remote path.
        if (ParcelWriter.isOwnClipId(ownClipId) && !ownClip)
            {
            // The id claims an own clip but the path does not qualify, so the activity finishes
            // rather than falling through to the remote URL built below.
            finish();
            return;
        }

        // Playback defaults to "play to end" for an own clip; other videos
        // keep the 5s default.
        playDuration = ownClip ? (long) -1 : (long) 5000L;
        // Restore the delay the service is actually playing when this exact
        // wallpaper is already live, so the label reports what is playing.
        String liveSource = ownClip ? new File(wallPath).getAbsolutePath() : cachedVideoPath();
        // liveSource is never null here because wallPath was checked above. Own clips compare by
        // absolute path and remote walls by their cached file path.
        if (liveSource.equals(LiveWallService.getSource(this))) {
            long liveDelay = LiveWallService.getDuration(this);
            // A stored delay of 0 means the service plays the 5 s default. Any other value is
            // accepted only if it appears in APPLY_DURATIONS. For example, 10000 is kept when
            // listed; an unlisted value leaves the default chosen above.
            if (liveDelay != 0)
                {
                for (long step : LiveWallService.APPLY_DURATIONS) {
                    if (step == liveDelay) {
                        playDuration = step;
                        break;
                    }
                }
            } else {
                playDuration = 5000L;
            }
        }
        playTimeRow = findViewById(R.id.play_time_row);
        TextView playTimeLabel = findViewById(R.id.play_time_label);
        Typeface playTypeface = ThemeUtils.getAppTypeface(this);
        if (playTimeLabel != null) playTimeLabel.setTypeface(playTypeface);
        if (playTimeRow != null) {
            playTimeRow.setTypeface(playTypeface);
            playTimeRow.setOnClickListener(new LivePreviewClickListener(this, 4));
        }
        glSurfaceView.setOnClickListener(new LivePreviewClickListener(this, 5));
        if (bottomContainer != null) {
            // Without this, taps on the bottom row would fall through to the GL view's click
            // listener behind it.
            bottomContainer.setClickable(true);  // consume taps so they do not reach the preview
        }
        updatePlayTimeLabel();

        // Own clips play from a file: URI. Remote walls append wallPath to a base taken from a
        // system property, with a built-in fallback host.
        previewUrl = ownClip
                ? Uri.fromFile(new File(wallPath)).toString()
                : System.getProperty("jarvis.media.url", "https://media.example") + "/" + wallPath;
        // Unless previewSurface is already valid, this returns without creating a player. Playback
        // then depends on onSurfaceReady.
        preparePlayer();

        if (ownClip) {
            // The file plays whole: say so instead of offering controls
            // that would change nothing.
            ((TextView) unlockAllButton).setText(R.string.own_video_apply_prime);
            if (disclaimerText != null) disclaimerText.setText(R.string.own_video_plays_whole);
            if (wallThumb != null) {
                executor.execute(new ThumbLoadRunnable(this, wallThumb, 0));
            }
            // A staged own-clip preview has not been imported yet, so it
            // gets no delete button.
            View deleteBtn = findViewById(R.id.btn_delete);
            if (deleteBtn != null) {
                // The repeated ownClip test is always true inside this branch. The staged id alone
                // decides that the delete button is hidden.
                if (ownClip && !"own_video_staged".equals(ownClipId)) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    deleteBtn.setOnClickListener(new LivePreviewClickListener(this, 0));
                } else {
                    deleteBtn.setVisibility(View.GONE);
                }
            }
        }

        updateUnlockState();

        backArrow.setOnClickListener(new LivePreviewClickListener(this, 1));
        unlockAllButton.setOnClickListener(new LivePreviewClickListener(this, 2));
        applyButton.setOnClickListener(new LivePreviewClickListener(this, 3));

        // The showcase strip sits in the bottom row; own clips never show it.
        if (!ownClip) {
            // The cast assumes bottom_container is a LinearLayout in this layout. The earlier code
            // only uses it as a View.
            ChitrShowcaseStrip.embed(this, (LinearLayout) findViewById(R.id.bottom_container));
        }
    }

    @Override
    public final void onSurfaceReady(SurfaceTexture surfaceTexture) {
        // The renderer's surface callback can arrive off the UI thread, so the texture is handed
        // to the UI thread before touching player state.
        runOnUiThread(new BackgroundTask3(this, 20, surfaceTexture));
    }

    @Override
    public final void onSurfaceReleased() {
        if (glSurfaceView != null) glSurfaceView.requestRender();
    }

    /**
     * The config file holds the path, then a second line with the milliseconds, "end" for -1 or
     * "loop" for -2. Any other value, such as 0, writes the path alone. A write failure is only
     * logged, and the steps after it still run. WallpaperManager.clear resets the system
     * wallpaper, then the live and applied flags are set and the static-wallpaper flag is cleared.
     */
    public final void applyLiveWallpaper(String path) {
        ThemeManager.getInstance(this).onManualWallpaperApplied(this);
        long duration = playDuration;
        File configFile = new File(getFilesDir(), "config_live.txt");
        // Opening with append false truncates any previous config, so stale duration lines never
        // survive.
        try (Writer writer = new FileWriter(configFile, false)) {
            writer.write(path);
            if (duration > 0L) {
                writer.write("\n" + duration);
            } else if (duration == -1L) {
                writer.write("\nend");
            } else if (duration == -2L) {
                writer.write("\nloop");
            }
            writer.flush();
        } catch (Exception e) {
            Log.e("LiveWallService", "could not write live config", e);
        }
        MyApplication.getPrefs(this).edit().putString("live_path", path).apply();
        Intent refreshIntent = new Intent("wallpaper_refresh");
        if (path != null) {
            refreshIntent.putExtra("live_path", path);
        }
        sendBroadcast(refreshIntent);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            wallpaperManager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ThemeUtils.setLiveWallpaperEnabled(this, true);
        ThemeUtils.setWallpaperApplied(this, true);
        StaticWallpaperStore.clearStaticWallpaperFlag(this);
        // Runs 1 s after apply, on the looper of the calling thread.
        new Handler().postDelayed(new TaskRunnable4(3, this), 1000L);
    }

    /**
     * Binds the inline filter bar to the persisted video filter and strength. When the renderer
     * exists, it loads the saved filter into the renderer's video filter and requests a frame. If
     * the layout has no filter bar, the renderer is not updated either.
     */
    public final void applyFilterBar(Bitmap source) {
        WallpaperFilterBar fb = findViewById(R.id.filter_bar);
        if (fb == null) return;
        WallpaperFilterSettings f = WallpaperFilterSettings.VIDEO_FILTER;
        fb.bind(source, f.getFilter(this), f.getFilterStrength(this),
                new TaskDispatcher(this, 15, f));
        // Push the restored values to the renderer's filter so the
        // preview matches the persisted selection from frame zero.
        f.getFilter(this);
        f.getFilterStrength(this);
        if (renderer != null) {
            ThemeBundle b = f.loadFilter(this);
            renderer.videoFilter.apply(b);
            if (glSurfaceView != null) glSurfaceView.requestRender();
        }
    }

    /**
     * Checks are made in priority order. Own clips unlock only with pro. Remote walls unlock with
     * pro, a price of "free" in any case, or membership of wallPath in the stored unlocked set.
     * The apply button and the unlock row are always shown opposite each other.
     */
    public final void updateUnlockState() {
        if (ownClip) {
            // Own clips are unlocked by the pro gate only.
            unlocked = ThemeUtils.isPro(this);
        } else if (ThemeUtils.isPro(this)) {
            unlocked = true;
        } else if ("free".equalsIgnoreCase(wallPrice)) {
            unlocked = true;
        } else {
            Set<String> unlockedSet = MyApplication.getPrefs(this).getStringSet("unlocked_live_walls", new HashSet<>());
            unlocked = unlockedSet != null && unlockedSet.contains(wallPath);
        }
        if (unlocked) {
            buttonsLayout.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a cache file name from wallPath with every character outside letters, digits, dot,
     * underscore and hyphen replaced. For example, "live/ocean wave.mp4" becomes
     * "live_ocean_wave.mp4" inside the cache directory.
     */
    public final String cachedVideoPath() {
        if (wallPath == null) return getCacheDir() + "/jarvis_live.mp4";
        String name = wallPath.replaceAll("[^a-zA-Z0-9._-]", "_");
        return getCacheDir() + "/" + name;
    }

    /**
     * Does nothing until the player is prepared. Each call starts again from position 0, so
     * resuming replays the clip from the beginning.
     */
    public final void startPlayback() {
        if (mediaPlayer == null || !prepared) return;
        handler.removeCallbacks(playbackTimeout);
        try {
            // Continuous loops; finite durations play a single pass and
            // the timeout below cuts them.
            mediaPlayer.setLooping(playDuration == -2);
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (IllegalStateException ignored) {
            return;
        }
        if (playDuration > 0) {
            handler.postDelayed(playbackTimeout, playDuration);
        }
    }

    /**
     * -2 and -1 map to fixed labels. Below one second, the value is shown in milliseconds, for
     * example 500. Whole seconds drop the decimals, so 3000 gives 3. Other values are shown as a
     * float, so 2500 gives 2.5.
     */
    public final String formatPlayTime(long durationMs) {
        if (durationMs == -2) return getString(R.string.wallpaper_playback_continuous);
        if (durationMs == -1) return getString(R.string.wallpaper_playback_to_end);
        if (durationMs < 1_000) {
            return getString(R.string.wallpaper_playback_millis, durationMs);
        }
        if (durationMs % 1_000 == 0) {
            return getString(R.string.wallpaper_playback_seconds, durationMs / 1_000);
        }
        return getString(R.string.wallpaper_playback_seconds_decimal, durationMs / 1_000f);
    }

    public final void releasePlayer() {
        // prepared is cleared first so startPlayback cannot start a player that is being torn
        // down.
        prepared = false;
        handler.removeCallbacks(playbackTimeout);
        if (mediaPlayer == null) return;
        // Teardown stays error-silent.
        try {
            // The prepared listener is detached before stop so a pending prepareAsync cannot call
            // back into a released player.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.stop();
        } catch (Exception ignored) {}
        try {
            mediaPlayer.release();
        } catch (Exception ignored) {}
        mediaPlayer = null;
    }

    /**
     * Needs both a URL and a valid surface. Any existing player is released before a new one is
     * built. Preparation is asynchronous, and the listener passed in handles the prepared state.
     * Any setup failure releases the partial player and hides the progress bar.
     */
    public final void preparePlayer() {
        if (previewUrl == null || previewSurface == null || !previewSurface.isValid()) {
            return;
        }

        releasePlayer();

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(previewSurface);
            mediaPlayer.setDataSource(this, Uri.parse(previewUrl));
            // The preview is always muted.
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnPreparedListener(new MediaPreparedListener(2, this));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "preview playback failed", e);
            releasePlayer();
            if (progressBar != null) progressBar.setVisibility(View.GONE);
        }
    }

    public final void updatePlayTimeLabel() {
        if (playTimeRow != null) {
            if (playDuration == -1) {
                playTimeRow.setText(R.string.wallpaper_playback_row_to_end);
            } else if (playDuration == -2) {
                playTimeRow.setText(R.string.wallpaper_playback_row_continuous);
            } else {
                playTimeRow.setText(getString(R.string.wallpaper_playback_row, formatPlayTime(playDuration)));
            }
        }
        // The disclaimer shows only while the default duration is selected.
        if (disclaimerText != null) {
            // The default matches the value onCreate picks before restoring the live delay: -1 for
            // own clips and 5000 otherwise.
            long defaultDuration = ownClip ? -1L : 5000L;
            disclaimerText.setVisibility(playDuration == defaultDuration
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // shutdown lets a queued thumbnail load finish but accepts no new tasks.
        executor.shutdown();
        releasePlayer();
        if (previewSurface != null) {
            try { previewSurface.release(); } catch (Exception ignored) {}
            previewSurface = null;
        }
        // The renderer's SurfaceTexture is released explicitly.
        if (renderer != null && renderer.surfaceTexture != null) {
            try {
                renderer.surfaceTexture.setOnFrameAvailableListener(null);
                renderer.surfaceTexture.release();
            } catch (Exception ignored) {}
            renderer.surfaceTexture = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (glSurfaceView != null) glSurfaceView.onPause();
        // Pause can throw if the player is not yet prepared. That case is ignored, and onResume's
        // startPlayback skips unprepared players anyway.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException ignored) {}
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (glSurfaceView != null) glSurfaceView.onResume();
        startPlayback();
        // The unlock state is recomputed on every resume, so a purchase made from the unlock flow
        // shows the apply button on return.
        updateUnlockState();  // Refresh in case unlocked during preview
    }
}
