/*
 * Shows one theme passed in the "extra_theme" intent extra: its name, category, download count,
 * full thumbnail, and a horizontally snapping screenshot pager with dot indicators and a
 * full-screen viewer. refreshActionButtons picks the main button's label and click handler from
 * the theme's state. It runs again on every resume, so the button follows purchases or installs
 * made on other screens. Downloading shows a progress overlay and runs on a new background thread.
 * Applying goes through applyWithIconChoice, which may first show an icon chooser, then through
 * applyTheme, which shows a blocking dialog and runs the apply task two seconds later.
 */
package zennotec.launcher.jarvis.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.PremiumThemeLook;
import zennotec.launcher.jarvis.themes.ScreenshotAdapter;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.CallbackHelper;
import unnamed.DismissClickListener;
import unnamed.InsetsPaddingListener;
import unnamed.ScreenshotScrollListener;
import unnamed.StringUtils;
import unnamed.TaskDispatcher;
import unnamed.TaskRunnable2;
import unnamed.TaskRunnable4;
import unnamed.ThemeIconsChooserDialog;
import unnamed.ThemePreviewClickListener;
import unnamed.ThemePreviewClickListener2;
import unnamed.ThemeResultConsumer;
import unnamed.ThemeTask;
import unnamed.ThemeUtils;
import unnamed.ThumbnailLoadListener;

public class ThemePreviewActivity extends BaseActivity
        implements ScreenshotAdapter.OnScreenshotClickListener {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Main-thread handler used by the screenshot auto-scroll; startAutoScroll and onDestroy clear
     * every message on it, so work that must outlive those calls is posted on a different Handler
     * (see applyTheme).
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Abbreviates counts to one decimal: 1,234 gives 1.2K and 2,500,000 gives 2.5M; below 1,000,
     * including zero and negatives, the number is printed as is. String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    public static String formatCount(int n) {
        if (n >= 1_000_000) return String.format("%.1fM", n / 1_000_000.0);
        if (n >= 1_000) return String.format("%.1fK", n / 1_000.0);
        return String.valueOf(n);
    }

    /**
     * Self-reference handed to helpers and callbacks that need this activity as a Context.
     */
    public ThemePreviewActivity activity;
    public JarvisTheme theme;
    public FrameLayout rootLayout;
    public ImageView blurredBackground;
    public TextView themeNameView;
    public TextView testBadge;
    public TextView categoryBadge;
    public TextView downloadCountView;

    public TextView downloadButton;
    public TextView tryOnButton;
    public ShimmerFrameLayout downloadShimmer;
    
    public RecyclerView screenshotsRecycler;
    
    // Loading overlay UI
    public FrameLayout loadingOverlay;

    public BoltWaveProgressView progressView;
    public TextView progressText;
    
    public LinearLayout dotsIndicator;
    public ArrayList<ImageView> dotViews;
    /**
     * Index of the current screenshot page; starts at 0, matching the first dot that buildDots
     * highlights.
     */
    public int screenshotIndex = 0;

    // Applying theme progress dialog
    public AlertDialog applyingDialog;
    public TextView applyingText;
    
    // Apply the installed theme once when the screen is opened with "apply_on_arrival".
    public boolean applyOnArrival;

    // Screenshot viewer state
    public java.util.List<String> screenshotUrls;

    public ScreenshotAdapter screenshotAdapter;

    /**
     * When set, the next onResume clears it and calls returnToMain.
     */
    public boolean pendingMainLaunch = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_theme_preview);
        AnalyticsLogger.logScreenView(this, "ThemePreview");
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat ctl = new WindowInsetsControllerCompat(window, decorView);
        // Hide the system bars
        ctl.hide(7);
        ctl.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // Only honoured on a fresh start: after a recreation savedInstanceState is non-null, so a
        // rotation does not apply the theme a second time.
        applyOnArrival = savedInstanceState == null
                && getIntent().getBooleanExtra("apply_on_arrival", false);

        theme = (JarvisTheme) getIntent().getSerializableExtra("extra_theme");
        // Without a theme nothing below can be bound, so the screen closes after a short toast and
        // the view fields stay null.
        if (theme == null) {
            Toast.makeText(this, getString(R.string.theme_not_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Debug log of the theme's data
        android.util.Log.i("THEME_DATA_LOG", "===========================================");
        android.util.Log.i("THEME_DATA_LOG", "Theme Name: " + theme.getName());
        android.util.Log.i("THEME_DATA_LOG", "Theme ID: " + theme.getId());
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            android.util.Log.i("THEME_DATA_LOG", "Theme JSON: " + gson.toJson(theme));
        } catch (Exception e) {
            android.util.Log.e("THEME_DATA_LOG", "Error serializing theme json", e);
        }
        android.util.Log.i("THEME_DATA_LOG", "===========================================");

        rootLayout = findViewById(R.id.rootLayout);
        blurredBackground = findViewById(R.id.blurredBackground);
        themeNameView = findViewById(R.id.themeName);
        testBadge = findViewById(R.id.testBadge);
        categoryBadge = findViewById(R.id.categoryBadge);
        downloadCountView = findViewById(R.id.downloadCount);

        downloadButton = findViewById(R.id.downloadButton);
        tryOnButton = findViewById(R.id.tryOnButton);
        ImageView deleteButton = findViewById(R.id.deleteButton);
        downloadShimmer = findViewById(R.id.downloadShimmer);
        screenshotsRecycler = findViewById(R.id.screenshotsRecyclerView);
        loadingOverlay = findViewById(R.id.loadingOverlay);

        progressView = findViewById(R.id.progressView);
        progressText = findViewById(R.id.progressText);
        
        dotsIndicator = findViewById(R.id.dotsIndicator);
        ImageView backButton = findViewById(R.id.backButton);

        themeNameView.setTypeface(ThemeUtils.getAppTypeface(activity));
        downloadButton.setTypeface(ThemeUtils.getAppTypeface(activity));
        tryOnButton.setTypeface(ThemeUtils.getAppTypeface(activity));

        backButton.setOnClickListener(v -> finish());
        // Initial handler only; refreshActionButtons replaces it further down with one that
        // matches the theme's state.
        downloadButton.setOnClickListener(new ThemePreviewClickListener(this, 1));

        // Setup screenshots recycler: horizontal pager with snap
        LinearLayoutManager ssLm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        screenshotsRecycler.setLayoutManager(ssLm);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(screenshotsRecycler);
        screenshotsRecycler.addOnScrollListener(new ScreenshotScrollListener(this, snapHelper, ssLm, 1));

        // Apply window insets to the root layout.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(this));

        themeNameView.setText(theme.getName());
        android.util.Log.d("ThemePreviewActivity", "Home Widget: " + theme.getHomeWidget());

        categoryBadge.setText(theme.getCategory());

        int dlCount = theme.getDownloadCount();
        downloadCountView.setText(formatCount(dlCount) + " downloads");

        if (theme.isTestMode()) {
            testBadge.setVisibility(View.VISIBLE);
        }

        refreshActionButtons();
        // The flag is cleared at once so this runs a single time. The apply is posted to
        // rootLayout so it runs on a later main-loop turn rather than inside onCreate. A theme
        // that is not installed as a directory, or not entitled, triggers a launcher restart
        // instead.
        if (applyOnArrival) {
            applyOnArrival = false;
            // Apply the installed theme right away; otherwise restart the launcher.
            File installedDir = PremiumThemeLook.installedDir(activity, theme);
            if (installedDir.isDirectory() && PremiumThemeLook.isEntitled(activity, theme)) {
                rootLayout.post(new TaskRunnable2(this, 11, installedDir));
            } else {
                ThemeManager.restartLauncher(this);
            }
        }

        // Load the full thumbnail
        String bgUrl = theme.getFullThumbUrl(System.getProperty("jarvis.themes.url", "https://cdn.example/"));
        // The thumbnail request is skipped when the theme yields no full-thumbnail URL.
        if (bgUrl != null) {
            RequestBuilder<android.graphics.Bitmap> request = Glide.with(activity)
                    .asBitmap()
                    .load(bgUrl);
            request.into(new ThumbnailLoadListener(this, 1));
        }
        // Load screenshots gallery (or fallback to single thumbnail)
        java.util.List<String> ss = theme.getScreenshots();
        // A null or empty screenshot list falls back to the single thumbnail path, giving one
        // page, one dot and no auto-scroll.
        if (ss != null && !ss.isEmpty()) {
            screenshotUrls = ss;
            // The adapter gets the same base URL, read from the "jarvis.themes.url" system
            // property with a fixed default, that the full-screen viewer prepends to relative
            // paths.
            screenshotAdapter = new ScreenshotAdapter(activity, ss, System.getProperty("jarvis.themes.url", "https://cdn.example/"), theme.getColor1(), this);
            screenshotsRecycler.setAdapter(screenshotAdapter);
            buildDots(ss.size());
            startAutoScroll();
        } else {
            java.util.ArrayList<String> fallback = new java.util.ArrayList<>();
            fallback.add(theme.getThumbPath());
            screenshotUrls = fallback;
            screenshotAdapter = new ScreenshotAdapter(activity, fallback, System.getProperty("jarvis.themes.url", "https://cdn.example/"), theme.getColor1(), this);
            screenshotsRecycler.setAdapter(screenshotAdapter);
            buildDots(1);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops pending auto-scroll posts so no callback touches views after destroy; the delayed
        // apply task from applyTheme sits on its own Handler and is not removed here.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPause() {
        // The shimmer runs only while the screen is visible; onResume restarts it.
        if (downloadShimmer != null) downloadShimmer.stopShimmer();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (downloadShimmer != null) downloadShimmer.startShimmer();
        // Re-evaluated on every resume so the button reflects a purchase or download finished on
        // another screen; the null checks cover a run where onCreate returned before binding
        // views.
        if (theme != null && downloadButton != null) refreshActionButtons();
        if (pendingMainLaunch) {
            pendingMainLaunch = false;
            returnToMain();
        }
    }

    // ═══ Screenshot Fullscreen Viewer ═══

    @Override
    public final void onScreenshotClick(int position) {
        // Invalid positions or a closing activity end the call before any dialog is built, so a
        // late click cannot open a window on a finishing activity.
        ThemeUtils.resetPressState(downloadButton);
        List<String> ssUrls = screenshotUrls;
        if (ssUrls == null || position < 0 || position >= ssUrls.size()) return;
        if (isFinishing() || isDestroyed()) return;

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout viewLayout = new FrameLayout(activity);
        viewLayout.setBackgroundColor(Color.BLACK);

        ImageView fullImage = new ImageView(activity);
        fullImage.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        fullImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        String url = ssUrls.get(position);
        if (!url.startsWith("http") && !url.startsWith("android.resource") && !url.startsWith("file://")) {
            url = System.getProperty("jarvis.themes.url", "https://cdn.example/") + url;
        }
        Glide.with(activity).load(url).into(fullImage);
        viewLayout.addView(fullImage);

        // Close button (top right)
        ImageView closeBtn = new ImageView(activity);
        // Sizes are dp converted to pixels with truncation; at density 2.75 the button is 110 px
        // square, the margins are 44 px and the inner padding set below is 22 px.
        int btnSize = (int) (40 * getResources().getDisplayMetrics().density);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        btnParams.gravity = Gravity.TOP | Gravity.END;
        btnParams.setMargins(0, padding, padding, 0);
        closeBtn.setLayoutParams(btnParams);
        closeBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeBtn.setColorFilter(Color.WHITE);
        GradientDrawable circleBg = new GradientDrawable();
        // Half-transparent black circle behind the white close icon.
        circleBg.setColor(Color.parseColor("#80000000"));
        circleBg.setShape(GradientDrawable.OVAL);
        closeBtn.setBackground(circleBg);
        int btnPad = (int) (8 * getResources().getDisplayMetrics().density);
        closeBtn.setPadding(btnPad, btnPad, btnPad, btnPad);
        closeBtn.setOnClickListener(new DismissClickListener(dialog, 3));
        viewLayout.addView(closeBtn);

        dialog.setContentView(viewLayout);
        dialog.show();
    }

    /**
     * Rebuilds the row from scratch: old dots are removed and dotViews is replaced, so a new count
     * leaves no stale dots. Each dot is a square of the _6sdp dimension with _4sdp margins on both
     * sides, and the first one is highlighted.
     */
    public final void buildDots(int count) {
        dotsIndicator.removeAllViews();
        dotViews = new ArrayList<>();
        int sizePx = (int) getResources().getDimension(R.dimen._6sdp);
        int marginPx = (int) getResources().getDimension(R.dimen._4sdp);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizePx, sizePx);
            lp.setMargins(marginPx, 0, marginPx, 0);
            dot.setLayoutParams(lp);
            dotsIndicator.addView(dot);
            dotViews.add(dot);
        }
        updateDots(0);
    }

    public final void updateDots(int active) {
        // Returns early if buildDots has not run yet. Every dot gets a fresh drawable: the active
        // one takes the theme's first color and the rest take the strong border color, so an
        // out-of-range index leaves all dots inactive.
        if (dotViews == null) return;
        for (int i = 0; i < dotViews.size(); i++) {
            ImageView dot = dotViews.get(i);
            GradientDrawable circle = StringUtils.createDotDrawable(1);
            if (i == active) {
                circle.setColor(theme.getColor1());
            } else {
                circle.setColor(activity.getColor(R.color.ds_border_strong));
            }
            dot.setImageDrawable(circle);
        }
    }

    public final void startAutoScroll() {
        // Clearing every message on mainHandler first leaves only the step posted here pending, so
        // repeated calls do not stack timers. With zero or one page nothing is scheduled;
        // otherwise the next step runs after 3 seconds.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        if (screenshotAdapter == null || screenshotAdapter.getItemCount() <= 1) return;
        mainHandler.postDelayed(new TaskRunnable4(20, this), 3000);
    }

    public final void applyWithIconChoice(File file, boolean justDownloaded) {
        // When line icons are offered, the apply is handed to the chooser dialog through a task
        // holding the file, and this method returns without applying. If the activity is closing,
        // no dialog appears and nothing is applied.
        if (PremiumThemeLook.shouldOfferLineIcons(activity, theme)) {
            String name = theme.getName();
            TaskDispatcher task = new TaskDispatcher(this, 23, file);
            if (!isFinishing() && !isDestroyed()) {
                new ThemeIconsChooserDialog(this, name, justDownloaded, task).show();
            }
            return;
        }
        applyTheme(file, false);
    }

    public final void applyTheme(File file, boolean justDownloaded) {
        // The progress dialog is created once and reused across calls, and the user cannot cancel
        // it. On API 31 and later its window blurs what lies behind it; earlier versions dim it to
        // 60%.
        if (!isFinishing() && !isDestroyed()) {
            if (applyingDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_applying_theme, null);
                applyingText = (TextView) dialogView.findViewById(R.id.applying_text);
                builder.setView(dialogView);
                builder.setCancelable(false);
                applyingDialog = builder.create();
                if (applyingDialog.getWindow() != null) {
                    applyingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    applyingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (Build.VERSION.SDK_INT >= 31) {
                        applyingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                        WindowManager.LayoutParams attributes = applyingDialog.getWindow().getAttributes();
                        CallbackHelper.setBlurBehindRadius(attributes);
                        applyingDialog.getWindow().setAttributes(attributes);
                    } else {
                        applyingDialog.getWindow().setDimAmount(0.6F);
                    }
                }
            }
            applyingText.setText(R.string.applying_theme);
            applyingDialog.show();
        }
        // Posted two seconds later whether or not the dialog was shown, on a new main-thread
        // Handler, so the clearing of mainHandler in startAutoScroll or onDestroy does not remove
        // it.
        new Handler(Looper.getMainLooper()).postDelayed(new ThemeTask(this, file, justDownloaded), 2000L);
    }

    public final void refreshActionButtons() {
        // Branch order matters. The local test theme always gets the local-apply action. A missing
        // entitlement then shows unlock before install state is checked, so an installed but
        // unentitled theme still shows unlock. An installed directory gives apply, and anything
        // else gives download.
        File installedDir = PremiumThemeLook.installedDir(activity, theme);
        if ("local_test_theme".equals(theme.getId())) {
            downloadButton.setText(getString(R.string.apply_local_theme_button));
            downloadButton.setOnClickListener(new ThemePreviewClickListener(this, 2));
        } else if (!PremiumThemeLook.isEntitled(activity, theme)) {
            downloadButton.setText(R.string.unlock_theme);
            downloadButton.setOnClickListener(new ThemePreviewClickListener(this, 3));
        } else if (installedDir.isDirectory()) {
            downloadButton.setText(R.string.apply_theme);
            downloadButton.setOnClickListener(new ThemePreviewClickListener2(this, installedDir, 1));
        } else {
            downloadButton.setText(R.string.download_theme);
            downloadButton.setOnClickListener(new ThemePreviewClickListener(this, 4));
        }
        ThemeManager manager = ThemeManager.getInstance(activity);
        // Hide "Try on" when this theme is already active or is the local test theme.
        boolean hideTryOn = manager.isCustomThemeActive() && theme.getId().equals(manager.getStoredThemeId())
                || "local_test_theme".equals(theme.getId());
        tryOnButton.setVisibility(hideTryOn ? View.GONE : View.VISIBLE);
        // Re-enabled on every refresh and given a fresh listener, whether or not it is visible.
        tryOnButton.setEnabled(true);
        tryOnButton.setOnClickListener(new ThemePreviewClickListener(this, 5));
    }

    public final void startDownload(Consumer consumer) {
        // The overlay, bar and label are reset to 0% before work starts, so a repeat download does
        // not show the previous percentage. The download then runs on a new background thread with
        // the given consumer.
        loadingOverlay.setVisibility(View.VISIBLE);
        Toast.makeText(activity, R.string.downloading_theme, Toast.LENGTH_SHORT).show();
        BoltWaveProgressView progress = progressView;
        if (progress != null) {
            progress.setProgress(0);
        }
        TextView percentText = progressText;
        if (percentText != null) {
            percentText.setText("0%");
        }
        new Thread(new TaskRunnable2(this, 9, consumer)).start();
    }

    public final void onDownloadClicked() {
        // Unentitled users go to the billing page instead; on return, onResume runs
        // refreshActionButtons again.
        if (!PremiumThemeLook.isEntitled(activity, theme)) {
            startActivity(new Intent(activity, NewBillingPage.class));
            return;
        }
        startDownload(new ThemeResultConsumer(0, this));
    }

    public final void returnToMain() {
        // The applying dialog is dismissed first so its window is not left attached when this
        // activity finishes.
        Dialog dialog = applyingDialog;
        if (dialog != null && dialog.isShowing()) {
            applyingDialog.dismiss();
        }
        Intent intent = new Intent(activity, MainActivity.class);
        // These flags start MainActivity in a fresh task with the old task cleared, and
        // finishAffinity closes this activity's affinity group, so back does not lead here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }
}
