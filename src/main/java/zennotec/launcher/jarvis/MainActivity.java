/*
 * Runs the launcher's home screen. onCreate builds the window, a horizontal ViewPager2 of home
 * pages fed by HomePagerAdapter, an all-apps bottom sheet, a top drag panel holding a
 * SearchFragment, an edge quick panel and layered backgrounds, then registers receivers and starts
 * the update, review and billing checks. Views such as rootLayout, viewPager, allAppsContainer and
 * motionBackground, plus the HomeFragment statics, live in static fields so other classes and the
 * static helpers here can reach them. onResume re-reads preferences to rebuild the background, the
 * preview banners and the default-home and rate prompts, and onNewIntent turns each Home press
 * into closing open layers or returning to the landing page. dispatchTouchEvent wraps every touch
 * to drive a long-press pulse effect and a double-tap-to-lock detector.
 */
package zennotec.launcher.jarvis;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.category.CategoryGridAdapter;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.drag.DragLayer;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.recievers.AppListener;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.statusbar.JarvisStatusBarView;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.PremiumThemeLook;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.ThemePanoramaView;
import zennotec.launcher.jarvis.themes.studio.ThemeStudioController;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewSession;
import zennotec.launcher.jarvis.ui.effects.TouchPulseView;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;
import zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout;
import zennotec.launcher.jarvis.utils.GatedDragTopLayout;
import zennotec.launcher.jarvis.utils.MotionBackgroundView;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTransformer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.ActionDialog;
import unnamed.Dialog2;
import unnamed.AllAppsFragment;
import unnamed.AppHelpers;
import unnamed.AppCategoryUtils;
import unnamed.AppMenuUtils;
import unnamed.AppUpdateListener;
import unnamed.BackPressCallback;
import unnamed.BackgroundTask3;
import unnamed.BannerClickListener;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.BatteryLevelReceiver;
import unnamed.BillingListener;
import unnamed.BillingManager;
import unnamed.BroadcastHub;
import unnamed.BroadcastListener;
import unnamed.CacheConstants;
import unnamed.CallbackHelper;
import unnamed.CategoryFragment;
import unnamed.ChildWidthRunnable;
import unnamed.ClickActionListener;
import unnamed.ClickActionListener3;
import unnamed.ClickActionListener4;
import unnamed.ClickHandler;
import unnamed.ClickSlopTouchListener;
import unnamed.CompatUtils;
import unnamed.ConsumeTouchListener;
import unnamed.DefaultHomeDismissListener;
import unnamed.DelayedActionRunnable;
import unnamed.DensityUtils;
import unnamed.DisplayHelper;
import unnamed.DragController;
import unnamed.EdgeShadowDrawable;
import unnamed.FlagClickListener;
import unnamed.HomeFragment;
import unnamed.HomePagerAdapter;
import unnamed.HomePanelGate;
import unnamed.IconLoader2;
import unnamed.IconSyncRunnable;
import unnamed.LauncherHelpers;
import unnamed.LayoutChangeDispatcher;
import unnamed.LiveBackgroundManager;
import unnamed.LongPressPulse;
import unnamed.MainActivityListener;
import unnamed.MainActivityTask;
import unnamed.MiscUtils;
import unnamed.PaddingInsetsListener;
import unnamed.PageChangeDispatcher;
import unnamed.PageConfigManager;
import unnamed.PageListener;
import unnamed.PageTransformerAdapter;
import unnamed.PagingTouchInterceptor;
import unnamed.PreviewCancelListener;
import unnamed.PreviewClickListener;
import unnamed.PulseAnimatorListener;
import unnamed.ScreenLockHelper;
import unnamed.SearchFragment;
import unnamed.SettingsClickListener2;
import unnamed.SheetStateListener;
import unnamed.SoundPoolLoadListener;
import unnamed.TaggedHolder;
import unnamed.TaskRunnable6;
import unnamed.ThemeUtils;
import unnamed.TimeWeatherWidget;
import unnamed.TouchTracker;
import unnamed.ViewActionRunnable;
import unnamed.ViewCache;
import unnamed.ViewUtils;
import unnamed.WidgetHostSync;
import unnamed.WidgetOption;
import unnamed.WidgetPageFragment;
import unnamed.WidgetPreviewClickListener;

// Primary launcher home screen activity.
public class MainActivity extends BaseActivity {
    /**
     * Content root of activity_main. It is static so other classes can reach it, and
     * applyThemeAndBars replaces its background each time it runs.
     */
    public static ConstraintLayout rootLayout;
    /**
     * Set to the most recently created activity in onCreate; nothing in this class resets it.
     */
    public static MainActivity instance;

    /**
     * The whole tag must match: an f, an optional minus sign and digits, so f0 or f-1 match while
     * f12a or a plain word do not. removeStaleFragments removes only fragments whose tag matches
     * this.
     */
    public static final Pattern fragmentTagPattern = Pattern.compile("f-?\\d+");

    /**
     * One-shot latch for ensureChildWidths. Once set, later passes that find an empty page child
     * fall back to requestLayout instead of calling notifyDataSetChanged again; nothing in this
     * class resets it.
     */
    public boolean adapterRefreshed;
    public JarvisStatusBarView statusBarView;
    public static RelativeLayout allAppsContainer;
    /**
     * Behavior of drag_layout, the all-apps sheet. It is also published as
     * ScreenLockHelper.allAppsSheet, and onDestroy clears that static only if it still points at
     * this instance.
     */
    public BottomSheetBehavior bottomSheet;
    public SheetStateListener bottomSheetCallback;
    public View dragLayout;
    public View dragToPlayView;
    public static ViewPager2 viewPager;

    public HomePagerAdapter pagerAdapter;

    /**
     * Display height in pixels, refreshed in onConfigurationChanged. applyDragProgress uses 10% of
     * it as the drawer's resting vertical offset.
     */
    public int screenHeightPx;

    /**
     * Content width from ViewUtils.getContentWidth. applyDragProgress moves the bottom arrows by
     * up to half of it.
     */
    public int pageWidth;
    public static MotionBackgroundView motionBackground;
    public FrameLayout liveBackgroundContainer;
    public BaseLiveBackground liveBackground;

    public EdgeQuickPanelLayout quickPanel;
    public AppListener appListener;
    public AppUpdateManager appUpdateManager;
    public RelativeLayout wallDullLayout;
    public BatteryLevelReceiver batteryReceiver;
    /**
     * Edge shadow drawn on the pager overlay only while updatePagerPadding centres the pages with
     * side padding, and null otherwise. Its presence is compared with the wanted state so that
     * redundant rebuilds are skipped.
     */
    public EdgeShadowDrawable wallpaperOverlay;
    public SharedPreferences prefs;
    public AppWidgetHost appWidgetHost;

    public AppWidgetManager appWidgetManager;

    public TouchTracker doubleTapDetector;
    /**
     * Boxed, so null means applyThemeAndBars has not run yet. onResume compares it with the
     * current wallpaper flag and reapplies the theme only when the two differ.
     */
    public Boolean cachedWallpaperFlag;
    public DragTopLayout.PanelListener topDragListener;

    /**
     * Alias for this, set first in onCreate; code that reads it before onCreate sees null.
     */
    public MainActivity self;
    public DragController dragLayerController;

    /**
     * Reloaded from the swipe_down_to_search preference in applyThemeAndBars. updateDragLayoutGate
     * enables touch on the top panel only while this is true and the page is scrolled to the top.
     */
    public static boolean swipeDownToSearch = true;

    /**
     * Uptime of the first Home intent since the last onStop. onNewIntent measures every later
     * press against this one value, because it is not updated on those presses.
     */
    public long lastHomePressTime;

    /**
     * True until the first Home intent after onStop, and onStop sets it back, so every return to
     * the home screen starts a fresh press sequence.
     */
    public boolean firstHomeIntent = true;

    /**
     * True between onResume and onPause. refreshBackground starts a newly built live background's
     * animation only while this is set.
     */
    public boolean resumed = false;
    public boolean iconSyncRunning = false;
    /**
     * elapsedRealtime of the last entitlement check made from onResume. It is static, so the 30
     * minute throttle spans activity instances in the same process.
     */
    public static long lastSyncTime;

    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered with the AppUpdateManager in onCreate and unregistered in onDestroy, so the same
     * instance must serve both calls.
     */
    public final AppUpdateListener appUpdateListener = new AppUpdateListener(0, this);

    /**
     * Keys are the strings saved under 'homesliding' and must stay stable; the map keeps insertion
     * order.
     */
    public static final LinkedHashMap<String, Class<? extends ABaseTransformer>> transformerClasses =
            new LinkedHashMap<>();

    static {
        // DefaultTransformer comes first. applyPageTransformer also falls back to it for any
        // unknown saved name and treats it as having no transformer at all.
        transformerClasses.put("DefaultTransformer", DefaultTransformer.class);
        transformerClasses.put("AccordionTransformer", AccordionTransformer.class);
        transformerClasses.put("BackgroundToForegroundTransformer", BackgroundToForegroundTransformer.class);
        transformerClasses.put("CubeInTransformer", CubeInTransformer.class);
        transformerClasses.put("CubeOutTransformer", CubeOutTransformer.class);
        transformerClasses.put("DepthPageTransformer", DepthPageTransformer.class);
        transformerClasses.put("FlipHorizontalTransformer", FlipHorizontalTransformer.class);
        transformerClasses.put("FlipVerticalTransformer", FlipVerticalTransformer.class);
        transformerClasses.put("ForegroundToBackgroundTransformer", ForegroundToBackgroundTransformer.class);
        transformerClasses.put("RotateDownTransformer", RotateDownTransformer.class);
        transformerClasses.put("RotateUpTransformer", RotateUpTransformer.class);
        transformerClasses.put("ScaleInOutTransformer", ScaleInOutTransformer.class);
        transformerClasses.put("StackTransformer", StackTransformer.class);
        transformerClasses.put("TabletTransformer", TabletTransformer.class);
        transformerClasses.put("ZoomInTransformer", ZoomInTransformer.class);
        transformerClasses.put("ZoomOutSlideTransformer", ZoomOutSlideTransformer.class);
        transformerClasses.put("ZoomOutTransformer", ZoomOutTransformer.class);
    }


    /**
     * Rebuilds the pager's page transformer from the homesliding preference in Mypref. The saved
     * name is looked up in transformerClasses with DefaultTransformer as the fallback, and a fresh
     * instance is made by reflection on each call. It returns at once while the static viewPager
     * is unbound, so calls made before onCreate reaches the pager change nothing.
     */
    public static void applyPageTransformer(Context ctx) {
        if (viewPager == null || ctx == null) return;

        SharedPreferences prefs = ctx.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        String savedName = prefs.getString("homesliding", "DefaultTransformer");

        Class<? extends ABaseTransformer> cls =
                transformerClasses.get(savedName);

        if (cls == null) {
            cls = DefaultTransformer.class;
        }

        // Only screen size class 3 gets a 20 dp page margin; at a density of 2.0 that is 40 px.
        // Every other class gets 0 and no margin transformer.
        int pageMarginPx = (ViewUtils.getScreenSizeClass(ctx) == 3)
                ? Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20,
                ctx.getResources().getDisplayMetrics()))
                : 0;

        try {
            ABaseTransformer t = cls.newInstance();
            // With a page margin only the margin transformer is applied.
            boolean skipTransformer = t instanceof DefaultTransformer || pageMarginPx > 0;

            // Worked cases: DefaultTransformer without a margin sets null. A saved
            // CubeOutTransformer without a margin gives a chain with only the adapted
            // CubeOutTransformer. The same choice on a class-3 screen at density 2.0 gives a chain
            // with only MarginPageTransformer(40).
            if (skipTransformer && pageMarginPx <= 0) {
                viewPager.setPageTransformer(null);
            } else {
                CompositePageTransformer chain = new CompositePageTransformer();
                if (pageMarginPx > 0) {
                    chain.addTransformer(new MarginPageTransformer(pageMarginPx));
                }
                if (!skipTransformer) {
                    chain.addTransformer(new PageTransformerAdapter(0, t));
                }
                viewPager.setPageTransformer(chain);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the gated top drag layout which vertical list belongs to the visible page, so it can
     * weigh a downward drag against that list's scroll. Widget and category pages supply their
     * recyclers and any other page clears the view. Nothing happens when
     * HomeFragment.dragTopLayout is not a GatedDragTopLayout.
     */
    public static void updateScrollableView(BaseFragment fragment) {
        DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
        if (!(dragTopLayout instanceof GatedDragTopLayout)) return;
        GatedDragTopLayout gated = (GatedDragTopLayout) dragTopLayout;
        if (fragment instanceof WidgetPageFragment) {
            gated.setCurrentPageScrollableView(((WidgetPageFragment) fragment).widgetRecycler);
        } else if (fragment instanceof CategoryFragment) {
            gated.setCurrentPageScrollableView(((CategoryFragment) fragment).recyclerView);
        } else {
            gated.setCurrentPageScrollableView(null);
        }
    }

    /**
     * Until onboarding_completed is saved, it posts a MainActivityTask 5 s later and returns
     * without observing. After onboarding it observes the unique work named orbit_icon_sync and
     * orbit_icon_sync_periodic, with the activity as lifecycle owner, so LiveData drops both
     * observers when the activity is destroyed. Each such call adds new observers, and
     * iconSyncRunning blocks this only while it is set.
     */
    public final void observeIconSync() {
        if (!MyApplication.getPrefs(self).getBoolean("onboarding_completed", false)) {
            new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 1), 5000);
            return;
        }
        if (iconSyncRunning) return;
        WorkManager.getInstance(this)
                .getWorkInfosForUniqueWorkLiveData("orbit_icon_sync")
                .observe(this, new MainActivityListener(this, 2));
        WorkManager.getInstance(this)
                .getWorkInfosForUniqueWorkLiveData("orbit_icon_sync_periodic")
                .observe(this, new MainActivityListener(this, 3));
    }

    /**
     * Shows, updates or hides the icon sync banner from the sync work states. first marks the
     * initial snapshot: there, only RUNNING work counts as active, while later calls count ENQUEUED
     * and RUNNING.
     */
    public final void updateIconSyncNotification(List<WorkInfo> work, boolean first) {
        // Nothing changes while iconSyncRunning is set or while the layout has no icon_sync_notif
        // view.
        if (iconSyncRunning) return;
        View banner = findViewById(zennotec.launcher.jarvis.R.id.icon_sync_notif);
        if (banner == null) return;

        boolean active = false;
        boolean completed = false;
        // -1 marks unknown progress; with it the banner shows the pending text and an empty bar
        // instead of a count.
        int downloaded = -1;
        int total = -1;

        if (work != null) {
            for (WorkInfo w : work) {
                // Only running entries carry progress; if several do, the last one in the list
                // wins. Missing or non-integer values become -1.
                if (w.getState() == WorkInfo.State.RUNNING) {
                    Object d = w.getProgress().getKeyValueMap().get("downloaded");
                    Object t = w.getProgress().getKeyValueMap().get("total");
                    downloaded = d instanceof Integer ? (Integer) d : -1;
                    total = t instanceof Integer ? (Integer) t : -1;
                }
                boolean isActive = first ? w.getState() == WorkInfo.State.RUNNING : (w.getState() == WorkInfo.State.RUNNING || w.getState() == WorkInfo.State.ENQUEUED);
                if (isActive) active = true;
                // Any SUCCEEDED entry marks completion, but active still wins: the branch below
                // checks it first, so the banner stays while other work runs.
                if (w.getState() == WorkInfo.State.SUCCEEDED) completed = true;
            }
        }

        // The 250 ms fade-in runs only when the banner was not already visible, so repeated
        // updates just refresh its text and bar.
        if (active) {
            if (banner.getVisibility() != View.VISIBLE) {
                banner.setVisibility(View.VISIBLE);
                banner.setAlpha(0f);
                banner.animate().alpha(1f).setDuration(250).start();
            }
            TextView subtitle = banner.findViewById(zennotec.launcher.jarvis.R.id.notif_subtitle);
            ProgressBar progress = banner.findViewById(zennotec.launcher.jarvis.R.id.notif_progress);
            if (subtitle != null && progress != null) {
                if (total > 0 && downloaded >= 0) {
                    subtitle.setText(downloaded + " of " + total);
                    // Computed in long so large counts cannot overflow, then clamped to 0..100.
                    // For example, 37 of 120 gives 3700/120 = 30, and a downloaded count above
                    // total is capped at 100.
                    int pct = (int) (100L * downloaded / total);
                    progress.setProgress(Math.min(100, Math.max(0, pct)), true);
                } else {
                    subtitle.setText(zennotec.launcher.jarvis.R.string.icon_sync_notif_subtitle_pending);
                    progress.setProgress(0, true);
                }
            }
        } else {
            // With no active work a visible banner first has its bar filled to 100, then fades out
            // over 250 ms and runs its end action once the fade finishes.
            if (banner.getVisibility() == View.VISIBLE) {
                ProgressBar progress = banner.findViewById(zennotec.launcher.jarvis.R.id.notif_progress);
                if (progress != null) progress.setProgress(100, true);
                banner.animate()
                        .alpha(0f)
                        .setDuration(250)
                        .withEndAction(new ViewActionRunnable(9, banner))
                        .start();
            }
            // The chooser follow-up is scheduled only for a success seen after the first snapshot,
            // so a success already present when observation starts does not trigger it. It also
            // needs onboarding done and icon_sync_chooser_shown still false, and it runs 800 ms
            // later.
            if (completed && !first) {
                SharedPreferences prefs = MyApplication.getPrefs(self);
                boolean chooserShown = prefs.getBoolean("icon_sync_chooser_shown", false);
                boolean onboardingDone = MyApplication.getPrefs(self).getBoolean("onboarding_completed", false);
                if (!chooserShown && onboardingDone) {
                    new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 10), 800);
                }
            }
        }
    }

    /**
     * Pulses the view's scale from scaleFrom to scaleTo and back once per 1.5 s and repeats
     * forever. The set is kept in runningAnimators so that cancelAnimators can stop it, and
     * PulseAnimatorListener is given scaleFrom.
     */
    public final void pulseView(View view, float scaleFrom, float scaleTo) {
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, scaleTo, scaleFrom);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, scaleTo, scaleFrom);

        scaleUpX.setRepeatCount(ValueAnimator.INFINITE);
        scaleUpY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleUpX, scaleUpY);
        set.setDuration(1500);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new PulseAnimatorListener(view, scaleFrom));
        runningAnimators.add(set);
        set.start();
    }

    /**
     * Checks that the pager's RecyclerView lays out each page at the full inner width, and retries
     * on a later frame until it does. The target is the recycler width minus its horizontal
     * padding, or fallbackWidth before the first layout. On a miss it forces one adapter refresh
     * or requests layout, then posts ChildWidthRunnable with the same arguments. This method
     * itself stops only when rv is null or retries is 0 or below.
     */
    public final void ensureChildWidths(final RecyclerView rv, final int fallbackWidth, final int retries) {
        if (rv == null || retries <= 0) return;

        int rvWidth = rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
        if (rvWidth <= 0) rvWidth = fallbackWidth;
        int childCount = rv.getChildCount();
        // childCount > 1 is required: with 0 or 1 children the loop does nothing and the check
        // fails, so a lone laid-out page still leads to a retry.
        boolean allGood = childCount > 1;
        boolean empty = false;
        for (int i = 0; i < childCount; i++) {
            if (!allGood) break;
            View child = rv.getChildAt(i);
            // A child within 1 px of the target passes, but only if it is not an empty ViewGroup.
            // With a 1080 px recycler and no padding, a 1079 px child passes and a 1077 px child
            // fails.
            if (Math.abs(child.getWidth() - rvWidth) <= 1) {
                if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 0) {
                    allGood = false;
                    empty = true;
                }
            } else {
                allGood = false;
            }
        }
        if (allGood) return;

        if (empty && !adapterRefreshed) {
            adapterRefreshed = true;
            RecyclerView.Adapter<?> adapter = rv.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            rv.requestLayout();
        }
        rv.post(new ChildWidthRunnable(this, rv, fallbackWidth, retries, 2));
    }

    /**
     * Updated in onWindowFocusChanged. onNewIntent treats a Home press as a repeat action only
     * while the window has focus.
     */
    public boolean windowHasFocus;

    /**
     * Both hub receivers are registered in onCreate and unregistered in onDestroy, so the fields
     * must keep the same instances.
     */
    public final BroadcastListener appChangeReceiver = new BroadcastListener(this, 0);
    public final BroadcastListener liveBgReceiver = new BroadcastListener(this, 1);

    /**
     * Rebuilds the backdrop layers in two stages: first the theme panorama view, then the live
     * background in liveBackgroundContainer. The panorama source is a premium try-on backdrop if
     * there is one; otherwise it is the skin panorama, but only while the system wallpaper id
     * still equals the saved theme_wallpaper_id. It runs from onCreate and every onResume and
     * returns at once for a finishing or destroyed activity.
     */
    public final void refreshBackground() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        boolean hasPanorama = false;
        ThemePanoramaView panoramaView = findViewById(R.id.themePanorama);
        if (panoramaView != null) {
            panoramaView.bindHost(rootLayout);
            ThemeManager themeManager = ThemeManager.getInstance(this);
            Theme theme = themeManager.getCurrentTheme();
            String premiumBackdrop = ThemePreviewSession.isPremium(this)
                    ? PremiumThemeLook.tryOnBackdrop(theme) : null;
            String panorama = premiumBackdrop;
            if (premiumBackdrop == null && theme != null && theme.skin != null
                    && !themeManager.isManualWallpaperActive()) {
                SharedPreferences themePrefs = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                int appliedWallpaperId = themePrefs.getInt("theme_wallpaper_id", -1);
                // Any RuntimeException from the wallpaper id lookup leaves panorama at its earlier
                // value, null on this path, and leaves the manual-wallpaper flag unchanged.
                try {
                    int currentWallpaperId = WallpaperManager.getInstance(this)
                            .getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                    // A saved id of 0 or -1 matches neither branch, so a missing preference
                    // neither shows the skin panorama nor marks the wallpaper as manual. A
                    // different positive id sets the manual-wallpaper flag that the enclosing
                    // condition checks.
                    if (appliedWallpaperId > 0 && currentWallpaperId == appliedWallpaperId) {
                        panorama = theme.skin.panorama;
                    } else if (appliedWallpaperId > 0 && currentWallpaperId != appliedWallpaperId) {
                        themeManager.setManualWallpaperActive(true);
                    }
                } catch (RuntimeException ignored) {
                }
            }
            // The overlay is used only when the chosen source equals the skin's own panorama
            // string; in any other case the overlay source is null.
            String overlay = panorama != null && theme != null && theme.skin != null
                    && panorama.equals(theme.skin.panorama) ? theme.skin.panoramaOverlay : null;
            panoramaView.setOverlaySource(overlay);
            panoramaView.setSource(panorama);
            // pageOffset starts at -1, meaning no scroll position has been seen yet; 0.5 centres
            // the panorama until the pager reports one.
            panoramaView.setPageOffset(pageOffset < 0f ? 0.5f : pageOffset);
            // Only a premium backdrop counts here. The plain skin panorama does not stop the live
            // background from being built below.
            hasPanorama = premiumBackdrop != null;
        }

        if (liveBackgroundContainer == null) return;
        // The previous live background is stopped and detached before a new one is built, so this
        // method never leaves two of them in the container.
        if (liveBackground != null) {
            liveBackground.stopAnimation();
            liveBackgroundContainer.removeView(liveBackground);
            liveBackground = null;
        }

        SharedPreferences bgPrefs = getSharedPreferences(
                "orbit_background_prefs", MODE_PRIVATE);
        int mode = bgPrefs.getInt(
                "key_background_mode", 0
        );
        // A scrim from ThemeUtils.withAlpha over the accent colour sits behind a premium backdrop
        // unless the current theme is itself a panorama theme. In every other case the container
        // background is cleared.
        liveBackgroundContainer.setBackground(
                hasPanorama && !PremiumThemeLook.isPanorama(ThemeManager.getInstance(this).getCurrentTheme())
                        ? new ColorDrawable(ThemeUtils.withAlpha(0x50000000,
                        ThemeUtils.getAccentColor(this))) : null);

        // No live background is created when the wallpaper flag is set, in background mode 2, or
        // while a premium backdrop shows; the scrim choice above still applies in those cases.
        if (ThemeUtils.isWallpaperFlagSet(this)) return;
        if (mode == 2 || hasPanorama) return;

        LiveBackgroundManager bgMgr = LiveBackgroundManager.getInstance(this);
        // A LiveBackgroundManager bg mode of 1 forces style 0; otherwise its stored style is used.
        int style = (bgMgr.getBgMode() == 1) ? 0 : bgMgr.getBgStyle();
        liveBackground = LiveBackgroundManager.createBackground(this, style);
        if (liveBackground != null) {
            // Index 0 puts it beneath the container's other children. It animates at once only
            // while resumed; otherwise the refreshBackground call in onResume builds and starts a
            // new one.
            liveBackgroundContainer.addView(liveBackground, 0,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
            if (resumed) {
                liveBackground.startAnimation();
            }
        }
    }

    /**
     * Static flag read by onNewIntent, onResume and onWindowFocusChanged. While it is true, the
     * Home-press handling, the default-home prompt and the search keyboard cleanup are skipped.
     */
    public static boolean onboardingActive = false;
    public FrameLayout onboardingOverlay;
    public ImageView onboardingHandIcon;
    public TextView onboardingText;
    public Button onboardingTestButton;
    public ImageView onboardingClose;
    /**
     * Makes each onboarding step's dismissal run once. The step handlers set it, and starting a
     * step, completing onboarding or resetting it clears it again.
     */
    public boolean onboardingDismissing = false;
    public final Handler onboardingHandler = new Handler(Looper.getMainLooper());
    public Runnable onboardingRunnable;
    /**
     * Infinite animators started for onboarding and pulses are added here; cancelAnimators is the
     * only method here that clears the list.
     */
    public final ArrayList<Animator> runningAnimators = new ArrayList<>();

    /**
     * Shows the first onboarding step. The hand and text are reset to visible and unshifted, then
     * a 1.5 s swipe loop moves the hand up 200 px while fading it and restarts from the bottom
     * each cycle. The follow-up DelayedActionRunnable is kept in onboardingRunnable so step
     * handlers can cancel it by reference. Nothing happens if the overlay view was not found.
     */
    public final void startOnboardingAnimation() {
        if (onboardingOverlay == null) return;

        onboardingActive = true;
        onboardingDismissing = false;
        onboardingOverlay.setVisibility(View.VISIBLE);
        onboardingHandIcon.setTranslationY(0f);
        onboardingHandIcon.setAlpha(1f);
        onboardingText.setAlpha(1f);
        onboardingHandIcon.setVisibility(View.VISIBLE);
        onboardingText.setVisibility(View.VISIBLE);

        // Upward swipe
        ObjectAnimator swipe = ObjectAnimator.ofPropertyValuesHolder(
                onboardingHandIcon,
                PropertyValuesHolder.ofFloat("translationY", 0f, -200f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        );
        swipe.setDuration(1500);
        swipe.setInterpolator(new AccelerateDecelerateInterpolator());
        swipe.setRepeatCount(ValueAnimator.INFINITE);
        swipe.setRepeatMode(ValueAnimator.RESTART);
        runningAnimators.add(swipe);
        swipe.start();

        // Schedule the next step
        onboardingRunnable = new DelayedActionRunnable(this, 1);
        onboardingHandler.postDelayed(onboardingRunnable, 5000);
    }

    /**
     * Removes every pending callback on onboardingHandler, then fades the text over 300 ms and
     * posts next after the same 300 ms, so the next step starts as the fade ends. The hand icon is
     * left alone; callers fade or cancel it themselves.
     */
    public final void hideOnboardingThen(Runnable next) {
        // 1. Fade out the text
        onboardingHandler.removeCallbacksAndMessages(null); // stop loop
        if (onboardingText != null) {
            onboardingText.animate().cancel();
            onboardingText.animate().alpha(0f).setDuration(300).start();
        }
        // 2. After fade-out completes, run next step

        onboardingHandler.postDelayed(next, 300);
    }

    /**
     * Ends the current step once: it returns if the overlay is missing, hidden or already
     * dismissing. It fades the hand and then the text, then runs DelayedActionRunnable code 4;
     * fadeOnboardingHandBottom differs only in running code 2.
     */
    public static void fadeOnboardingHandTop(MainActivity activity) {
        if (activity.onboardingOverlay == null
                || activity.onboardingOverlay.getVisibility() != View.VISIBLE
                || activity.onboardingDismissing) return;
        activity.onboardingDismissing = true;

        // stop the current step loop
        if (activity.onboardingHandler != null && activity.onboardingRunnable != null) {
            activity.onboardingHandler.removeCallbacks(activity.onboardingRunnable);
        }

        activity.onboardingHandIcon.animate().alpha(0f).setDuration(300).start();
        activity.hideOnboardingThen(new DelayedActionRunnable(activity, 4));
    }

    /**
     * Same once-only guard and fade sequence as fadeOnboardingHandTop, ending in
     * DelayedActionRunnable code 2.
     */
    public static void fadeOnboardingHandBottom(MainActivity activity) {
        if (activity.onboardingOverlay == null
                || activity.onboardingOverlay.getVisibility() != View.VISIBLE
                || activity.onboardingDismissing) return;
        activity.onboardingDismissing = true;

        // stop the current step loop
        if (activity.onboardingHandler != null && activity.onboardingRunnable != null) {
            activity.onboardingHandler.removeCallbacks(activity.onboardingRunnable);
        }

        activity.onboardingHandIcon.animate().alpha(0f).setDuration(300).start();
        activity.hideOnboardingThen(new DelayedActionRunnable(activity, 2));
    }

    // Closes the quick panel at once, without animation.
    public static void closeQuickPanel(MainActivity activity) {
        EdgeQuickPanelLayout quickPanel = activity.quickPanel;
        if (quickPanel != null && quickPanel.panelOpen && quickPanel.quickPanel != null) {
            // A running settle animation is cancelled first so it cannot move the panel again
            // after the snap.
            ValueAnimator slideAnimator = quickPanel.settleAnimator;
            if (slideAnimator != null) {
                slideAnimator.cancel();
                quickPanel.settleAnimator = null;
            }
            quickPanel.panelDragging = false;
            quickPanel.gestureActive = false;
            quickPanel.panelOpen = false;
            // Parking the panel one panel width to the right while INVISIBLE is the closed state;
            // the gesture flags were cleared above so a half-finished drag does not resume.
            quickPanel.quickPanel.setTranslationX(quickPanel.getPanelWidth());
            quickPanel.quickPanel.setVisibility(View.INVISIBLE);
            quickPanel.invalidate();
        }
    }

    /**
     * Switches the overlay to the assistant step: transparent background, hand icon hidden with
     * its image cleared, and the assistant prompt set at alpha 0. HomeFragment.assistantIcon, if
     * present, pulses between scale 1 and 1.2. Code 5 is posted after 1 s and code 6 after 5 s,
     * but only the second is kept in onboardingRunnable, so cancelling by reference leaves the
     * first. One ClickActionListener4 serves both the test button and the overlay.
     */
    public static void showAssistantOnboarding(MainActivity activity) {
        if (activity.onboardingOverlay == null) return;

        onboardingActive = true;
        activity.onboardingDismissing = false;
        activity.onboardingOverlay.setVisibility(View.VISIBLE);
        activity.onboardingOverlay.setBackgroundColor(Color.TRANSPARENT);
        activity.onboardingHandIcon.setVisibility(View.GONE);
        activity.onboardingHandIcon.setImageResource(0);
        activity.onboardingText.setText(activity.getString(R.string.onboarding_ai_voice_assistant));
        activity.onboardingText.setAlpha(0f);
        activity.onboardingText.setVisibility(View.VISIBLE);
        ShapeableImageView assistantIcon = HomeFragment.assistantIcon;
        if (assistantIcon != null) {
            activity.pulseView(assistantIcon, 1f, 1.2f);
        }
        Handler handler = activity.onboardingHandler;
        handler.postDelayed(new DelayedActionRunnable(activity, 5), 1000);
        activity.onboardingRunnable = new DelayedActionRunnable(activity, 6);
        handler.postDelayed(activity.onboardingRunnable, 5000);
        ClickActionListener4 stepListener = new ClickActionListener4(activity, 4);
        activity.onboardingTestButton.setOnClickListener(stepListener);
        activity.onboardingOverlay.setOnClickListener(stepListener);
    }

    /**
     * Aborts onboarding from any step. It clears both flags, drops queued onboarding callbacks,
     * stops the hand animation and the tracked animators, and hides the overlay. It then gives
     * input back by re-enabling pager swipes, collapsing the all-apps sheet and closing the top
     * panel with animation, and it does not save onboarding_completed.
     */
    public final void resetOnboarding() {
        onboardingActive = false;
        onboardingDismissing = false;

        onboardingHandler.removeCallbacksAndMessages(null);
        if (onboardingHandIcon != null) {
            onboardingHandIcon.animate().cancel();
        }
        cancelAnimators();

        if (onboardingOverlay != null) {
            onboardingOverlay.setVisibility(View.GONE);
        }

        // re-enable pager swipes + drag handle + clicks
        if (viewPager != null) viewPager.setUserInputEnabled(true);
        ScreenLockHelper.collapseSheet();
        if (HomeFragment.dragTopLayout != null) {
            HomeFragment.dragTopLayout.closeTopView(true);
        }

    }


    /**
     * The list is cleared first and a copy is walked, so cancel callbacks that start or register
     * animators during the loop cannot cause a ConcurrentModificationException.
     */
    public final void cancelAnimators() {
        ArrayList<Animator> snap = new ArrayList<>(runningAnimators);
        runningAnimators.clear();
        for (Animator anim : snap) {
            anim.cancel();
        }
    }

    /**
     * Finishes the first step. It uses the same once-only guard as the fade handlers but cancels
     * all tracked animators at once instead of fading the hand, then fades the text and runs
     * DelayedActionRunnable code 10 after 300 ms.
     */
    public static void onboardingStepOne(MainActivity activity) {
        // Only allow the first step to be dismissed once.
        if (activity.onboardingOverlay == null ||
                activity.onboardingOverlay.getVisibility() != View.VISIBLE ||
                activity.onboardingDismissing) {
            return;
        }
        activity.onboardingDismissing = true;

        // Stop the current-step animation loop.
        if (activity.onboardingHandler != null && activity.onboardingRunnable != null) {
            activity.onboardingHandler.removeCallbacks(activity.onboardingRunnable);
        }

        activity.cancelAnimators();
        activity.hideOnboardingThen(new DelayedActionRunnable(activity, 10));
    }

    /**
     * Mirror of onboardingStepOne for the second step, ending in DelayedActionRunnable code 7.
     */
    public static void onboardingStepTwo(MainActivity activity) {
        // Only allow the second step to be dismissed once.
        if (activity.onboardingOverlay == null ||
                activity.onboardingOverlay.getVisibility() != View.VISIBLE ||
                activity.onboardingDismissing) {
            return;
        }
        activity.onboardingDismissing = true;

        // Stop the current-step animation loop.
        if (activity.onboardingHandler != null && activity.onboardingRunnable != null) {
            activity.onboardingHandler.removeCallbacks(activity.onboardingRunnable);
        }

        activity.cancelAnimators();
        activity.hideOnboardingThen(new DelayedActionRunnable(activity, 7));
    }

    /**
     * Ends onboarding for good. After the once-only guard it cancels the pending step and the
     * animators and hides the overlay at once, without a fade. It then clears both flags, rebinds
     * the test button to ClickActionListener4 code 7, saves onboarding_completed and opens
     * SettingsPage2. observeIconSync, onCreate and the icon sync banner all read that saved flag.
     */
    public static void completeOnboarding(MainActivity activity) {
        if (activity.onboardingOverlay == null ||
                activity.onboardingOverlay.getVisibility() != View.VISIBLE ||
                activity.onboardingDismissing) {
            return;
        }
        activity.onboardingDismissing = true;

        // Stop any pending step.
        if (activity.onboardingHandler != null && activity.onboardingRunnable != null) {
            activity.onboardingHandler.removeCallbacks(activity.onboardingRunnable);
        }

        // Tear down animators and hide the overlay so the next action isn't blocked.
        activity.cancelAnimators();
        activity.onboardingOverlay.setVisibility(View.GONE);
        onboardingActive = false;
        activity.onboardingDismissing = false;

        if (activity.onboardingTestButton != null) {
            activity.onboardingTestButton.setOnClickListener(new ClickActionListener4(activity, 7));
        }

        activity.prefs.edit().putBoolean("onboarding_completed", true).apply();
        activity.startActivity(new Intent(activity, SettingsPage2.class));
    }


    /**
     * Enables touch on the top drag layout only while swipe-down-to-search is on and the current
     * page cannot scroll further up, as judged by isPagerAtTop. It does nothing before
     * HomeFragment.dragTopLayout is set.
     */
    public final void updateDragLayoutGate() {
        DragTopLayout dragL = HomeFragment.dragTopLayout;
        if (dragL == null) return;
        dragL.setTouchMode(swipeDownToSearch
                    && isPagerAtTop());
    }

    /**
     * Added to PageConfigManager in onCreate and removed in onDestroy; it is a field so the same
     * instance is removed.
     */
    public final PageListener pagerSelectionListener = new PageListener(this, 0);

    /**
     * Re-reads theme state and reapplies every theme-driven visual. LauncherHelpers flags are
     * refreshed, and views are invalidated only when glow, synthwave or pixel mode actually
     * changed. Background mode, swipe gate, root background, wallpaper flag cache, motion colours
     * and gradient, and bar icon tone follow in turn; reason is only logged. It needs
     * motionBackground and rootLayout, which onCreate binds before its own call.
     */
    public final void applyThemeAndBars(String reason) {
        boolean wasGlow = LauncherHelpers.glowModeEnabled;
        boolean wasSynth = LauncherHelpers.synthwaveActive;
        boolean wasPixel = LauncherHelpers.pixelActive;
        LauncherHelpers.updateThemeFlags(this);

        if (wasGlow != LauncherHelpers.glowModeEnabled
                || wasSynth != LauncherHelpers.synthwaveActive
                || wasPixel != LauncherHelpers.pixelActive) {
            LauncherHelpers.invalidateViews();
        }

        int bgMode = getSharedPreferences("orbit_background_prefs",
                Context.MODE_PRIVATE).getInt("key_background_mode", 0);

        // Modes 0 to 2 all hide motionBackground; modes 1 and 2 also call
        // ThemeUtils.applyBackgroundMode with false and true. Any other value leaves both
        // untouched.
        if (bgMode == 0) {
            motionBackground.setVisibility(View.GONE);
        } else if (bgMode == 1) {
            motionBackground.setVisibility(View.GONE);
            ThemeUtils.applyBackgroundMode(self, false);
        } else if (bgMode == 2) {
            motionBackground.setVisibility(View.GONE);
            ThemeUtils.applyBackgroundMode(self, true);
        }

        swipeDownToSearch = MyApplication.getPrefs(self).getBoolean("swipe_down_to_search", true);

        rootLayout.setBackground(ThemeUtils.getBackgroundDrawable(self));
        cachedWallpaperFlag = ThemeUtils.isWallpaperFlagSet(self);

        motionBackground.setParticleSpeedFactor(4.5f);

        // The stops use the base colour at alpha factors 0.10, 0.10, 0.10, 0.20 and 0.30 through
        // ThemeUtils.scaleAlpha, so the tint grows more opaque toward the far corner.
        int baseColor = ThemeUtils.getBaseColor(this);
        int accentColor = ThemeUtils.getParticleColor(this);
        motionBackground.setParticleColor(accentColor);
        motionBackground.startColor = ThemeUtils.scaleAlpha(0.10f, baseColor);
        motionBackground.secondColor = ThemeUtils.scaleAlpha(0.10f, baseColor);
        motionBackground.middleColor = ThemeUtils.scaleAlpha(0.10f, baseColor);
        motionBackground.fourthColor = ThemeUtils.scaleAlpha(0.20f, baseColor);
        motionBackground.endColor = ThemeUtils.scaleAlpha(0.30f, baseColor);
        int winWidth = motionBackground.getWidth();
        int winHeight = motionBackground.getHeight();
        // The gradient runs diagonally over 1.5 times the view size: on a 1080x2400 view it ends
        // at (1620, 3600), so the screen shows only part of it. The last colour is repeated so
        // that 0.85 to 1.0 is flat. Before the first layout the size is 0 and the gradient is
        // dropped until a later call.
        if (winWidth > 0 && winHeight > 0) {
            int[] colors = new int[]{
                    motionBackground.startColor,
                    motionBackground.secondColor,
                    motionBackground.middleColor,
                    motionBackground.fourthColor,
                    motionBackground.endColor,
                    motionBackground.endColor
            };
            float[] positions = new float[]{0.0f, 0.15f, 0.35f, 0.55f, 0.85f, 1.0f};
            motionBackground.gradient = new LinearGradient(0, 0, winWidth * 1.5f, winHeight * 1.5f, colors, positions, Shader.TileMode.CLAMP);
            motionBackground.paint.setShader(motionBackground.gradient);
            motionBackground.invalidate();
        } else {
            motionBackground.gradient = null;
            motionBackground.invalidate();
        }
        // Bar icon tone follows ThemeUtils.isLightTone; any failure is logged so that the rest of
        // the theme still applies.
        try {
            View decorView = getWindow().getDecorView();
            Window window = getWindow();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            boolean isLightTone = ThemeUtils.isLightTone(this.self);
            controller.setAppearanceLightStatusBars(isLightTone);
            controller.setAppearanceLightNavigationBars(isLightTone);
        } catch (Throwable t) {
            Log.w("JarvisLauncher", "system bar tone flip failed", t);
        }

        if (statusBarView != null) statusBarView.resetRenderer();
        Log.e("calling_", reason);
    }

    /**
     * For request code 1010, any result other than RESULT_OK shows an update-cancelled toast.
     * Every result then goes to super and is also forwarded to the page pinned as type 1 when that
     * page is a WidgetPageFragment.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1010) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(self, R.string.update_cancelled, Toast.LENGTH_LONG).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Forward the result to the widget page fragment
        if (pagerAdapter != null) {
            // A negative index means no page of that type is pinned, and forwarding is skipped.
            int widgetFragmentIndex = PageConfigManager.getInstance(this).indexOfPinnedType(1);
            if (widgetFragmentIndex >= 0) {
                BaseFragment fragment = pagerAdapter.getFragment(widgetFragmentIndex);
                if (fragment instanceof WidgetPageFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * Last dp size handled by onConfigurationChanged; -1 makes the first change always rebuild.
     */
    public int lastScreenWidthDp = -1;
    public int lastScreenHeightDp = -1;

    public final Handler systemUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Removed from systemUiHandler in updateStatusBarStyle and in onDestroy.
     */
    public final MainActivityTask systemUiRunnable = new MainActivityTask(this, 13);

    /**
     * Pager scroll fraction used for the panorama, -1 until it is set; refreshBackground uses 0.5
     * while it is negative.
     */
    public float pageOffset = -1f;

    /**
     * Rebuilds the pager only when the screen size in dp changes; other configuration changes
     * return right after super. The adapter is detached, leftover page fragments are removed at
     * once and a new HomePagerAdapter is attached so pages are made for the new width. Then
     * padding is recomputed and the previous page index restored without animation.
     */
    @Override
    public final void onConfigurationChanged(Configuration cfg) {
        super.onConfigurationChanged(cfg);

        if (cfg.screenWidthDp == lastScreenWidthDp
                && cfg.screenHeightDp == lastScreenHeightDp) return;

        lastScreenWidthDp = cfg.screenWidthDp;
        lastScreenHeightDp = cfg.screenHeightDp;

        pageWidth = ViewUtils.getContentWidth(this);
        screenHeightPx = getResources().getDisplayMetrics().heightPixels;

        if (viewPager != null && pagerAdapter != null) {
            int currentPage = viewPager.getCurrentItem();
            // Detaching first lets removeStaleFragments clear the old page fragments before the
            // new adapter is attached, so the new pages start without them.
            viewPager.setAdapter(null);
            removeStaleFragments();
            pagerAdapter = new HomePagerAdapter(this, this);
            viewPager.setAdapter(pagerAdapter);
            updatePagerPadding();
            viewPager.setCurrentItem(currentPage, false);
        }
    }

    public long lastTouchTime = 0;

    /**
     * Removes, in one transaction, every fragment whose tag fully matches fragmentTagPattern;
     * all_apps_frag, top_view and untagged fragments stay. commitNowAllowingStateLoss runs
     * synchronously even after state is saved, so callers can attach a new adapter right after. No
     * transaction is made when nothing matches.
     */
    public final void removeStaleFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = null;
        for (Fragment f : fm.getFragments()) {
            String tg = f.getTag();
            if (tg != null && fragmentTagPattern.matcher(tg).matches()) {
                if (trans == null) trans = fm.beginTransaction();
                trans.remove(f);
            }
        }
        if (trans != null) {
            trans.disallowAddToBackStack();
            trans.commitNowAllowingStateLoss();
        }
    }


    /**
     * Writes the mode that refreshBackground and applyThemeAndBars read from
     * orbit_background_prefs; apply() writes to disk later, but the in-memory value is visible to
     * those reads at once.
     */
    public static void saveBackgroundMode(Context c, int mode) {
        SharedPreferences p = c.getSharedPreferences("orbit_background_prefs",
                Context.MODE_PRIVATE);
        p.edit().putInt("key_background_mode", mode).apply();
    }

    /**
     * Handles intents delivered to the running home activity. Theme extras are processed first. A
     * Home intent then closes every open layer in one pass and finally decides whether to move to
     * the landing page. Showcase extras and a theme-preview id are handled afterwards for any
     * intent, Home or not.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleThemeIntent(intent);
        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) &&
                intent.hasCategory(Intent.CATEGORY_HOME)) {
            long now = SystemClock.uptimeMillis();
            // The first Home intent since onStop only records its time and is never a repeat
            // action.
            boolean startFresh = firstHomeIntent;
            if (startFresh) {
                firstHomeIntent = false;
                lastHomePressTime = now;
            }
            // A press is a repeat action only if it is not the first, comes more than 700 ms after
            // the first press, finds the window focused, and the intent did not bring the task to
            // the front. Presses at 0 and 500 ms are both not repeats; a third at 900 ms with
            // focus is one.
            boolean rapidHomeAction = !startFresh
                    && (now - lastHomePressTime) > 700
                    && windowHasFocus
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0;

            // During onboarding none of the closing steps or page moves below run.
            if (!onboardingActive) {
                boolean didSomething = false;
                EdgeQuickPanelLayout quickPanel = this.quickPanel;
                // Each open layer is closed on its own and sets didSomething, so several layers
                // can close on one press.
                if (quickPanel != null && quickPanel.panelOpen) {
                    quickPanel.closePanel();
                    didSomething = true;
                }
                HeroDialerView dialerView = HeroDialerView.currentInstance.get();
                if (dialerView != null && dialerView.hideDialer()) {
                    didSomething = true;
                }
                if (HomeFragment.topPanelOpen) {
                    DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
                    if (dragTopLayout != null) {
                        dragTopLayout.closeTopView(true);
                        ThemeUtils.hideKeyboard(this);
                        didSomething = true;
                    }
                }
                AllAppsFragment allApps = AllAppsFragment.instance;
                if (allApps != null && allApps.searchActive) {
                    AllAppsFragment.closeSearch();
                    didSomething = true;
                }
                if (!ScreenLockHelper.isSheetCollapsed()) {
                    ScreenLockHelper.collapseSheet();
                    didSomething = true;
                }
                if (viewPager != null && pagerAdapter != null) {
                    BaseFragment current = pagerAdapter.getFragment(viewPager.getCurrentItem());
                    // At most one page-level edit state is left per press, tried in the order
                    // widget, category, then home page.
                    if (current instanceof WidgetPageFragment && ((WidgetPageFragment) current).isEditing()) {
                        ((WidgetPageFragment) current).setEditMode(false);
                        didSomething = true;
                    } else if (current instanceof CategoryFragment && ((CategoryFragment) current).isEditMode()) {
                        ((CategoryFragment) current).setEditMode(false);
                        didSomething = true;
                    } else if (current instanceof JarvisHomeFragment && ((JarvisHomeFragment) current).isEditing) {
                        ((JarvisHomeFragment) current).resetPendingDrag();
                        didSomething = true;
                    }
                }
                int stackDepth = getSupportFragmentManager().getBackStackEntryCount();
                if (stackDepth > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                    HomeFragment.animateCatcher(HomeFragment.swipeCatcher,
                            HomeFragment.spareLayout, false, HomeFragment.flowLayout, 30.0F);
                    didSomething = true;
                }
                PopupWindow popup = AppMenuUtils.popup;
                if (popup != null && popup.isShowing()) {
                    AppMenuUtils.dismissPopup();
                    didSomething = true;
                }
                if (ThemeStudioController.collapseForHome()) {
                    didSomething = true;
                }
                if (wallDullLayout != null && wallDullLayout.getVisibility() == View.VISIBLE) {
                    wallDullLayout.setVisibility(View.GONE);
                    didSomething = true;
                }
                if (AssistantActivity.instanceActive) {
                    AssistantActivity.instanceActive = false;
                    HomeFragment.animateHomeLayout(true, false, null);
                    didSomething = true;
                }
                // When rapidHomeAction is false, the pager jumps to the home page without
                // animation. Otherwise, if nothing was closed, it animates to the home page. If
                // the home page is already current, the top drag layout gets openTopView(true),
                // unless the top panel is open.
                if (!rapidHomeAction) {
                    scrollToHomeTab(false);
                } else if (!didSomething && !scrollToHomeTab(true)) {
                    DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
                    if (dragTopLayout != null && !HomeFragment.topPanelOpen) {
                        dragTopLayout.openTopView(true);
                    }
                }
            }
        }
        // Runs for every intent, including those that are not Home presses.
        handleShowcaseIntent(intent);
        if (intent != null && intent.hasExtra("jarvis_preview_theme_id")) {
            applyThemeAndBars("theme_preview");
        }
    }

    /**
     * Wraps normal dispatch with two gesture layers that never consume events: a long-press pulse
     * on the shared TouchPulseView, and a double-tap-to-lock detector. The value from
     * super.dispatchTouchEvent is returned unchanged.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            TouchPulseView fx =
                    ViewCache.pulseViews.get(this) == null
                    ? null
                    : ViewCache.pulseViews.get(this).get();
            if (fx == null) {
            } else switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new DOWN cancels any pulse still pending from the last touch; a new one is
                    // posted for the long-press timeout only while ViewCache.longPressEnabled is
                    // set.
                    LongPressPulse old = ViewCache.pendingLongPress;
                    if (old != null) {
                        fx.removeCallbacks(old);
                        ViewCache.pendingLongPress = null;
                    }
                    if (ViewCache.longPressEnabled) {
                        ViewCache.pressX = ev.getRawX();
                        ViewCache.pressY = ev.getRawY();
                        // -1 means the slop is not cached yet; it is read once in pixels and
                        // compared with raw screen coordinates, like pressX and pressY.
                        if (ViewCache.touchSlop < 0) {
                            ViewCache.touchSlop =
                                    ViewConfiguration.get(this).getScaledTouchSlop();
                        }
                        LongPressPulse r = new LongPressPulse(fx,
                                ViewCache.pressX, ViewCache.pressY);
                        ViewCache.pendingLongPress = r;
                        fx.postDelayed(r, ViewConfiguration.getLongPressTimeout());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (ViewCache.pendingLongPress != null) {
                        // Moving farther than the slop on either axis cancels the pending pulse;
                        // with a 24 px slop, a 30 px drift in x cancels it while 20 px on both
                        // axes keeps it.
                        if (Math.abs(ev.getRawX() - ViewCache.pressX) > ViewCache.touchSlop
                                || Math.abs(ev.getRawY() - ViewCache.pressY) > ViewCache.touchSlop) {
                            LongPressPulse victim = ViewCache.pendingLongPress;
                            if (victim != null) {
                                fx.removeCallbacks(victim);
                                ViewCache.pendingLongPress = null;
                            }
                        }
                    }
                    break;
                // A second finger, a lift or a cancel before the timeout removes the pending
                // pulse.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    LongPressPulse stale = ViewCache.pendingLongPress;
                    if (stale != null) {
                        fx.removeCallbacks(stale);
                        ViewCache.pendingLongPress = null;
                    }
                    break;
            }
        }

        // gestureAllowed is decided once per DOWN, before the view tree sees the event, from the
        // double_tap_to_lock preference and an idle check of the home screen.
        if (doubleTapDetector != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            TouchTracker.touchDownSeen = false;
            Context ctx = doubleTapDetector.activity;
            boolean allowed = false;
            // Double-tap lock is only armed when the home screen is idle.
            if (ctx != null && ctx.getApplicationContext()
                    .getSharedPreferences("screen_lock_prefs", Context.MODE_PRIVATE)
                    .getBoolean("double_tap_to_lock", false)) {
                MainActivity host = doubleTapDetector.listener.activity;
                // Idle here means the pager is not scrolling and accepts input, the all-apps sheet
                // is collapsed, and both the top panel and the quick panel are closed.
                if (viewPager != null && host.pagerAdapter != null
                        && viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE && viewPager.isUserInputEnabled()
                        && ScreenLockHelper.isSheetCollapsed() && !HomeFragment.topPanelOpen
                        && (host.quickPanel == null || !host.quickPanel.panelOpen)) {
                    PopupWindow popup = AppMenuUtils.popup;
                    // It also needs an empty back stack, no drag in progress in the drag layer,
                    // and no app popup showing.
                    if (host.getSupportFragmentManager().getBackStackEntryCount() <= 0
                            && (host.dragLayerController == null || !host.dragLayerController.dragging)
                            && (popup == null || !popup.isShowing())) {
                        BaseFragment current = host.pagerAdapter.getFragment(viewPager.getCurrentItem());
                        boolean busy = false;
                        // Page-level busy states block the gesture: a home page that is dragging,
                        // awaiting a drag reset or editing; a category page with a pending press,
                        // an active drag position or edit mode; a widget page that is editing.
                        if (current instanceof JarvisHomeFragment) {
                            JarvisHomeFragment home = (JarvisHomeFragment) current;
                            busy = home.dragActive || home.pendingDragReset || home.isEditing;
                        }
                        if (!busy && current instanceof CategoryFragment) {
                            CategoryFragment category = (CategoryFragment) current;
                            CategoryGridAdapter gridAdapter = category.adapter;
                            busy = (gridAdapter != null && gridAdapter.pendingPress != null)
                                    || category.dragPosition >= 0
                                    || category.isEditMode();
                        }
                        if (!busy && current instanceof WidgetPageFragment
                                && ((WidgetPageFragment) current).isEditing()) {
                            busy = true;
                        }
                        allowed = !busy;
                    }
                }
            }
            doubleTapDetector.gestureAllowed = allowed;
        }
        // TouchTracker.touchDownSeen is reset just before this dispatch and read just after it. A DOWN
        // therefore counts toward a double tap only if something set the flag while the event went
        // through the view tree. gestureAllowed was already computed above for this same DOWN.
        boolean dispatched = super.dispatchTouchEvent(ev);
        TouchTracker trackerA = doubleTapDetector;
        if (trackerA != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    boolean eligible = TouchTracker.touchDownSeen && trackerA.gestureAllowed;
                    TouchTracker.touchDownSeen = false;
                    // eligible needs both the view-tree flag and the idle check. An ineligible
                    // DOWN, or one with no first tap on record, starts over as a possible first
                    // tap.
                    if (!eligible || !trackerA.firstTapDone) {
                        trackerA.firstTapDone = false;
                        trackerA.tapCandidate = eligible;
                        trackerA.downX = ev.getX();
                        trackerA.downY = ev.getY();
                        trackerA.downTime = ev.getEventTime();
                        break;
                    }
                    long interval = ev.getEventTime() - trackerA.lastTime;
                    // A DOWN later than doubleTapTimeout, or under 40 ms after the first tap's UP,
                    // starts over as a first tap. With a 300 ms timeout, a DOWN 25 ms or 350 ms
                    // after that UP starts over, while 200 ms continues.
                    if (interval > trackerA.doubleTapTimeout || interval < 40L) {
                        trackerA.firstTapDone = false;
                        trackerA.tapCandidate = eligible;
                        trackerA.downX = ev.getX();
                        trackerA.downY = ev.getY();
                        trackerA.downTime = ev.getEventTime();
                        break;
                    }
                    float dx = ev.getX() - trackerA.lastX;
                    float dy = ev.getY() - trackerA.lastY;
                    // The second DOWN must land within the slop radius of the first tap's DOWN
                    // point; squared values avoid a square root.
                    if (dx * dx + dy * dy >= trackerA.doubleTapSlopSquared) {
                        trackerA.firstTapDone = false;
                        trackerA.tapCandidate = eligible;
                        trackerA.downX = ev.getX();
                        trackerA.downY = ev.getY();
                        trackerA.downTime = ev.getEventTime();
                        break;
                    }

                    // A completed double tap resets the detector before the lock attempt, so a
                    // third tap starts a new sequence.
                    trackerA.firstTapDone = false;
                    trackerA.tapCandidate = false;

                    Context ctxA = trackerA.activity;
                    // The lock starts only while the preference is still on and ScreenLockHelper
                    // reports the companion contract as supported. It sends an explicit LOCK
                    // action to a named companion activity in a new task, with this package name
                    // as source_package.
                    boolean locked = ctxA != null
                            && ctxA.getApplicationContext()
                            .getSharedPreferences("screen_lock_prefs", Context.MODE_PRIVATE)
                            .getBoolean("double_tap_to_lock", false)
                            && ScreenLockHelper.isContractSupported(ctxA);
                    if (locked && ctxA != null
                            && ScreenLockHelper.isContractSupported(ctxA)) {
                        // A missing companion activity is ignored silently; any other failure is
                        // logged and the touch still dispatches normally.
                        try {
                            Intent si = new Intent("com.zennotec.screenlock.action.LOCK");
                            si.setClassName("com.zennotec.screenlock",
                                    "com.zennotec.screenlock.LockActivity");
                            si.putExtra("source_package", ctxA.getPackageName());
                            si.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctxA.startActivity(si);
                        } catch (ActivityNotFoundException ignored) {
                        } catch (Throwable t) {
                            Log.w("ScreenLockCompanion", "lockScreen() failed", t);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement beyond the touch slop from the DOWN point means the touch is no
                    // longer a tap.
                    if (trackerA.tapCandidate) {
                        float mx = ev.getX() - trackerA.downX;
                        float my = ev.getY() - trackerA.downY;
                        if (mx * mx + my * my > trackerA.touchSlopSquared) {
                            trackerA.tapCandidate = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    trackerA.firstTapDone = false;
                    trackerA.tapCandidate = false;
                    break;
                }
                // A touch counts as a first tap only if it is still a candidate and lifts within
                // tapTimeout. Its DOWN position and its UP time become the reference for the
                // second tap.
                case MotionEvent.ACTION_UP:
                    if (trackerA.tapCandidate
                            && ev.getEventTime() - trackerA.downTime
                            < trackerA.tapTimeout) {
                        trackerA.firstTapDone = true;
                        trackerA.lastX = trackerA.downX;
                        trackerA.lastY = trackerA.downY;
                        trackerA.lastTime = ev.getEventTime();
                    }
                    trackerA.tapCandidate = false;
                    break;
                case MotionEvent.ACTION_CANCEL: {
                    trackerA.firstTapDone = false;
                    trackerA.tapCandidate = false;
                    break;
                }
            }
        }
        return dispatched;
    }

    /**
     * Builds the home screen in a fixed order. Window flags and edge-to-edge bars come before
     * setContentView; the pulse overlay, first-run showcase, backgrounds, onboarding views and
     * status bar view follow. Then the pager, bottom sheet, top panel, quick panel, drag layer and
     * double-tap tracker are wired. applyThemeAndBars runs only after motionBackground and
     * rootLayout exist, and update, review, billing and back handling are set up last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self       = this;
        instance = this;
        prefs      = MyApplication.getPrefs(this);

        FirebaseAnalytics.getInstance(self);

        // The SoundPool and its five sound ids live in ThemeUtils statics and are built once per
        // process, so they survive activity recreation.
        if (ThemeUtils.soundPool == null) {
            ThemeUtils.soundPool = new SoundPool.Builder().setMaxStreams(5).build();
            ThemeUtils.soundIds = new int[]{
                    ThemeUtils.soundPool.load(this, R.raw.util_sound_1, 1),
                    ThemeUtils.soundPool.load(this, R.raw.uitl_sound_2, 1),
                    ThemeUtils.soundPool.load(this, R.raw.uitl_sound_3, 1),
                    ThemeUtils.soundPool.load(this, R.raw.uitl_sound_4, 1),
                    ThemeUtils.soundPool.load(this, R.raw.uitl_sound_5, 1)
            };

            ThemeUtils.soundPool.setOnLoadCompleteListener(new SoundPoolLoadListener(0));
        }

        // Before any view is built, preview or style state left from earlier runs is restored or
        // committed. Each step is guarded by a static flag, so it runs only while that flag is not
        // yet set.
        ThemePreviewSession.restoreIfStranded(this);
        if (!LauncherHelpers.reactorPreviewActive) {
            if (LauncherHelpers.isReactorPreviewActive(this)) {
                LauncherHelpers.restoreReactorIcon(this);
                LauncherHelpers.clearReactorPreview(this);
            }
        }

        if (!DensityUtils.previewActive && DensityUtils.isWidgetPreviewActive(this)) {
            DensityUtils.applyWidgetPreview(this);
        }

        if (!IconLoader2.ready) {
            IconLoader2.restoreStatusBarStyle(this);
        }

        if (!AppHelpers.initialized) {
            AppHelpers.commitLayoutPreview(this);
        }

        // A fixed host id keeps the same AppWidgetHost identity across launches; onStart and
        // onStop start and stop its listening.
        appWidgetHost = new AppWidgetHost(this, 0x000007BB);
        appWidgetManager = AppWidgetManager.getInstance(this);

        // Both topic subscriptions are requested on every creation; their outcomes go to the
        // PaddingInsetsListener instances.
        FirebaseMessaging.getInstance().subscribeToTopic("new_themes")
                .addOnCompleteListener(new PaddingInsetsListener(17));
        FirebaseMessaging.getInstance().subscribeToTopic("all_users")
                .addOnCompleteListener(new PaddingInsetsListener(18));

        // Theme extras from the launching intent are handled only on a fresh start, not when the
        // activity is restored from saved state.
        if (savedInstanceState == null) handleThemeIntent(getIntent());
        pageWidth = ViewUtils.getContentWidth(this);
        screenHeightPx = getResources().getDisplayMetrics().heightPixels;

        // ADJUST_NOTHING keeps the keyboard from resizing or panning the home layout, and the
        // keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        BroadcastHub.getInstance(self)
                .register(appChangeReceiver, new IntentFilter("main_activity_changes"));

        if (getWindow() != null) {
            // Content draws under transparent system bars. From API 28 it also extends into the
            // display cutout, in ALWAYS mode from API 30 and SHORT_EDGES on API 28 and 29.
            CompatUtils.setDecorFitsSystemWindows(getWindow(), false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                DisplayHelper.setCutoutMode(attrs,
                        Build.VERSION.SDK_INT >= 30
                                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                getWindow().setAttributes(attrs);
            }
        }

        setContentView(zennotec.launcher.jarvis.R.layout.activity_main);

        rootLayout = findViewById(zennotec.launcher.jarvis.R.id.mainLay);
        if (rootLayout != null) rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // Add the touch pulse view over the content once
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        TouchPulseView existing = ViewCache.pulseViews.get(this) == null
                ? null : ViewCache.pulseViews.get(this).get();
        // ViewCache.pulseViews holds a weak reference per activity, and a missing or cleared entry
        // gets a new view. The view is neither clickable nor focusable, so it claims no clicks or
        // focus, and it is brought to the front above the layout.
        if (existing == null) {
            ViewGroup decor = findViewById(android.R.id.content);
            if (decor != null) {
                View v = new TouchPulseView(this);
                v.setClickable(false);
                v.setFocusable(false);
                decor.addView(v, new FrameLayout
                        .LayoutParams(-1, -1));
                v.bringToFront();
                ViewCache.pulseViews.put(this, new WeakReference<>((TouchPulseView) v));
            }
        }

        // This block runs at most once per install: the flag is saved before any other step, so a
        // failure inside does not repeat it.
        if (!prefs.getBoolean("intro_showcase_shown_v1", false)) {
            prefs.edit().putBoolean("intro_showcase_shown_v1", true).apply();

            SharedPreferences showcasePrefs = getSharedPreferences("mypref", MODE_PRIVATE);
            boolean splashShown = showcasePrefs.getBoolean("splash_shown", false);
            boolean onboardingDone = prefs.getBoolean("onboarding_completed", false);

            // Only on a real first run, with no splash shown and no onboarding completed, are the
            // overlay colour, background mode and allAppsGridSpan 4 written as defaults.
            if (!splashShown && !onboardingDone) {
                int dimColor = ThemeUtils.blendColor(0.6f, ThemeUtils.getParticleColor(self));
                ThemeUtils.setOverlayColor(self, dimColor, true);
                ThemeUtils.applyBackgroundMode(self, false);
                MyApplication.getPrefs(self).edit().putInt("allAppsGridSpan", 4).apply();
                showcasePrefs.edit().putBoolean("splash_shown", true).apply();

                // The showcase needs OpenGL ES 2.0 or newer.
                ActivityManager activityManager = (ActivityManager) self.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null
                        && activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000) {
                    MainActivityTask onDone = new MainActivityTask(this, 4);
                    // Both showcase callbacks share one MainActivityTask; onDestroy clears them so
                    // the static overlay keeps no reference to a destroyed activity.
                    JarvisShowcaseOverlay.setOnExiting(new IconSyncRunnable(this, onDone, 0));
                    JarvisShowcaseOverlay.setOnDismissed(new IconSyncRunnable(this, onDone, 1));
                    JarvisShowcaseOverlay.show(this, null);
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new MainActivityTask(this, 5), 1600);
                }
            }
        }

        handleShowcaseIntent(getIntent());

        motionBackground =  findViewById(zennotec.launcher.jarvis.R.id.motionBack);
        motionBackground = findViewById(zennotec.launcher.jarvis.R.id.motionBack);
        liveBackgroundContainer =
                findViewById(zennotec.launcher.jarvis.R.id.liveBackgroundContainer);
        BroadcastHub.getInstance(self)
                .register(liveBgReceiver,
                        new IntentFilter(
                                "zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));

        // refreshBackground runs before the onboarding views are bound; it needs only the two
        // background containers found just above.
        refreshBackground();
        onboardingTestButton = findViewById(zennotec.launcher.jarvis.R.id.test_onboarding_btn);
        onboardingOverlay = findViewById(zennotec.launcher.jarvis.R.id.onboarding_overlay);
        onboardingHandIcon = findViewById(zennotec.launcher.jarvis.R.id.onboarding_hand_icon);
        onboardingText = findViewById(zennotec.launcher.jarvis.R.id.onboarding_text);
        onboardingClose = findViewById(zennotec.launcher.jarvis.R.id.onboarding_close_btn);
        onboardingText.setTypeface(ThemeUtils.getTypeface(self));

        onboardingTestButton.setOnClickListener(new ClickActionListener4(this, 3));
        onboardingClose.setOnClickListener(new ClickActionListener4(this, 8));

        // Onboarding is started 1.5 s after each creation until onboarding_completed is saved.
        if (!prefs.getBoolean("onboarding_completed", false)) {
            onboardingHandler.postDelayed(new DelayedActionRunnable(this, 13), 1500);
        }

        onboardingOverlay.setOnClickListener(new ClickActionListener4(this, 9));

        View notifCloseBtn = findViewById(zennotec.launcher.jarvis.R.id.notif_close);
        if (notifCloseBtn != null) {
            notifCloseBtn.setOnClickListener(new ClickHandler(17, this));
        }

        observeIconSync();

        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new MainActivityListener(this, 0));

        ViewGroup decor = findViewById(android.R.id.content);
        if (decor != null) {
            // The custom status bar view is added to the top of the content frame and stays hidden
            // until updateStatusBarStyle selects style 1.
            statusBarView = new JarvisStatusBarView(this);
            statusBarView.setVisibility(View.GONE);
            statusBarView.setShadeOpener(new MainActivityTask(this, 2));
            statusBarView.setOnBarLongPress(new MainActivityTask(this, 3));
            decor.addView(statusBarView, new FrameLayout.LayoutParams(
                    -1, -2, Gravity.TOP));
        }

        updateStatusBarStyle();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        viewPager = findViewById(zennotec.launcher.jarvis.R.id.view_pager);
        viewPager.setAlpha(1f);
        wallDullLayout = findViewById(zennotec.launcher.jarvis.R.id.wall_dull_lay);

        // The pager is reset before the new adapter goes in: no adapter, no state restored from
        // the parent, and stale page fragments removed, so every page is built fresh.
        viewPager.setAdapter(null);
        viewPager.clearAnimation();
        viewPager.setSaveFromParentEnabled(false);
        removeStaleFragments();
        updatePagerPadding();
        pagerAdapter = new HomePagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        PageConfigManager.getInstance(this).addListener(pagerSelectionListener);

        // The transformer is applied after the adapter is attached, and two pages on each side of
        // the current one stay created.
        applyPageTransformer(MainActivity.this);
        viewPager.setOffscreenPageLimit(2);
        // The landing page is shown without animation; scrollToHomeTab returns to the same index
        // later.
        int startPage = PageConfigManager.getInstance(this).getLandingPageIndex();
        viewPager.setCurrentItem(startPage, false);
        viewPager.post(new MainActivityTask(this, 0));
        allAppsContainer = findViewById(zennotec.launcher.jarvis.R.id.all_apps_fragment_container);

        dragLayout = findViewById(zennotec.launcher.jarvis.R.id.drag_layout);
        dragToPlayView = findViewById(zennotec.launcher.jarvis.R.id.dragtoplay);

        if (dragLayout != null) {

            // With peek height 0 and hiding off, the collapsed drawer sits fully off-screen and
            // can only expand or collapse. The callback is removed before it is added, so it is
            // never registered twice.
            bottomSheet = BottomSheetBehavior.from(dragLayout);
            bottomSheet.setPeekHeight(0);
            bottomSheet.setHideable(false);
            bottomSheet.setDraggable(true);
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            ScreenLockHelper.allAppsSheet = bottomSheet;
            if (bottomSheet != null) {
                if (bottomSheetCallback == null) {
                    bottomSheetCallback = new SheetStateListener(this, 2);
                }
                bottomSheet.removeBottomSheetCallback(bottomSheetCallback);
                bottomSheet.addBottomSheetCallback(bottomSheetCallback);
            }

        }
        if (allAppsContainer != null) {
            // A 10% offset: on a 2400 px screen the drawer content starts 240 px lower, and
            // applyDragProgress slides it to 0 as the sheet expands.
            allAppsContainer.setTranslationY(screenHeightPx * 10 / 100);
        }
        applyDragProgress(0f);

        // The fragment is added only if none with its tag was restored, so recreation makes no
        // duplicate; commitAllowingStateLoss does not throw after state is saved.
        if (getSupportFragmentManager().findFragmentByTag("all_apps_frag") == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.replace(zennotec.launcher.jarvis.R.id.all_apps_fragment_container,
                    new AllAppsFragment(),
                    "all_apps_frag");
            tx.commitAllowingStateLoss();
        }


        // The same dragtoplay view found as dragToPlayView is published to HomeFragment, closed at
        // once and given one panel listener that is kept for reuse.
        HomeFragment.dragTopLayout = findViewById(R.id.dragtoplay);
        if (HomeFragment.dragTopLayout != null) {
            HomeFragment.dragTopLayout.closeTopView(true);
            if (HomeFragment.dragTopLayout != null) {
                if (topDragListener == null) {
                    topDragListener = new MainActivityListener(this, 6);
                }
                HomeFragment.dragTopLayout.listener(topDragListener);
            }
        }

        if (getSupportFragmentManager().findFragmentByTag("top_view") == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            tx.replace(zennotec.launcher.jarvis.R.id.top_drag_view,
                    new SearchFragment(),
                    "top_view");
            tx.commitAllowingStateLoss();
        }

        updateDragLayoutGate();

        // Edge Quick Panel — configure the static shell baked into the layout.
        quickPanel = findViewById(R.id.quick_panel_host);
        // Each quick panel button goes through bindQuickPanelAction, which skips a button id that
        // the panel does not contain.
        if (quickPanel != null) {
            quickPanel.setGate(new HomePanelGate(this));
            bindQuickPanelAction(R.id.qpAddPage,
                    new MainActivityTask(this, 6));
            bindQuickPanelAction(R.id.qpPageManager,
                    new MainActivityTask(this, 7));
            bindQuickPanelAction(R.id.qpHiddenVault,
                    new MainActivityTask(this, 8));
            bindQuickPanelAction(R.id.qpSettings,
                    new MainActivityTask(this, 9));
        }

        DragLayer dragLayer = findViewById(R.id.drag_layer);
        if (dragLayer != null) {
            // The drag controller gets the pager and a MainActivityListener as its scroll
            // calculator, so drags in the drag layer can move between pages.
            dragLayerController = new DragController(this, dragLayer);
            dragLayerController.viewPager = viewPager;
            dragLayerController.scrollCalculator = new MainActivityListener(this, 1);
        }

        // ViewPager2's first child is its internal RecyclerView; attaching the interceptor there
        // lets it see touches before the pages scroll.
        View pagerChild = viewPager.getChildAt(0);
        if (pagerChild instanceof RecyclerView) {
            RecyclerView drawerRv = (RecyclerView) pagerChild;
            PagingTouchInterceptor pagerInterceptor = new PagingTouchInterceptor(viewPager.getContext());
            drawerRv.addOnItemTouchListener(pagerInterceptor);
        }

        MainActivityListener gd = new MainActivityListener(this, 4);
        // Until the tracker exists, dispatchTouchEvent skips every double-tap step.
        doubleTapDetector = new TouchTracker(this, gd);
        View recycler = viewPager.getChildAt(0);
        if (recycler != null) {
            recycler.setOnTouchListener(new ConsumeTouchListener(3));
        }
        viewPager.registerOnPageChangeCallback(new PageChangeDispatcher(6, this));
        TextView t = findViewById(zennotec.launcher.jarvis.R.id.dull_wallpaper_text);

        RadioGroup rgAll = findViewById(zennotec.launcher.jarvis.R.id.rg_1);
        final RadioButton rb_A = findViewById(zennotec.launcher.jarvis.R.id.rb_0);
        final RadioButton rb_B = findViewById(zennotec.launcher.jarvis.R.id.rb_1);
        final RadioButton rb_C = findViewById(zennotec.launcher.jarvis.R.id.rb_2);
        final RadioButton rb_D = findViewById(zennotec.launcher.jarvis.R.id.rb_3);
        final RadioButton rb_E6 = findViewById(zennotec.launcher.jarvis.R.id.rb_4);
        final RadioButton rb_Colors = findViewById(zennotec.launcher.jarvis.R.id.rb_5);
        batteryReceiver = new BatteryLevelReceiver(1);
        // Battery and package receivers are registered on the activity and unregistered in
        // onDestroy.
        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));

        // Package broadcasts carry a package: data URI, so the filter must declare that scheme or
        // no broadcast matches it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        appListener = new AppListener();
        registerReceiver(appListener, filter);

        applyThemeAndBars("oncreate");

        // Update info is delivered on the main thread to TaggedHolder, and the state listener
        // stays registered until onDestroy.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                new TaggedHolder(6, this)

        );

        appUpdateManager.registerListener(appUpdateListener);

        Context mContext = getApplicationContext();
        if (mContext == null) {
            mContext = this;
        }
        // Without the Play Store the task fails with a ReviewException; the same completion
        // listener handles both outcomes.
        ReviewManager reviewManager = ReviewManagerFactory.create(mContext);
        Task reviewTask = reviewManager.requestReviewFlow();
        reviewTask.addOnCompleteListener(new PaddingInsetsListener(19));

        Log.d("BILLING_STATUS", "=== BILLING CHECK START ===");
        Log.d("BILLING_STATUS", "Current premium status (cached): " + ThemeUtils.isPremium(this));

        // A billing connection is started on every creation, with BillingListener receiving its
        // result.
        BillingManager billingManager = BillingManager.getInstance(this);
        billingManager.startConnection(new BillingListener(this));



        // Only package names that contain .prime run the install-tracking task, on a background
        // thread, and only until install_tracked is saved.
        if (getPackageName().contains(".prime")) {
            SharedPreferences sharedPreferences = getSharedPreferences("app_data", MODE_PRIVATE);
            if (!sharedPreferences.getBoolean("install_tracked", false)) {
                BackgroundTask3 runnable = new BackgroundTask3(this,22,sharedPreferences);
                new Thread(runnable).start();
            }
        }


        // The back callback is tied to this activity's lifecycle, so it stops receiving back
        // presses once the activity is destroyed.
        BackPressCallback callback = new BackPressCallback(this,6);
        getOnBackPressedDispatcher().addCallback(this,callback);
    }

    /**
     * Runs the icon sync stage or the showcase 1.5 s after an intent asks for it;
     * jarvis_icon_stage is checked first, so one intent starts at most one of them. The extra is
     * removed beforehand, so reading the same intent again does not start it twice.
     */
    public final void handleShowcaseIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("jarvis_icon_stage", false)) {
            intent.removeExtra("jarvis_icon_stage");
            new Handler(Looper.getMainLooper()).postDelayed(
                    new MainActivityTask(this, 11), 1500);
        } else if (intent != null && intent.getBooleanExtra("jarvis_showcase", false)) {
            intent.removeExtra("jarvis_showcase");
            new Handler(Looper.getMainLooper()).postDelayed(
                    new MainActivityTask(this, 12), 1500);
        }
    }

    /**
     * Any user touch or key wakes the live background from its idle state.
     */
    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        if (liveBackground != null) {
            liveBackground.wakeFromIdle();
        }
    }

    /**
     * On regaining focus it dismisses a leftover search keyboard, but only while the top panel is
     * closed and onboarding is off. It acts when the search field itself holds focus, or when
     * nothing holds focus while the keyboard is still visible; focus on any other view is left
     * alone.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowHasFocus = hasFocus;
        if (hasFocus) {
            View searchInput = SearchFragment.searchEdit;
            if (searchInput != null && !HomeFragment.topPanelOpen && !onboardingActive) {
                View currentFocus = getCurrentFocus();
                if (currentFocus == null || currentFocus == searchInput) {
                    View decorView = getWindow().getDecorView();
                    WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
                    boolean imeVisible = insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
                    if (currentFocus == searchInput || imeVisible) {
                        ThemeUtils.hideKeyboard(this);
                        searchInput.clearFocus();
                    }
                }
            }
        }
    }

    /**
     * Wires a page's drag handle to the all-apps sheet and returns without wiring if bottomSheet
     * is not built yet. The drag visuals are synced at once to the sheet state, 1 when expanded
     * and 0 otherwise, so a handle made while the drawer is open does not show the closed look.
     */
    public void registerHomeDragHandle(View dragHandle) {
        if (bottomSheet == null || dragHandle == null) return;
        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        dragHandle.setOnTouchListener(new ClickSlopTouchListener(touchSlop));
        dragHandle.setOnClickListener(new FlagClickListener(1));
        BottomSheetBehavior sheet = ScreenLockHelper.allAppsSheet;
        applyDragProgress((sheet != null && sheet.getState() == BottomSheetBehavior.STATE_EXPANDED) ? 1f : 0f);
    }

    /**
     * Maps sheet progress from 0 (collapsed) to 1 (expanded) onto the drag visuals: the handle and
     * background fade, the drawer rises from its 10% offset, arrows 1 and 3 spread apart while
     * rotating up to 90 degrees, and arrow 2 fades. At 0.5 with pageWidth 1080 and height 2400 the
     * offset is 120 px, and the arrows move 270 px and turn 45 degrees.
     */
    public final void applyDragProgress(float progress) {
        if (dragToPlayView != null)             dragToPlayView.setAlpha(1f - progress);
        if (HomeFragment.dragBackground != null)    HomeFragment.dragBackground.setAlpha  (1f - progress);
        if (allAppsContainer != null)           allAppsContainer.setTranslationY(screenHeightPx * 10 / 100 * (1f - progress));


        // Integer division runs before the float multiply, so an odd width loses half a pixel:
        // 1081 * 50 / 100 is 540.
        float travel = pageWidth * 50 / 100 * progress;
        if (HomeFragment.bottomArrow1 != null) {
            HomeFragment.bottomArrow1.setTranslationX(-travel);
            HomeFragment.bottomArrow1.setRotation (progress * 90f);
        }
        if (HomeFragment.bottomArrow3 != null) {
            HomeFragment.bottomArrow3.setTranslationX( travel);
            HomeFragment.bottomArrow3.setRotation (-progress * 90f);
        }

        if (HomeFragment.bottomArrow2 != null) HomeFragment.bottomArrow2.setAlpha(1f - progress);
    }

    /**
     * Stops the live background's animation while the activity is paused; onResume rebuilds and
     * restarts it through refreshBackground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        if (liveBackground != null) {
            liveBackground.stopAnimation();
        }
    }

    /**
     * Widget updates are received only between onStart and onStop; a failure to start listening is
     * logged without stopping startup.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (appWidgetHost != null) {
            try { appWidgetHost.startListening(); }
            catch (Throwable t) { Log.w("JarvisLauncher", "appWidgetHost.startListening failed", t); }
        }
    }

    /**
     * Listening stops before super.onStop, and a failure is logged without blocking the stop.
     */
    @Override
    public final void onStop() {
        // Stop listening for widget updates
        if (appWidgetHost != null) {
            try { appWidgetHost.stopListening(); }
            catch (Throwable t) { Log.w("JarvisLauncher", "appWidgetHost.stopListening failed", t); }
        }
        super.onStop();
        // Open popups are dismissed, and the first Home press after returning counts as fresh
        // again.
        AppMenuUtils.dismissPopup();
        firstHomeIntent = true;
    }

    /**
     * Refreshes what may have changed while the activity was away: widgets, the theme if the
     * wallpaper flag flipped, the background, and the default-home prompt. It also covers
     * entitlements at most every 30 minutes, each preview banner, the theme studio, a pending live
     * background screen, the status bar and swipe gate, widget panel flags and the rate prompt.
     */
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        WidgetHostSync.refresh(this);
        if (cachedWallpaperFlag != null && rootLayout != null) {
            if (cachedWallpaperFlag != ThemeUtils.isWallpaperFlagSet(this)) {
                applyThemeAndBars("wallpaper_flag_changed");
            }
        }
        refreshBackground();
        // Skipped during onboarding. When this app already resolves as the default home, the
        // prompt flag is cleared; otherwise the sheet may be shown.
        if (!onboardingActive) {
            if (!isFinishing() && !isDestroyed()) {
            boolean isDefaultHome = false;
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = getPackageManager()
                    .resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                isDefaultHome = getPackageName().equals(resolveInfo.activityInfo.packageName);
            }
            if (isDefaultHome) {
                ThemeUtils.setHomePromptShown(this, false);
            } else {
                SharedPreferences prefs = MyApplication.getPrefs(this);
                if (!prefs.getBoolean("default_home_never_ask", false)
                        && !JarvisShowcaseOverlay.isShowing(this)
                        && !IconSyncStage.isShowingIn(this)) {
                    ActionDialog existing = CacheConstants.sharedRef != null ? CacheConstants.sharedRef.get() : null;
                    if (existing == null || !existing.isShowing()) {
                        long lastPromptTime;
                        long elapsed;
                        // The sheet shows if asked_default_launcher is set, if it was never shown,
                        // if the clock moved backwards, or if at least CACHE_DURATION_MS passed
                        // since the last one; only a recent prompt on a forward clock suppresses
                        // it. The assignments inside run only as far as evaluation gets.
                        if (MyApplication.getPrefs(this).getBoolean("asked_default_launcher", false)
                                || (lastPromptTime = prefs.getLong("default_home_last_prompt", 0)) == 0
                                || (elapsed = System.currentTimeMillis() - lastPromptTime) < 0
                                || elapsed >= CacheConstants.CACHE_DURATION_MS) {
                            Dialog2 dialog = new Dialog2(this);
                            dialog.setContentView(zennotec.launcher.jarvis.R.layout.bs_default_home);
                            FrameLayout sheetView = dialog.findViewById(zennotec.launcher.jarvis.R.id.design_bottom_sheet);
                            if (sheetView != null) {
                                sheetView.setBackground(null);
                            }
                            dialog.getBehavior().setSkipCollapsed(true);
                            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                            ScreenLockHelper.applyBottomInsets(dialog.findViewById(zennotec.launcher.jarvis.R.id.bs_root));
                            View row = dialog.findViewById(zennotec.launcher.jarvis.R.id.defaultHomeDontAskRow);
                            ImageView check = dialog.findViewById(zennotec.launcher.jarvis.R.id.defaultHomeDontAskBox);
                            TextView cancel = dialog.findViewById(zennotec.launcher.jarvis.R.id.defaultHomeCancel);
                            TextView setNow = dialog.findViewById(zennotec.launcher.jarvis.R.id.defaultHomeSetNow);
                            // Listeners and the cooldown timestamp are set only when all four
                            // views exist; otherwise the dialog is never shown.
                            if (row != null && check != null && cancel != null && setNow != null) {
                                row.setOnClickListener(new ClickActionListener3(check, 11, prefs));
                                cancel.setOnClickListener(new ClickHandler(5, dialog));
                                setNow.setOnClickListener(new SettingsClickListener2(this, dialog));
                                dialog.setOnDismissListener(new DefaultHomeDismissListener());
                                // Record the prompt time so the cooldown applies
                                prefs.edit().putLong("default_home_last_prompt", System.currentTimeMillis()).apply();
                                ThemeUtils.setHomePromptShown(this, false);
                                dialog.show();
                                // Held weakly, so the next resume can see a prompt that is still
                                // showing without keeping the dialog alive.
                                CacheConstants.sharedRef = new WeakReference<>(dialog);
                            }
                        }
                    }
                }
            }
            }
        }

        long nowr = SystemClock.elapsedRealtime();
        // Runs on the first resume in the process, then only after more than 30 minutes (1,800,000
        // ms) of elapsedRealtime.
        if (lastSyncTime == 0 || nowr - lastSyncTime > 30 * 60 * 1000L) {
            lastSyncTime = nowr;
            BillingManager.getInstance(this).checkEntitlements(null);
        }
        FrameLayout themeHost = findViewById(R.id.theme_preview_container);
        ThemePreviewController.showIfPreviewing(this, themeHost);
        final FrameLayout previewContainer = findViewById(R.id.reactor_preview_container);
        if (previewContainer != null) {
        // The reactor banner appears only while a reactor preview is active and a candidate is
        // stored; otherwise the container is emptied and hidden. It is rebuilt from scratch on
        // every resume.
        String candidate = LauncherHelpers.isReactorPreviewActive(this)
                ? MyApplication.getPrefs(this).getString("reactor_preview_candidate", null)
                : null;
        if (candidate == null) {
            previewContainer.removeAllViews();
            previewContainer.setVisibility(View.GONE);
        } else {
            previewContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            View panel = inflater.inflate(R.layout.reactor_preview_bar, previewContainer, false);
            previewContainer.addView(panel);
            previewContainer.setVisibility(View.VISIBLE);

            // Split limit 2 keeps any further /// inside the entry. TAG_JARVIS_LIVE///CORE_3 gives
            // key TAG_JARVIS_LIVE and entry CORE_3, while a value without /// leaves the entry
            // empty.
            String[] parts = candidate.split("///", 2);
            String fileKey = parts.length > 0 ? parts[0] : "";
            String entry = parts.length > 1 ? parts[1] : "";

            Typeface typeface = ThemeUtils.getTypeface(this);
            TextView nameLabel = panel.findViewById(R.id.reactor_preview_name);
            TextView captionLabel = panel.findViewById(R.id.reactor_preview_caption);
            TextView applyLabel = panel.findViewById(R.id.reactor_preview_apply);
            TextView cancelLabel = panel.findViewById(R.id.reactor_preview_cancel);
            TextView lockedNote = panel.findViewById(R.id.reactor_preview_locked_note);

            nameLabel.setTypeface(typeface, Typeface.BOLD);
            captionLabel.setTypeface(typeface);
            applyLabel.setTypeface(typeface, Typeface.BOLD);
            cancelLabel.setTypeface(typeface);
            lockedNote.setTypeface(typeface);

            String displayName;
            // For live entries the number after CORE_ picks the name, so CORE_3 gives the gyro
            // name, and 1, an unparsable value or anything outside 2 to 10 gives the core name.
            // Keys other than live or gallery use the classic name, formatted with the number
            // after JARVIS_ or 1.
            if ("TAG_JARVIS_LIVE".equals(fileKey)) {
                int entryNumber = 1;
                try {
                    entryNumber = Integer.parseInt(entry.replace("CORE_", ""));
                } catch (NumberFormatException ignore) {
                }
                switch (entryNumber) {
                    case 2:  displayName = getString(R.string.reactor_name_turbine); break;
                    case 3:  displayName = getString(R.string.reactor_name_gyro);    break;
                    case 4:  displayName = getString(R.string.reactor_name_hex);     break;
                    case 5:  displayName = getString(R.string.reactor_name_pulsar);  break;
                    case 6:  displayName = getString(R.string.reactor_name_vector);  break;
                    case 7:  displayName = getString(R.string.reactor_name_personal); break;
                    case 8:  displayName = getString(R.string.reactor_name_power_cell); break;
                    case 9:  displayName = getString(R.string.reactor_name_plasma);  break;
                    case 10: displayName = getString(R.string.reactor_name_singularity); break;
                    case 1:
                    default: displayName = getString(R.string.reactor_name_core);    break;
                }
            } else if ("TAG_JARVIS_GALLERY".equals(fileKey)) {
                displayName = getString(R.string.reactor_name_gallery);
            } else {
                int number = 1;
                try {
                    number = Integer.parseInt(entry.replace("JARVIS_", ""));
                } catch (NumberFormatException ignore) {
                }
                displayName = getString(R.string.reactor_name_classic, number);
            }
            nameLabel.setText(displayName);

            // The lock state switches the apply label to unlock, shows the note, and is passed to
            // BannerClickListener so the button acts on it.
            boolean locked = ThemeUtils.isReactorLocked(this, fileKey, entry);
            applyLabel.setText(locked ? R.string.reactor_preview_unlock
                    : R.string.reactor_preview_apply);
            lockedNote.setVisibility(locked ? View.VISIBLE : View.GONE);

            applyLabel.setOnClickListener(new BannerClickListener(locked, this,
                    previewContainer, fileKey, entry));
            cancelLabel.setOnClickListener(new PreviewCancelListener(this, previewContainer, 2));
        }
        }
        // Same banner pattern for a home widget preview, shown only while it is active and a
        // candidate is stored.
        FrameLayout widgetPreviewContainer = findViewById(R.id.home_widget_preview_container);
        if (widgetPreviewContainer != null) {
            String wCandidate = DensityUtils.isWidgetPreviewActive(this)
                    ? MyApplication.getPrefs(this).getString("home_widget_preview_candidate", null)
                    : null;
            if (wCandidate == null) {
                widgetPreviewContainer.removeAllViews();
                widgetPreviewContainer.setVisibility(View.GONE);
            } else {
                widgetPreviewContainer.removeAllViews();
                LayoutInflater wInf = LayoutInflater.from(this);
                View wPanel = wInf.inflate(R.layout.home_widget_preview_bar,
                        widgetPreviewContainer, false);
                widgetPreviewContainer.addView(wPanel);
                widgetPreviewContainer.setVisibility(View.VISIBLE);

                Typeface wF = ThemeUtils.getTypeface(this);
                TextView wName = wPanel.findViewById(R.id.home_widget_preview_name);
                TextView wCaption = wPanel.findViewById(R.id.home_widget_preview_caption);
                TextView wApply = wPanel.findViewById(R.id.home_widget_preview_apply);
                TextView wCancel = wPanel.findViewById(R.id.home_widget_preview_cancel);
                TextView wLocked = wPanel.findViewById(R.id.home_widget_preview_locked_note);
                wName.setTypeface(wF, Typeface.BOLD);
                wCaption.setTypeface(wF);
                wApply.setTypeface(wF, Typeface.BOLD);
                wCancel.setTypeface(wF);
                wLocked.setTypeface(wF);

                // The normalised key is compared with the first eight IconLoader2.widgetTypes
                // entries; with no match the name is left empty.
                String wKey = IconLoader2.normalizeWidgetKey(wCandidate);
                WidgetOption[] options = IconLoader2.widgetTypes;
                WidgetOption match = null;
                for (int i = 0; i < 8; i++) {
                    if (((String) options[i].key).equals(wKey)) {
                        match = options[i];
                        break;
                    }
                }
                wName.setText(match != null ? getString(match.titleRes) : "");

                // hasWidgetPreviewChanged decides the locked look and is also handed to the apply
                // listener.
                boolean wLockedState = IconLoader2.hasWidgetPreviewChanged(this, wCandidate);
                wApply.setText(wLockedState ? R.string.home_widget_preview_unlock
                        : R.string.home_widget_preview_apply);
                wLocked.setVisibility(wLockedState ? View.VISIBLE : View.GONE);

                wApply.setOnClickListener(new WidgetPreviewClickListener(wLockedState, this,
                        widgetPreviewContainer, wCandidate, 0));
                wCancel.setOnClickListener(new PreviewCancelListener(this,
                        widgetPreviewContainer, 1));
            }
        }
        // -1 means no status bar preview is active, and the banner is hidden.
        FrameLayout statusPreviewContainer = findViewById(R.id.status_bar_preview_container);
        if (statusPreviewContainer != null) {
            int preview = IconLoader2.isStatusBarPreviewActive(this)
                    ? MiscUtils.getStatusBarStyle(this)
                    : -1;
            if (preview < 0) {
                statusPreviewContainer.removeAllViews();
                statusPreviewContainer.setVisibility(View.GONE);
            } else {
                statusPreviewContainer.removeAllViews();
                LayoutInflater inf = LayoutInflater.from(this);
                View panel = inf.inflate(R.layout.status_bar_preview_bar,
                        statusPreviewContainer, false);
                statusPreviewContainer.addView(panel);
                statusPreviewContainer.setVisibility(View.VISIBLE);

                Typeface f = ThemeUtils.getTypeface(this);
                TextView nm = panel.findViewById(R.id.status_bar_preview_name);
                TextView ds = panel.findViewById(R.id.status_bar_preview_desc);
                TextView ap = panel.findViewById(R.id.status_bar_preview_apply);
                TextView cn = panel.findViewById(R.id.status_bar_preview_cancel);
                TextView ln = panel.findViewById(R.id.status_bar_preview_locked_note);
                nm.setTypeface(f, Typeface.BOLD);
                ds.setTypeface(f);
                ap.setTypeface(f, Typeface.BOLD);
                cn.setTypeface(f);
                ln.setTypeface(f);
                // Styles 1 and 2 have their own name and description; any other style, 0 included,
                // uses the system strings.
                nm.setText(preview == 1
                        ? R.string.status_bar_style_jarvis
                        : (preview == 2
                        ? R.string.status_bar_style_hidden
                        : R.string.status_bar_style_system));
                ds.setText(preview == 1
                        ? R.string.status_bar_style_jarvis_desc
                        : (preview == 2
                        ? R.string.status_bar_style_hidden_desc
                        : R.string.status_bar_style_system_desc));

                boolean sLocked = MiscUtils.isStyleLocked(this, preview);
                ap.setText(sLocked ? R.string.status_bar_preview_unlock
                        : R.string.status_bar_preview_apply);
                ln.setVisibility(sLocked ? View.VISIBLE : View.GONE);

                ap.setOnClickListener(new PreviewClickListener(sLocked, this,
                        statusPreviewContainer, 1));
                cn.setOnClickListener(new PreviewCancelListener(this,
                        statusPreviewContainer, 3));
            }
        }
        FrameLayout heroPreviewContainer = findViewById(R.id.hero_layout_preview_container);
        if (heroPreviewContainer != null) {
            // The hero layout banner shows while a layout preview is active and reads as locked
            // for any non-premium user.
            boolean preview = AppHelpers.isLayoutPreviewActive(this);
            if (!preview) {
                heroPreviewContainer.removeAllViews();
                heroPreviewContainer.setVisibility(View.GONE);
            } else {
                heroPreviewContainer.removeAllViews();
                LayoutInflater hInf = LayoutInflater.from(this);
                View hPanel = hInf.inflate(R.layout.hero_layout_preview_bar,
                        heroPreviewContainer, false);
                heroPreviewContainer.addView(hPanel);
                heroPreviewContainer.setVisibility(View.VISIBLE);

                Typeface hF = ThemeUtils.getTypeface(this);
                TextView hNm = hPanel.findViewById(R.id.hero_layout_preview_name);
                TextView hDs = hPanel.findViewById(R.id.hero_layout_preview_caption);
                TextView hAp = hPanel.findViewById(R.id.hero_layout_preview_apply);
                TextView hCn = hPanel.findViewById(R.id.hero_layout_preview_cancel);
                TextView hLn = hPanel.findViewById(R.id.hero_layout_preview_locked_note);
                hNm.setTypeface(hF, Typeface.BOLD);
                hDs.setTypeface(hF);
                hAp.setTypeface(hF, Typeface.BOLD);
                hCn.setTypeface(hF);
                hLn.setTypeface(hF);
                boolean hNew = AppCategoryUtils.isNewLayout(this);
                hNm.setText(hNew ? R.string.hero_layout_new_name : R.string.hero_layout_classic_name);
                hDs.setText(hNew ? R.string.hero_layout_new_desc : R.string.hero_layout_classic_desc);

                boolean hLocked = !ThemeUtils.isPremium(this);
                hAp.setText(hLocked ? R.string.hero_layout_preview_unlock
                        : R.string.hero_layout_preview_apply);
                hLn.setVisibility(hLocked ? View.VISIBLE : View.GONE);

                hAp.setOnClickListener(new PreviewClickListener(hLocked, this,
                        heroPreviewContainer, 0));
                hCn.setOnClickListener(new PreviewCancelListener(this,
                        heroPreviewContainer, 0));
            }
        }
        FrameLayout studioHost = findViewById(R.id.theme_studio_container);
        ThemeStudioController.showIfOpen(this, studioHost);
        // new Handler() uses this thread's looper, the main thread here, and posts
        // DelayedActionRunnable code 0 after 1 s.
        new Handler().postDelayed(new DelayedActionRunnable(this, 0), 1000);

        // The pending request is consumed once, so the live background screen opens on only one
        // resume.
        if (ThemeUtils.openLiveBackgroundPending) {
            ThemeUtils.openLiveBackgroundPending = false;
            startActivity(new Intent(this, LiveBackgroundActivity.class));
        }

        updateStatusBarStyle();

        // Re-evaluate the swipe-down gate
        updateDragLayoutGate();
        // Returning from the weather or chrono page clears its started flag and hides the matching
        // panel of the time-weather widget.
        if (WeatherPageActivity.started){
            WeatherPageActivity.started = false;
            TimeWeatherWidget.setDatesPanelVisible(self,false);
        }
        if (ChronoPageActivity.isStarted){
            ChronoPageActivity.isStarted = false;
            TimeWeatherWidget.setTimePanelVisible(self,false);
        }

        // Each resume before is_rate_me_shown is saved adds 1 to rate_me_count. At 50 the count
        // becomes -20 and the dialog opens, so the next one needs 70 more resumes. install_date is
        // saved on the first pass, and the day check rules out only a negative span.
        SharedPreferences ratePrefs = MyApplication.getPrefs(this);
        boolean rateShown = ratePrefs.getBoolean("is_rate_me_shown",false);
        if (!rateShown){
            long installTime = ratePrefs.getLong("install_date", 0);

            if (installTime == 0) {
                // Save the initial install date if not already saved
                installTime = System.currentTimeMillis();
                ratePrefs.edit().putLong("install_date", installTime).apply();
            }

            long now = System.currentTimeMillis();
            long diff = now - installTime;
            long days = diff / (1000 * 60 * 60 * 24);

            int launchCount = ratePrefs.getInt("rate_me_count", 0);
            launchCount++;
            ratePrefs.edit().putInt("rate_me_count", launchCount).apply();

            if (launchCount >= 50) {
                if (days >= 0) {
                    ratePrefs.edit().putInt("rate_me_count", -20).apply();
                    // At most one rate dialog shows at a time through the static
                    // ThemeUtils.rateDialog. It cannot be cancelled by back or an outside tap, so
                    // the two buttons are the only way to close it.
                    if (ThemeUtils.rateDialog == null || !ThemeUtils.rateDialog.isShowing()) {
                        ThemeUtils.rateDialog = new Dialog(this);
                        ThemeUtils.rateDialog.setContentView(zennotec.launcher.jarvis.R.layout.dialog_rate_app);
                        ThemeUtils.rateDialog.setCancelable(false);

                        if (ThemeUtils.rateDialog.getWindow() != null) {
                            ThemeUtils.rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            ThemeUtils.rateDialog.getWindow().setLayout(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT
                            );
                            // Background blur is requested only from API 31, with the radius set
                            // through CallbackHelper.
                            if (Build.VERSION.SDK_INT >= 31) {
                                ThemeUtils.rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                                CallbackHelper.applyBlurRadius(ThemeUtils.rateDialog.getWindow().getAttributes());
                            }
                        }

                            TextView btn1 = ThemeUtils.rateDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_later);
                            TextView btn2 = ThemeUtils.rateDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_rate);

                            GradientDrawable bg = new GradientDrawable();
                            bg.setCornerRadius(ThemeUtils.dpToPx(this, 25));
                            bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            bg.setColors(new int[]{Color.parseColor("#FFC107"),Color.parseColor("#FF9800")});
                            btn2.setBackground(bg);

                            btn1.setOnClickListener(new FlagClickListener(0));
                            btn2.setOnClickListener(new ClickHandler(3, this));
                            ThemeUtils.rateDialog.show();
                        }
                    }
                }
            }
        }


    /**
     * On size class 3 screens at least twice the page width, it centres the pages by padding the
     * pager's RecyclerView on both sides and adds an edge shadow. With a 2560 px screen, a 1200 px
     * page and a 20 dp = 40 px margin, padX is 680 and the shadow runs from 660 to 1900 px.
     * Otherwise padding and shadow are removed; it returns early when both already match.
     */
    public final void updatePagerPadding() {
        ViewPager2 vp = viewPager;
        if (vp == null) return;
        View child = vp.getChildAt(0);
        if (!(child instanceof RecyclerView)) return;
        RecyclerView rv = (RecyclerView) child;

        int pageWidth = ViewUtils.getContentWidth(this);
        int screenWidth = ViewUtils.getScreenSizeClass(this) == 3
                ? getResources().getDisplayMetrics().widthPixels : 0;
        int padX = (screenWidth > 0 && pageWidth > 0 && screenWidth >= pageWidth * 2)
                ? Math.max(0, (screenWidth - pageWidth) / 2) : 0;

        boolean wantOverlay = padX > 0;
        boolean hasOverlay = wallpaperOverlay != null;
        if (rv.getPaddingLeft() == padX && wantOverlay == hasOverlay) return;

        if (padX <= 0) {
            rv.setPadding(0, 0, 0, 0);
            // Without padding, clipping is restored, the overlay removed and TaskRunnable6 posted
            // on the recycler.
            rv.setClipToPadding(true);
            if (wallpaperOverlay != null) {
                viewPager.getOverlay().remove(wallpaperOverlay);
                wallpaperOverlay = null;
            }
            rv.post(new TaskRunnable6(15, rv));
            return;
        }

        rv.setPadding(padX, 0, padX, 0);
        rv.setClipToPadding(false);

        // Any previous shadow is removed first, so the pager overlay never holds two.
        if (wallpaperOverlay != null) {
            viewPager.getOverlay().remove(wallpaperOverlay);
            wallpaperOverlay = null;
        }

        int dimPx = ViewUtils.getScreenSizeClass(this) == 3
                ? Math.round(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20,
                        getResources().getDisplayMetrics()))
                : 0;
        EdgeShadowDrawable shadow = new EdgeShadowDrawable(this, CompatUtils.getOutlineColor(this));
        wallpaperOverlay = shadow;
        int shadowLeft = padX - dimPx / 2;
        int shadowWidth = dimPx + pageWidth;
        if (shadow.shadowLeft != shadowLeft || shadow.shadowWidth != shadowWidth) {
            shadow.shadowLeft = shadowLeft;
            shadow.shadowWidth = shadowWidth;
            shadow.invalidateSelf();
        }
        viewPager.getOverlay().add(wallpaperOverlay);
        viewPager.addOnLayoutChangeListener(new LayoutChangeDispatcher(4, this));

        // The shadow bounds take the pager's current size, which is 0 by 0 before the first
        // layout.
        wallpaperOverlay.setBounds(0, 0, viewPager.getWidth(), viewPager.getHeight());
        // ensureChildWidths then gets a retry budget of 6 through ChildWidthRunnable, with
        // pageWidth as the fallback width.
        rv.post(new ChildWidthRunnable(this, rv, pageWidth, 6, 2));
    }

    /**
     * Wraps action in ClickActionListener code 4 on the given quick panel button; a missing panel
     * or button is skipped.
     */
    public final void bindQuickPanelAction(int viewId, Runnable action) {
        View host = quickPanel;
        if (host == null) return;
        View button = host.findViewById(viewId);
        if (button == null) return;
        button.setOnClickListener(new ClickActionListener(this, 4, action));
    }

    /**
     * Moves to the landing page and returns true only if the page changed. It returns false when
     * the pager is missing, the index is negative or the landing page is already current, and
     * onNewIntent then opens the top panel instead.
     */
    public final boolean scrollToHomeTab(boolean animated) {
        if (viewPager == null) return false;
        int initPage = PageConfigManager.getInstance(this).getLandingPageIndex();
        if (initPage < 0 || viewPager.getCurrentItem() == initPage) return false;
        viewPager.setCurrentItem(initPage, animated);
        return true;
    }

    /**
     * Undoes onCreate's setup: pending callbacks and animations, the static showcase callbacks,
     * the page-config listener, the sheet callback and its static reference, hub receivers, the
     * live background, the update listener and the system receivers. An IllegalArgumentException
     * from unregistering ends that block without failing destroy.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        systemUiHandler.removeCallbacks(systemUiRunnable);
        onboardingHandler.removeCallbacksAndMessages(null);
        if (onboardingText != null) onboardingText.animate().cancel();
        if (onboardingHandIcon != null) onboardingHandIcon.animate().cancel();
        cancelAnimators();
        JarvisShowcaseOverlay.setOnDismissed(null);
        JarvisShowcaseOverlay.setOnExiting(null);
        PageConfigManager.getInstance(this).removeListener(pagerSelectionListener);
        if (bottomSheet != null && bottomSheetCallback != null) {
            bottomSheet.removeBottomSheetCallback(bottomSheetCallback);
        }
        // The static sheet is cleared only while it belongs to this instance, so a newer
        // activity's sheet is kept.
        if (ScreenLockHelper.allAppsSheet == bottomSheet) {
            ScreenLockHelper.allAppsSheet = null;
        }
        BroadcastHub.getInstance(this).unregister(appChangeReceiver);
        BroadcastHub.getInstance(self).unregister(liveBgReceiver);
        if (liveBackground != null) {
            liveBackground.stopAnimation();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacks(null);
        }

        if (appUpdateManager != null) {
            try {
                appUpdateManager.unregisterListener(appUpdateListener);
            } catch (Throwable t) {
                Log.w("JarvisLauncher", "unregisterListener(appUpdate) failed", t);
            }
        }

        try {
            if (appListener != null) unregisterReceiver(appListener);
            if (batteryReceiver != null) unregisterReceiver(batteryReceiver);
            unregisterReceiver(appListener);
        } catch (IllegalArgumentException ignored) {
            // Receivers already unregistered
        }
    }

    /**
     * Applies the effective status bar style. Style 0 shows the system bar; any other value hides
     * it, and a swipe reveals it for a moment. Only style 1 shows the custom bar view, with its
     * renderer reset; a pending systemUiRunnable is dropped first.
     */
    public final void updateStatusBarStyle() {
        if (getWindow() == null) return;
        int style = MiscUtils.getEffectiveStatusBarStyle(this);
        systemUiHandler.removeCallbacks(systemUiRunnable);
        try {
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            if (style == 0) {
                controller.show(WindowInsetsCompat.Type.statusBars());
            } else {
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                controller.hide(WindowInsetsCompat.Type.statusBars());
            }
        } catch (Exception e) {
            Log.w("JarvisLauncher", "status bar style failed", e);
        }
        if (statusBarView != null) {
            boolean jarvis = style == 1;
            statusBarView.setVisibility(jarvis ? View.VISIBLE : View.GONE);
            if (jarvis) statusBarView.resetRenderer();
        }
        // Re-apply insets after the status bar visibility changes.
        if (rootLayout != null) {
            ViewCompat.requestApplyInsets(rootLayout);
        }
    }

    /**
     * True when the current page cannot scroll further up: widget and category pages check their
     * recycler with canScrollVertically(-1). Other pages, a missing pager or adapter, and a
     * recycler not yet built all count as at the top.
     */
    public final boolean isPagerAtTop() {
        ViewPager2 vp = viewPager;
        if (vp == null) return true;
        HomePagerAdapter pa = pagerAdapter;
        if (pa == null) return true;
        BaseFragment fg = pa.getFragment(vp.getCurrentItem());
        if (fg instanceof WidgetPageFragment) {
            View wr = ((WidgetPageFragment) fg).widgetRecycler;
            return wr == null || !wr.canScrollVertically(-1);
        }
        if (fg instanceof CategoryFragment) {
            View cr = ((CategoryFragment) fg).recyclerView;
            return cr == null || !cr.canScrollVertically(-1);
        }
        return true;
    }

    /**
     * Opens ThemePreviewActivity for a theme passed in intent extras. theme_data, if present, is
     * parsed by Gson as a JarvisTheme, then theme_id and theme_name override its fields; with no
     * id from either source nothing opens. The three extras are removed before parsing, so the
     * same intent does not open the preview again, and every extra is logged first.
     */
    public final void handleThemeIntent(Intent intent) {
        if (intent == null) {
            Log.e("THEME_DEBUG", "handleThemeIntent: Intent is null");
            return;
        }
        if (intent.getExtras() == null) {
            Log.e("THEME_DEBUG", "handleThemeIntent: Extras are null");
            return;
        }

        Bundle bundle = intent.getExtras();
        Log.d("THEME_DEBUG", "handleThemeIntent: Scanning extras...");
        for (String key : bundle.keySet()) {
            Object val = bundle.get(key);
            Log.d("THEME_DEBUG", "Key: " + key + " Value: " + val);
        }

        if (bundle.containsKey("theme_data") || bundle.containsKey("theme_id")) {
            try {
                Log.d("THEME_DEBUG", "Found theme keys! Processing...");
                String themeDataJson = bundle.getString("theme_data");
                String themeId = bundle.getString("theme_id");
                String themeName = bundle.getString("theme_name");
                intent.removeExtra("theme_data");
                intent.removeExtra("theme_id");
                intent.removeExtra("theme_name");

                JarvisTheme theme = new JarvisTheme();

                // 1. Try to parse full data if available
                if (themeDataJson != null) {
                    Gson gson = new Gson();
                    theme = gson.fromJson(themeDataJson, JarvisTheme.class);
                }

                // 2. Explicit id and name override the parsed values
                if (themeId != null) theme.setId(themeId);
                if (themeName != null) theme.setName(themeName);

                // 3. Launch Preview
                if (theme.getId() != null) {
                    Log.d("THEME_DEBUG", "Launching Preview for: " + theme.getName());
                    Intent previewIntent = new Intent(this, ThemePreviewActivity.class);
                    previewIntent.putExtra("extra_theme", theme);
                    startActivity(previewIntent);
                } else {
                    Log.e("THEME_DEBUG", "Theme ID is null after parsing");
                }

            } catch (Exception e) {
                Log.e("THEME_DEBUG", "Error parsing theme extras", e);
                e.printStackTrace();
            }
        } else {
            Log.d("THEME_DEBUG", "No theme keys found in extras");
        }
    }
}
