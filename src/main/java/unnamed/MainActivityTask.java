/*
 * Runnable that performs one of several main-activity actions, chosen by the type passed at
 * construction, so a single class can be posted for each of them. Most cases call straight into
 * MainActivity or start a settings screen. The longer cases collapse the status bar, start
 * onboarding, or capture the home screen as a bitmap for the showcase overlay. Cases 5 and 12
 * share the overlay's static heroBitmap: case 5 hands a fresh capture to an overlay already shown,
 * and case 12 rebuilds the overlay from that bitmap or from a new capture.
 */
package unnamed;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.settings.StatusBarActivity;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

import java.lang.reflect.Method;

public final class MainActivityTask implements Runnable {

    /**
     * The activity every case acts on; it is held strongly for as long as the task exists.
     */
    public final MainActivity activity;
    /**
     * Selects the case in run(); a value outside 0 to 12 falls to the default, which refreshes the
     * status bar style.
     */
    public final int type;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0:
                // Refreshes scrolling for the fragment on the pager's current page; it reads the
                // static viewPager, so that must be set up before this runs.
                MainActivity.updateScrollableView(mainActivity.pagerAdapter.getFragment(MainActivity.viewPager.getCurrentItem()));
                return;
            case 1:
                mainActivity.observeIconSync();
                return;
            case 2:
                // Expanding the notification shade goes through the hidden status bar service.
                try {
                    Object systemService = mainActivity.getSystemService("statusbar");
                    if (systemService != null) {
                        // Looked up by name with no arguments. Any failure here, like a null
                        // service, skips to the fallback below.
                        Method expand = systemService.getClass().getMethod("expandNotificationsPanel", new Class[0]);
                        expand.invoke(systemService, new Object[0]);
                        return;
                    }
                } catch (Throwable ignored) {
                }
                // Fallback when the panel could not be expanded: hide the custom status bar view
                // (8 is View.GONE) and then the system status bar.
                View view2 = mainActivity.statusBarView;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                try {
                    Window window2 = mainActivity.getWindow();
                    View view3 = mainActivity.getWindow().getDecorView();
                    new WindowInsetsControllerCompat(window2, view3).hide(WindowInsetsCompat.Type.statusBars());
                } catch (Exception ignored) {
                }
                // Removing first keeps at most one restore pending, so each call restarts the 4000
                // ms delay instead of stacking restores.
                mainActivity.systemUiHandler.removeCallbacks(mainActivity.systemUiRunnable);
                mainActivity.systemUiHandler.postDelayed(mainActivity.systemUiRunnable, 4000);
                return;
            case 3:
                StatusBarActivity.launch(mainActivity);
                return;
            case 4:
                // Posted work can run after the activity has ended, so this case stops here rather
                // than touch a finishing or destroyed activity.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                // Onboarding runs only while the flag is false or absent; once it is set, this
                // case does nothing.
                if (!mainActivity.prefs.getBoolean("onboarding_completed", false)) {
                    if (MainActivity.viewPager != null) {
                        // A negative index means there is no such pinned page, so the pager stays
                        // where it is; when a page is found, the jump is not animated.
                        int iPin = PageConfigManager.getInstance(mainActivity).indexOfPinnedType(3);
                        if (iPin >= 0) {
                            MainActivity.viewPager.setCurrentItem(iPin, false);
                        }
                    }
                    mainActivity.startOnboardingAnimation();
                    return;
                }
                return;
            case 5:
                Activity activity2 = mainActivity;
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    return;
                }
                // Captures the root layout; if the capture returns null, nothing is handed over.
                Bitmap bmp = ViewUtils.captureView(activity2, MainActivity.rootLayout);
                if (bmp != null) {
                    ViewGroup content = (ViewGroup) activity2.findViewById(android.R.id.content);
                    if (content != null) {
                        // Walks the children from the top of the z-order down and updates only the
                        // first overlay found, also storing the bitmap statically for case 12.
                        for (int i = content.getChildCount() - 1; i >= 0; i--) {
                            View child = content.getChildAt(i);
                            JarvisShowcaseOverlay overlay;
                            if (child instanceof JarvisShowcaseOverlay) {
                                overlay = (JarvisShowcaseOverlay) child;
                                JarvisShowcaseOverlay.heroBitmap = bmp;
                                overlay.deviceView.setHeroScreen(bmp);
                                break;
                            }
                        }
                    }
                }
                return;
            case 6:
                AddHomePageConfirmDialog.showAddPageConfirm(mainActivity, mainActivity.getSupportFragmentManager());
                return;
            case 7:
                mainActivity.startActivity(new Intent(mainActivity, PageManagerActivity.class));
                return;
            case 8:
                mainActivity.startActivity(new Intent(mainActivity, HiddenAppsActivity.class));
                return;
            case 9:
                mainActivity.startActivity(new Intent(mainActivity, SettingsPage2.class));
                return;
            case 10:
                MainActivity mainActivity2 = mainActivity;
                // Shows the chooser only while icon_sync_chooser_shown is false or absent and the
                // activity is alive; this case does not set that flag itself, and a failure to
                // show is logged rather than thrown.
                if (!MyApplication.getPrefs(mainActivity2).getBoolean("icon_sync_chooser_shown", false) && !mainActivity2.isFinishing() && !mainActivity2.isDestroyed()) {
                    try {
                        new IconChooserDialog(mainActivity2).show();
                        return;
                    } catch (Exception e) {
                        Log.w("IconChooser", "Failed to show chooser", e);
                        return;
                    }
                }
                return;
            case 11:
                // Type 11 does nothing.
                return;
            case 12:
                Activity act = mainActivity;
                ViewGroup content = (ViewGroup) act.findViewById(android.R.id.content);
                if (content != null) {
                    // Every overlay child is removed, and its handler is cleared first so that
                    // queued callbacks do not fire on a detached view.
                    boolean removedExisting = false;
                    for (int i = content.getChildCount() - 1; i >= 0; i--) {
                        View child = content.getChildAt(i);
                        if (child instanceof JarvisShowcaseOverlay) {
                            JarvisShowcaseOverlay overlay = (JarvisShowcaseOverlay) child;
                            overlay.handler.removeCallbacksAndMessages(null);
                            ViewGroup parent = (ViewGroup) overlay.getParent();
                            if (parent != null) {
                                parent.removeView(overlay);
                            }
                            removedExisting = true;
                        }
                    }
                    // Shows the overlay again from the saved bitmap only when an overlay was just
                    // removed and that bitmap is still unrecycled; otherwise it makes a fresh
                    // capture.
                    if (removedExisting && JarvisShowcaseOverlay.heroBitmap != null && !JarvisShowcaseOverlay.heroBitmap.isRecycled()) {
                        JarvisShowcaseOverlay.show(act, JarvisShowcaseOverlay.heroBitmap);
                    } else {
                        final Activity ctx = act;
                        View root = null;
                        if (act.getWindow() != null) {
                            root = act.getWindow().getDecorView();
                        }
                        // A window that is not laid out yet, with zero width or height, cannot be
                        // captured, so the overlay is shown without a bitmap.
                        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
                            JarvisShowcaseOverlay.show(ctx, null);
                        } else {
                            Window win = act.getWindow();
                            // Fixed 1024 by 2048 target: PixelCopy scales the window content into
                            // it, and the listener is called on the main looper.
                            Bitmap captured = Bitmap.createBitmap(1024, 2048, Bitmap.Config.ARGB_8888);
                            try {
                                PixelCopy.request(win, captured, new ScreenCaptureListener(new ForwardingCallback(0, act), ctx, captured), new Handler(Looper.getMainLooper()));
                            } catch (IllegalArgumentException e) {
                                Log.w("HomeScreenCapture", "PixelCopy unavailable, falling back to draw()", e);
                                captured.recycle();
                                Bitmap bmp2 = ViewUtils.captureView(ctx, ctx.findViewById(android.R.id.content));
                                if (bmp2 != null) {
                                    JarvisShowcaseOverlay.heroBitmap = bmp2;
                                }
                                JarvisShowcaseOverlay.show(ctx, bmp2);
                            }
                        }
                    }
                }
                return;
            default:
                // Any type not listed above, including negative values, lands here.
                mainActivity.updateStatusBarStyle();
                return;
        }
    }
}
