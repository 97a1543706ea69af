/*
 * Previews a depth wallpaper on an OpenGL ES 2 surface, drawn by a renderer that reads a sensor
 * controller, with bottom controls to unlock it or apply it. onCreate reads the intent extras and
 * finishes at once when there is no id. Otherwise it styles and wires the controls, sets up the
 * surface, settles the lock state and queues a startup task. One single-thread executor runs the
 * startup task, the filter tasks and the resume task, so they run one at a time in the order they
 * were submitted. Pause and resume move the GL surface and the sensor together, and every resume
 * re-runs the unlock check.
 */
package zennotec.launcher.jarvis.activities;

import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;
import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;
import zennotec.launcher.jarvis.wallpapers.filter.WallpaperFilterBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.StartupTask;
import unnamed.ParallaxClickListener;
import unnamed.ParallaxRenderer;
import unnamed.ParallaxSensor;
import unnamed.BaseActivity;
import unnamed.WallpaperFilterSettings;
import unnamed.TaskRunnable4;
import unnamed.TaskRunnable5;
import unnamed.ThemeUtils;
import unnamed.TaskDispatcher;

public class ParallaxPreviewActivity extends BaseActivity {

    /**
     * Taken from the "original" and "depth" extras; onResume submits its task only when both are
     * non-null and the renderer exists.
     */
    public String originalUrl;
    public String depthUrl;

    /**
     * Required: a null id ends the activity in onCreate, and the id is what the per-wallpaper
     * unlock set is searched for.
     */
    public String wallpaperId;
    public boolean paid;
    /**
     * Starts false and is recomputed by every updateUnlockState call.
     */
    public boolean unlocked = false;

    public View buttonsLayout;
    public View unlockAllButton;
    public View applyButton;

    public View bottomContainer;
    public BoltWaveProgressView progressBar;
    public TextView disclaimerText;

    public GLSurfaceView glSurfaceView;

    public ParallaxRenderer renderer;

    public ParallaxSensor sensorController;

    /**
     * Private preferences file that holds the wallpapers unlocked one at a time, as opposed to a
     * premium purchase.
     */
    private static final String PREF_NAME = "orbit_parallax_unlocks";

    /**
     * A string set of wallpaper ids; an id in this set counts as unlocked.
     */
    private static final String KEY_UNLOCKED = "key_parallax_unlock_set";


    /**
     * A single worker thread, so queued tasks never overlap and run in submission order; onDestroy
     * interrupts the running task and drops any queued ones.
     */
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the GL
        // preview can fill the whole display.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );

        setContentView(R.layout.activity_parallax_preview);

        int navColor = getColor(R.color.preview_bottom_bar);
        getWindow().setNavigationBarColor(navColor);

        if (getIntent() != null) {
            originalUrl = getIntent().getStringExtra("original");
            depthUrl = getIntent().getStringExtra("depth");
            getIntent().getStringExtra("thumb");
            wallpaperId = getIntent().getStringExtra("id");
            paid = getIntent().getBooleanExtra("is_paid", false);

            android.util.Log.d("ParallaxPreview", "Opening wallpaper: " + wallpaperId + " | isPaid: " + paid);
        }

        // Returns before any view lookup, so none of the view, renderer or sensor fields is set on
        // this path.
        if (wallpaperId == null) {
            finish();
            return;
        }

        glSurfaceView = findViewById(R.id.glSurfaceView);

        bottomContainer = findViewById(R.id.bottom_container);
        buttonsLayout = findViewById(R.id.buttons_layout);
        unlockAllButton = findViewById(R.id.btn_unlock_all);
        applyButton = findViewById(R.id.btn_apply_wallpaper);
        progressBar = findViewById(R.id.progressBar);
        disclaimerText = findViewById(R.id.disclaimer_text);

        Typeface typeface = ThemeUtils.getAppTypeface(this);
        ((TextView) unlockAllButton).setTypeface(typeface);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(getColor(R.color.ds_cta_fill));
        bg.setCornerRadius(ThemeUtils.dp(this, 12));
        unlockAllButton.setBackground(bg);
        ((TextView) unlockAllButton).setTextColor(getColor(R.color.ds_cta_on));
        ((TextView) applyButton).setTypeface(typeface);
        disclaimerText.setTypeface(typeface);

        // The bottom controls stay hidden for 1500 ms; a Handler created here is bound to the main
        // looper, so the delayed show runs on the UI thread.
        bottomContainer.setVisibility(View.INVISIBLE);
        new android.os.Handler().postDelayed(() -> bottomContainer.setVisibility(View.VISIBLE),
                1500L);
        if (progressBar instanceof BoltWaveProgressView) {
            progressBar.setWaveColor(getColor(R.color.ds_text_primary));
        } else {
            android.util.Log.w("ParallaxPreview", "ProgressBar is not BoltWaveProgressView");
        }

        findViewById(R.id.back_arrow).setOnClickListener(v -> finish());

        // Unlock and apply share one listener class and differ only by the int code, 1 or 2.
        unlockAllButton.setOnClickListener(new ParallaxClickListener(this, 1));

        applyButton.setOnClickListener(new ParallaxClickListener(this, 2));

        // A null filter only fills the bar from the stored settings, with no executor work.
        loadFilters(null);

        ChitrShowcaseStrip.embed(this,
                findViewById(R.id.bottom_container));

        // The sensor controller is built first because the renderer takes it in its constructor.
        sensorController = new ParallaxSensor(this);
        renderer = new ParallaxRenderer(this, sensorController);

        // Places this surface above any other regular surface view in the window, while keeping it
        // behind the window itself.
        glSurfaceView.setZOrderMediaOverlay(true);
        // Must come before setRenderer, which creates the GL thread with an OpenGL ES 2 context.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        // Continuous mode redraws every frame, so no requestRender calls are needed.
        glSurfaceView.setRenderMode(
                GLSurfaceView.RENDERMODE_CONTINUOUSLY
        );

        // Runs before the startup task is queued, so the unlock and apply buttons match the lock
        // state from the first frame.
        updateUnlockState();

        progressBar.setVisibility(View.VISIBLE);

        executor.execute(new StartupTask(this, 0));
    }

    /**
     * The checks run in order and the first match wins: a free wallpaper, then a premium purchase,
     * then the stored set. For example, a paid wallpaper "abc" without premium is unlocked only if
     * the set holds "abc". It touches views, so it must run on the UI thread.
     */
    public final void updateUnlockState() {

        if (!paid) {
            unlocked = true;
            android.util.Log.d("ParallaxPreview", "Wallpaper is FREE, unlocking");
        } else if (ThemeUtils.isPremiumPurchased(this)) {
            unlocked = true;
            android.util.Log.d("ParallaxPreview", "User has purchased premium, unlocking");
        } else {
            // A missing key yields the empty default set, so contains is false and a paid
            // wallpaper stays locked.
            unlocked = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                    .getStringSet(KEY_UNLOCKED, new HashSet<>())
                    .contains(wallpaperId);

            android.util.Log.d("ParallaxPreview",
                    "Wallpaper is PAID. Previously unlocked: " + unlocked);
        }

        android.util.Log.d("ParallaxPreview",
                "Final unlock status: " + unlocked + " | isPaid: " + paid);

        // Exactly one of the two is visible: the unlock group while locked, the apply button once
        // unlocked.
        if (unlocked) {
            buttonsLayout.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a dispatcher with code 18 around the parallax filter settings. A null filter fills
     * the bar at once from the stored filter and strength. A non-null filter is handed to a task
     * on the shared executor, so it runs only after any tasks already queued there. Does nothing
     * if the layout has no filter bar.
     */
    public final void loadFilters(String filter) {

        WallpaperFilterBar filterBar = findViewById(R.id.filter_bar);

        if (filterBar == null) {
            return;
        }

        WallpaperFilterSettings settings =
                WallpaperFilterSettings.PARALLAX_FILTER;

        TaskDispatcher dispatcher =
                new TaskDispatcher(
                        this,
                        18,
                        settings
                );

        if (filter == null) {

            filterBar.setFilters(
                    null,
                    settings.getFilter(this),
                    settings.getFilterStrength(this),
                    dispatcher
            );

            return;
        }

        executor.execute(
                new TaskRunnable5(
                        this,
                        filter,
                        filterBar,
                        settings,
                        dispatcher
                )
        );
    }

    /**
     * Static and blocking, so it must be called off the UI thread, for example from the executor.
     * Any IOException from connecting, reading or writing reaches the caller.
     */
    public static void downloadFile(
            String url,
            File file
    ) throws IOException {

        // Relative paths are resolved against the wallpaper host
        if (!url.startsWith("http")) {
            // The "http" prefix check also matches "https". Any other value is joined to the host
            // from the jarvis.wallpaperhost.url system property or its default, so "walls/a.jpg"
            // becomes host + "/walls/a.jpg".
            url = System.getProperty("jarvis.wallpaperhost.url", "https://wallpaper-host.example").concat("/").concat(url);
        }

        URL fileUrl = new URL(url);

        URLConnection connection =
                fileUrl.openConnection();

        try (InputStream inputStream =
                new BufferedInputStream(
                        connection.getInputStream()
                );

             OutputStream outputStream =
                new FileOutputStream(file)) {

        // Copies in 1 KB chunks; read blocks until at least one byte arrives and returns -1 at the
        // end, which ends the loop. FileOutputStream replaces any old contents of the file.
        byte[] buffer = new byte[1024];

        int bytesRead;

        while ((bytesRead =
                inputStream.read(buffer)) > 0) {

            outputStream.write(
                    buffer,
                    0,
                    bytesRead
            );
        }

        }
    }

    @Override
    public final void onDestroy() {

        // shutdownNow interrupts the running task and discards queued ones before the activity is
        // torn down.
        if (executor != null &&
                !executor.isShutdown()) {

            executor.shutdownNow();
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {

        // Pauses the GL thread and stops sensor updates together; the null checks guard against a
        // call after onCreate finished early.
        super.onPause();

        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }

        if (sensorController != null) {
            sensorController.stop();
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }

        if (sensorController != null) {
            sensorController.start();
        }

        // The unlock check runs again on every return to the foreground, so the buttons reflect
        // the current stored set and premium status.
        updateUnlockState();

        if (originalUrl != null &&
                depthUrl != null &&
                renderer != null) {

            // Queued after anything already submitted, so on first launch it runs after the
            // startup task.
            executor.execute(new TaskRunnable4(14, this));
        }
    }
}
