/*
 * Previews a still wallpaper taken from a local file the app owns, or failing that from a URL,
 * with a filter bar and apply and delete controls. onCreate validates the source and styles the
 * controls. It then shows a quick Glide preview (the local file, else the thumbnail) and hands the
 * full load to a single-thread executor at a target size of 720, or 480 on low-RAM devices. Filter
 * mode and strength come from app preferences. onDestroy uses stopRequested to choose between
 * recycling the bitmap with an interrupting shutdown and leaving both alone with a graceful
 * shutdown.
 */
package zennotec.launcher.jarvis.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;
import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;
import zennotec.launcher.jarvis.wallpapers.filter.WallpaperFilterBar;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.TaskRunnable;
import unnamed.BaseActivity;
import unnamed.ScreenLockHelper;
import unnamed.StaticPreviewClickListener;
import unnamed.TopInsetsMarginListener;
import unnamed.ParcelWriter;
import unnamed.AppHelpers;
import unnamed.ThemeUtils;

public class StaticWallpaperPreviewActivity extends BaseActivity {

    public ImageView previewImage;
    public BoltWaveProgressView progressBar;
    public TextView applyButton;
    public WallpaperFilterBar filterBar;
    public String wallpaperUrl;
    public String thumbUrl;
    /**
     * Kept only when AppHelpers.isOwnWallpaperPath accepts it. When kept it shows the delete
     * button, takes priority over the URLs for the preview, and leaves out the showcase strip.
     */
    public String localPath;
    public File localFile;
    public boolean pendingApply;
    /**
     * Volatile so a write from another thread is seen by onDestroy on the UI thread.
     */
    public volatile boolean stopRequested;

    /**
     * Recycled in onDestroy only when stopRequested is false.
     */
    public Bitmap bitmap;

    public int filterMode;
    public int filterStrength;
    public int lastPreviewSize;

    /**
     * A single worker thread, so the load task never runs alongside another task from this
     * executor.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so runnables posted from the worker thread run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ScreenLockHelper.enableEdgeToEdge(this);

        setContentView(R.layout.activity_static_wallpaper_preview);

        wallpaperUrl = getIntent().getStringExtra("wall_url");
        thumbUrl = getIntent().getStringExtra("wall_thumb");

        localPath = getIntent().getStringExtra("wall_local");

        // A rejected path is dropped, so the preview falls back to the URL, and the activity
        // finishes if there is no URL either.
        if (localPath != null &&
                !AppHelpers.isOwnWallpaperPath(this, localPath)) {
            localPath = null;
        }

        if (localPath == null &&
                wallpaperUrl == null) {

            // Returns before any view lookup, so no view field is set on this path.
            finish();

            return;
        }

        previewImage = findViewById(R.id.preview_image);
        progressBar = findViewById(R.id.preview_progress);
        filterBar = findViewById(R.id.filter_bar);
        applyButton = findViewById(R.id.btn_apply);

        Typeface typeface =
                ThemeUtils.getAppTypeface(this);

        applyButton.setTypeface(
                typeface,
                Typeface.BOLD
        );

        ((TextView) findViewById(R.id.filter_note))
                .setTypeface(typeface);

        progressBar.setWaveColor(
                getColor(R.color.ds_text_primary)
        );

        // The stored int, default 0, is mapped to a mode by ParcelWriter.toFilterMode and is not
        // used directly.
        filterMode =
                ParcelWriter.toFilterMode(
                        MyApplication.getPrefs(this).getInt("static_wallpaper_filter", 0)
                );

        // Stored strength is clamped to 0..100
        filterStrength =
                Math.max(0, Math.min(100,
                        MyApplication.getPrefs(this).getInt("static_wallpaper_filter_strength", 100)));

        // Back, apply and delete share one listener class and differ only by the code 0, 1 or 2.
        findViewById(R.id.back_arrow)
                .setOnClickListener(new StaticPreviewClickListener(this, 0));

        applyButton.setOnClickListener(
                new StaticPreviewClickListener(this, 1)
        );

        // Apply starts disabled; only a later setApplyEnabled(true) turns it back on.
        setApplyEnabled(false);

        View deleteButton =
                findViewById(R.id.btn_delete);

        // Delete is only made visible and wired for a local file; otherwise it keeps the
        // visibility set in the layout.
        if (localPath != null) {

            deleteButton.setVisibility(
                    View.VISIBLE
            );

            deleteButton.setOnClickListener(
                    new StaticPreviewClickListener(this, 2)
            );
        }

        View root =
                findViewById(R.id.static_preview_root);

        View header =
                findViewById(R.id.back_arrow);

        View controls =
                findViewById(R.id.preview_controls);

        // The layout's original top margin and bottom padding are read before any insets are
        // applied and passed to the listener along with the views.
        int headerTopMargin =
                ((ViewGroup.MarginLayoutParams)
                        header.getLayoutParams()).topMargin;

        int controlsBottomPadding =
                controls.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(
                root,
                new TopInsetsMarginListener(
                        header,
                        headerTopMargin,
                        deleteButton,
                        controls,
                        controlsBottomPadding
                )
        );

        // Asks for a fresh inset dispatch, so the listener runs even if insets were already
        // delivered before it was attached.
        ViewCompat.requestApplyInsets(findViewById(R.id.static_preview_root));

        // The local file is loaded as a Drawable, and a remote wallpaper shows its thumbnail URL.
        // With neither, the image stays empty until the load task fills it.
        if (localPath != null) {

            Glide.with(this)
                    .as(Drawable.class)
                    .load(new File(localPath))
                    .into(previewImage);

        } else if (thumbUrl != null) {

            Glide.with(this)
                    .load(thumbUrl)
                    .into(previewImage);
        }

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        // Defaults to 720 and drops to 480 on a low-RAM device. If the service lookup throws, the
        // size stays at 720.
        int size = 720;

        try {

            ActivityManager activityManager =
                    (ActivityManager)
                            getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null &&
                    activityManager.isLowRamDevice()) {

                size = 480;
            }

        } catch (Exception ignored) {
        }

        // The task gets both sources; localPath may be null here, while the early check guarantees
        // that at least one source is non-null.
        executor.execute(
                new TaskRunnable(
                        this,
                        localPath,
                        wallpaperUrl,
                        size,
                        5
                )
        );

        // The showcase strip is added only for remote wallpapers.
        if (localPath == null) {

            ChitrShowcaseStrip.embed(
                    this,
                    (android.widget.LinearLayout)
                            findViewById(R.id.preview_controls)
            );
        }
    }

    /**
     * Half alpha is the only visual cue for the disabled state besides setEnabled.
     */
    public final void setApplyEnabled(boolean enabled) {

        applyButton.setEnabled(enabled);

        applyButton.setAlpha(
                enabled ? 1f : 0.5f
        );
    }

    @Override
    public final void onDestroy() {

        // Clears the ImageView before recycling, so the view is not left holding a recycled
        // bitmap.
        if (bitmap != null &&
                !bitmap.isRecycled() &&
                !stopRequested) {

            previewImage.setImageDrawable(null);

            bitmap.recycle();

            bitmap = null;
        }

        // When a stop was requested, shutdown lets the running and queued tasks finish; otherwise
        // shutdownNow interrupts them.
        if (stopRequested) {
            executor.shutdown();
        } else {
            executor.shutdownNow();
        }

        super.onDestroy();
    }

}
