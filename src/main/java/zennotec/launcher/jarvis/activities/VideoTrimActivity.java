/*
 * Lets the user pick a window of a chosen video, previewing it muted on a TextureView through a
 * MediaPlayer. onCreate requires a data Uri, wires the views, disables Next and starts a probe on
 * its own thread. The TextureView's surface listener passes a Surface to startPreview, which
 * replaces any old player and prepares a new one asynchronously. The flags prepared, resumed,
 * scrubbing and userPaused decide whether pausePreview, seekPreview, restartPlayback and
 * resumePlayback act at all. A position runnable on the main handler is queued only between
 * onResume and onPause, and onDestroy clears every pending message and releases the player and its
 * surface.
 */
package zennotec.launcher.jarvis.activities;

import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;
import zennotec.launcher.jarvis.wallpapers.own.VideoTrimRangeView;

import java.text.NumberFormat;
import java.util.Locale;

import unnamed.VideoSizeListener;
import unnamed.MediaPreparedListener;
import unnamed.TaskRunnable2;
import unnamed.PlaybackErrorListener;
import unnamed.BaseActivity;
import unnamed.ScreenLockHelper;
import unnamed.TaskRunnable4;
import unnamed.VideoTrimResultListener;
import unnamed.VideoCompletionListener;
import unnamed.TrimClickListener;
import unnamed.PickContractFactory;
import unnamed.TrimSurfaceListener;

public class VideoTrimActivity extends BaseActivity {

    /**
     * 15 seconds, used both as the plural count and as the argument of the trim hint text.
     */
    private static final float TARGET_SECONDS = 15f;

    public TextureView videoView;
    public BoltWaveProgressView progressBar;

    public TextView rangeLabel;
    public TextView nextButton;

    public final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    /**
     * Registered in a field initialiser because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    public final ActivityResultLauncher videoPickerLauncher =
            registerForActivityResult(
                    new PickContractFactory(3),
                    new VideoTrimResultListener(this)
            );

    public Uri videoUri;
    /**
     * resetTrim resets the range and enables Next only while this is above 0.
     */
    public long durationMs;
    /**
     * updateVideoTransform does nothing until both of these are positive.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * True only between onResume and onPause; restartPlayback refuses to start without it.
     */
    public boolean resumed;

    public MediaPlayer mediaPlayer;
    public Surface surface;

    /**
     * Cleared by releasePlayer. Pause, seek and start do nothing while it is false, since
     * MediaPlayer throws IllegalStateException outside its valid states.
     */
    public boolean prepared;
    /**
     * Blocks resumePlayback but not restartPlayback.
     */
    public boolean userPaused;
    /** A cut of the chosen window is running (TrimClickListener; BackgroundTask kind 10 ends it). */
    public boolean trimming;
    /** The clip is being prepared; UiTask's progress steps show their percent only meanwhile. */
    public boolean preparing;
    /** Where the preparing percent shows (the range label). */
    public TextView progressText;
    /**
     * Blocks both resumePlayback and restartPlayback.
     */
    public boolean scrubbing;

    public long lastSeekMs;

    /**
     * Truncates to whole seconds and does not cap the minutes: 75,900 ms becomes "1:15" and
     * 3,725,000 ms becomes "62:05". Locale.US keeps the digits ASCII.
     */
    public static String formatTime(long millis) {

        int seconds =
                (int) (millis / 1000);

        return String.format(
                Locale.US,
                "%d:%02d",
                seconds / 60,
                seconds % 60
        );
    }

    @Override
    public final void onCreate(
            Bundle savedInstanceState
    ) {

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ScreenLockHelper.enableEdgeToEdge(this);

        setContentView(R.layout.activity_video_trim);

        Uri source =
                getIntent().getData();

        // Without a data Uri there is nothing to trim, so the activity ends before any view is set
        // up.
        if (source == null) {

            finish();

            return;
        }

        videoUri = source;

        videoView =
                findViewById(R.id.trim_video);
        // Attached before the rest of the setup, so a surface that becomes ready later still
        // reaches the preview.
        videoView.setSurfaceTextureListener(new TrimSurfaceListener(this));

        progressBar =
                findViewById(R.id.trim_progress);
        progressBar.setWaveColor(
                getColor(R.color.ds_text_primary)
        );

        rangeView =
                findViewById(R.id.trim_range);

        rangeLabel =
                findViewById(R.id.trim_range_label);
        // The preparing percent and the range label share one TextView.
        progressText = rangeLabel;

        nextButton =
                findViewById(R.id.btn_trim_next);

        ScreenLockHelper.applyInsetPadding(findViewById(R.id.trim_header), findViewById(R.id.trim_controls));

        ScreenLockHelper.applyAppTypeface(findViewById(R.id.trim_root));
        findViewById(R.id.back_arrow)
                .setOnClickListener(
                        v -> finish()
                );

        ((TextView) findViewById(R.id.trim_hint))
                .setText(getResources()
                        .getQuantityString(
                                R.plurals.own_video_trim_hint,
                                (int) TARGET_SECONDS,
                                (int) TARGET_SECONDS
                        ));

        nextButton.setOnClickListener(new TrimClickListener(this, 1));

        // Next stays disabled until the duration is known, for example through resetTrim with
        // durationMs above 0.
        setNextEnabled(false);

        // The probe runs on its own named thread so it never blocks the UI thread.
        new Thread(
                new TaskRunnable2(
                        this,
                        15,
                        source
                ),
                "JarvisVideoTrimProbe"
        ).start();

    }

    /**
     * A TextureView stretches its content to fill the view, and this matrix restores the video's
     * aspect by scaling the stretched axis about the centre so the overflow is cropped. For a
     * 1080x1920 view (0.5625) and a 1920x1080 video (1.778), scaleX is about 3.16 and the height
     * stays 1. It returns early while any size is unknown, so it has to be called again once all
     * four are positive.
     */
    public final void updateVideoTransform() {

        int viewWidth = videoView.getWidth();
        int viewHeight = videoView.getHeight();

        if (videoWidth <= 0 || videoHeight <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        float viewAspect = (float) viewWidth / viewHeight;
        float videoAspect = (float) videoWidth / videoHeight;

        Matrix matrix = new Matrix();

        // Scale the video around the centre so it fills the view (center crop)
        if (videoAspect > viewAspect) {

            float scaleX = videoAspect / viewAspect;

            matrix.setScale(scaleX, 1f,
                    viewWidth / 2f,
                    viewHeight / 2f);

        } else {

            float scaleY = viewAspect / videoAspect;

            matrix.setScale(1f, scaleY,
                    viewWidth / 2f,
                    viewHeight / 2f);
        }

        videoView.setTransform(matrix);
    }

    /**
     * Takes ownership of the Surface: it is released here when there is no Uri, and otherwise by
     * the next releasePlayer. Each call replaces the whole player with a fresh, muted, non-looping
     * one.
     */
    public final void startPreview(Surface target) {

        Uri sourceVideo = videoUri;

        if (sourceVideo == null) {
            target.release();

            return;
        }

        // Runs before the assignment, so it releases the old player and surface and not the new
        // target.
        releasePlayer();

        surface = target;

        try {
            MediaPlayer player =
                    new MediaPlayer();

            mediaPlayer = player;

            player.setDataSource(
                    this,
                    sourceVideo
            );

            player.setSurface(target);

            player.setLooping(false);

            player.setVolume(
                    0f,
                    0f
            );

            player.setOnVideoSizeChangedListener(
                    new VideoSizeListener(2, this)
            );

            player.setOnPreparedListener(
                    new MediaPreparedListener(3, this)
            );

            player.setOnCompletionListener(
                    new VideoCompletionListener(this)
            );

            player.setOnErrorListener(
                    new PlaybackErrorListener(this, 1)
            );

            // Returns at once; until prepared is set true, pause, seek and start requests are
            // ignored.
            player.prepareAsync();
        } catch (Exception error) {

            Log.w(
                    "JarvisVideoTrim",
                    "Could not open trim preview",
                    error
            );

            progressBar.setVisibility(
                    View.GONE
            );

            // Also releases the target, because it was already stored in surface.
            releasePlayer();
        }

    }

    public VideoTrimRangeView rangeView;
    /**
     * Posted by onResume and removed by onPause, so it runs only while the activity is in the
     * foreground.
     */
    public final TaskRunnable4 positionUpdater = new TaskRunnable4(23, this);

    /**
     * The length shows one decimal only when it is not a whole second. A 2,000 to 14,500 ms window
     * gives 12,500 ms and "12.5", while 15,000 ms gives "15". NumberFormat uses the default
     * locale, so the decimal separator follows it.
     */
    public final void updateRangeLabel() {

        long startMs =
                rangeView.getStartMs();

        long endMs =
                rangeView.getEndMs();

        long durationMs =
                endMs - startMs;

        NumberFormat format =
                NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(
                durationMs % 1000 == 0 ? 0 : 1
        );

        String duration =
                format.format(durationMs / 1000f);

        rangeLabel.setText(
                getString(
                        R.string.own_video_range,
                        formatTime(startMs),
                        formatTime(endMs),
                        getString(
                                R.string.own_video_length,
                                duration
                        )
                )
        );

    }

    public final void setNextEnabled(
            boolean enabled
    ) {

        nextButton.setEnabled(enabled);

        // Half alpha marks the disabled state.
        nextButton.setAlpha(
                enabled ? 1f : 0.5f
        );

    }

    public final void pausePreview() {

        MediaPlayer player =
                mediaPlayer;

        if (player == null ||
                !prepared) {
            return;
        }

        try {

            if (player.isPlaying()) {
                player.pause();
            }

        } catch (IllegalStateException error) {

            Log.d(
                    "JarvisVideoTrim",
                    "Preview not pausable",
                    error
            );

        }

    }

    /**
     * reset may throw if the player is already in an error state, so it is caught on its own and
     * release still runs. After this the surface is gone too, so a new preview needs a new
     * Surface.
     */
    public final void releasePlayer() {

        MediaPlayer current =
                mediaPlayer;

        if (current != null) {

            try {
                current.reset();
            } catch (IllegalStateException error) {

                Log.d(
                        "JarvisVideoTrim",
                        "Preview player already unusable",
                        error
                );

            }

            current.release();
        }

        mediaPlayer = null;

        prepared = false;

        Surface currentSurface =
                surface;

        if (currentSurface != null) {
            currentSurface.release();
        }

        surface = null;

    }

    /**
     * After a failed cut: the window goes back to the start of the clip, the label and Next
     * follow it, and the preview plays from the start again.
     */
    public final void resetTrim() {
        trimming = false;
        progressBar.setVisibility(android.view.View.GONE);
        // With an unknown duration the range view keeps its current window and Next stays
        // disabled.
        if (durationMs > 0L) {
            rangeView.setDuration(durationMs);
        }
        updateRangeLabel();
        setNextEnabled(durationMs > 0L);
        restartPlayback();
    }

    /**
     * Starts over from the window's start and ignores userPaused, unlike resumePlayback. It needs
     * the activity to be resumed and no scrub in progress.
     */
    public final void restartPlayback() {

        MediaPlayer player =
                mediaPlayer;

        if (player == null ||
                !prepared ||
                !resumed ||
                scrubbing) {
            return;
        }

        seekPreview(rangeView.getStartMs());

        try {

            if (!player.isPlaying()) {
                player.start();
            }

        } catch (IllegalStateException error) {

            Log.d(
                    "JarvisVideoTrim",
                    "Preview could not restart",
                    error
            );

        }

    }

    /**
     * Continues from the current position and respects userPaused; it is called from onResume
     * after resumed is set.
     */
    public final void resumePlayback() {

        MediaPlayer player =
                mediaPlayer;

        if (player == null ||
                !prepared ||
                scrubbing ||
                userPaused) {
            return;
        }

        try {

            if (!player.isPlaying()) {
                player.start();
            }

        } catch (IllegalStateException error) {

            Log.d(
                    "JarvisVideoTrim",
                    "Preview could not resume",
                    error
            );

        }

    }

    /**
     * SEEK_CLOSEST lands on the exact requested frame instead of the nearest sync frame.
     */
    public final void seekPreview(
            long positionMs
    ) {

        MediaPlayer player =
                mediaPlayer;

        if (player == null ||
                !prepared) {
            return;
        }

        try {

            player.seekTo(
                    positionMs,
                    MediaPlayer.SEEK_CLOSEST
            );

        } catch (IllegalStateException error) {

            Log.d(
                    "JarvisVideoTrim",
                    "Preview could not seek",
                    error
            );

        }

    }

    @Override
    public final void onResume() {

        super.onResume();
        resumed = true;

        resumePlayback();

        // Removing before posting leaves at most one copy of the updater queued, even if onResume
        // runs twice.
        mainHandler.removeCallbacks(
                positionUpdater
        );

        mainHandler.post(
                positionUpdater
        );

    }

    @Override
    public final void onPause() {

        super.onPause();
        resumed = false;

        mainHandler.removeCallbacks(
                positionUpdater
        );

        // Runs after the updater is removed, so no position update follows the pause.
        pausePreview();

    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        // A null token removes every runnable and message on this handler, including the updater,
        // before the player is released.
        mainHandler.removeCallbacksAndMessages(
                null
        );

        releasePlayer();

    }

}
