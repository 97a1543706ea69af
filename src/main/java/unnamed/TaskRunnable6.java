/*
 * Runs one of many small UI, wallpaper, billing and timing jobs chosen by kind. Each job casts
 * payload to the type it expects, so a mismatched payload fails with ClassCastException. Several
 * jobs first check that a fragment is still added or an activity still alive, since they may run
 * after the owner is gone. Kind 23 reposts its owner's frame task to form an animation loop. Kinds
 * 12–14, 26 and 28 do nothing here, and any kind outside 0–28 runs the tape-clock tick.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.housead.HouseAdsCarouselView;
import zennotec.launcher.jarvis.hud.HudReactorTapeView;
import zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity;
import zennotec.launcher.jarvis.livebg.ParticleDriftBackground;
import zennotec.launcher.jarvis.livebg.PulseRingsBackground;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.settings.LockedAppsActivity;
import zennotec.launcher.jarvis.settings.OrbitAboutActivity;
import zennotec.launcher.jarvis.settings.PixelThemesActivity;
import zennotec.launcher.jarvis.settings.PremiumThemesActivity;
import zennotec.launcher.jarvis.statusbar.JarvisStatusBarView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public final class TaskRunnable6
        implements Runnable {

    /**
     * Selects the switch case. Values outside 0–28, negatives included, reach the default tick.
     */
    public final int    kind;
    public final Object payload;

    public TaskRunnable6(int p_kind, Object p_payload) {
        kind    = p_kind;
        payload = p_payload;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0: { // refresh the city label
                HoloGlobeWidgetFragment globe =
                    (HoloGlobeWidgetFragment)
                        ((WeatherCallback) payload).target;
                // Skips the update when the fragment is detached or has no context, since this may
                // run after it has left the screen.
                if (globe.isAdded() && globe.context != null) {
                    globe.cityText.setText(
                        ThemeUtils.cityName(globe.context));
                }
                break;
            }

            case 1: { // open the dedicated assistant chat page
                ClickDispatcher2 p = (ClickDispatcher2) payload;
                HomeFragment f = p.owner;
                if (f.context != null && f.isAdded()) {
                    f.startActivity(
                        new Intent(
                            f.context, AssistantActivity.class));
                    // The fade is applied only when an activity is attached; it replaces the
                    // default animation for the launch just made.
                    if (f.getActivity() != null) {
                        f.getActivity().overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    }
                }
                break;
            }

            case 2: { // hide carousel + header
                HouseAdsCarouselView v =
                    (HouseAdsCarouselView) payload;
                v.setVisibility(View.GONE);
                // Alpha returns to 1 after hiding, so showing the view or its header again later
                // does not leave it transparent.
                v.setAlpha(1f);
                if (v.sectionHeader != null) {
                    v.sectionHeader.setVisibility(View.GONE);
                    v.sectionHeader.setAlpha(1f);
                }
                break;
            }

            case 3: { // query packages async
                IconPackActivity2 a =
                    (IconPackActivity2) payload;

                // Blocking PackageManager queries. Results reach the UI only through the
                // runOnUiThread call at the end.
                List<ResolveInfo> result =
                    new ArrayList<>();
                HashSet<String> seen =
                    new HashSet<>();

                PackageManager pm = a.getPackageManager();
                for (String action : IconPackActivity2.ICON_PACK_ACTIONS) {
                    List<ResolveInfo> r =
                        pm.queryIntentActivities(
                            new Intent(action),
                            PackageManager.GET_META_DATA);
                    if (r == null) {
                        continue;
                    }

                    for (ResolveInfo info : r) {
                        if (info.activityInfo == null) {
                            continue;
                        }
                        String pkg = info.activityInfo.packageName;
                        // seen.add returns false for a package already kept, so each package
                        // appears once, with its first match in action order.
                        if (pkg != null && seen.add(pkg)) {
                            result.add(info);
                        }
                    }
                }

                // Hands the de-duplicated list to BackgroundTask3 kind 2 on the UI thread.
                a.runOnUiThread(
                    new BackgroundTask3(a, 2, result));
                break;
            }

            case 4: { // fade and scale the view in
                Set<String> s = JarvisHomeFragment.pendingReloadPages;
                FrameLayout v
                    = (FrameLayout) payload;
                // The pivot is set to the centre so the scale grows from the middle. The animation
                // runs from whatever alpha and scale were set before up to 1 over 220 ms.
                v.setPivotX(v.getWidth()  / 2f);
                v.setPivotY(v.getHeight() / 2f);
                v.animate()
                 .alpha(1f)
                 .scaleX(1f)
                 .scaleY(1f)
                 .setDuration(220)
                 .setInterpolator(
                     new AccelerateDecelerateInterpolator())
                 .start();
                break;
            }

            case 5: // dismiss the dialog
                ((Dialog) payload).dismiss();
                break;

            case 6: // close the keyboard activity
                ((JarvisKeyboardActivity) payload).finish();
                break;

            case 7: { // long-press detected
                JarvisStatusBarView v =
                    (JarvisStatusBarView) payload;
                // The flag is cleared before the listener runs, so each press fires at most once.
                // If the press has already ended, nothing happens.
                if (v.pressing) {
                    v.pressing = false;
                    if (v.barLongPressListener != null) {
                        v.performHapticFeedback(
                            HapticFeedbackConstants.LONG_PRESS);
                        v.barLongPressListener.run();
                    }
                }
                break;
            }

            case 8: { // reload the filter of the video wallpaper and re-render
                VideoWallpaperEngine eng =
                    (VideoWallpaperEngine) payload;
                GLWallpaperRenderer rr  = eng.glRenderer;
                // With no renderer there is nothing to update. Otherwise the saved video filter is
                // loaded with the application context, applied, and a new frame is requested.
                if (rr != null) {
                    ThemeBundle bb =
                        WallpaperFilterSettings.VIDEO_FILTER.loadFilter(
                            eng.service.getApplicationContext());
                    rr.videoFilter.apply(bb);
                    eng.glSurfaceView.requestRender();
                }
                break;
            }

            case 9: { // restart video for "wallpaper_refresh"
                WallpaperBroadcastReceiver r =
                    (WallpaperBroadcastReceiver) payload;
                // Failures are logged and swallowed so a bad reload does not throw out of run.
                try {
                    r.engine.reloadVideoPlayer();
                } catch (Exception e) {
                    Log.e(
                        "LiveWallService",
                        "Failed to reload video after wallpaper_refresh", e);
                }
                break;
            }

            case 10: { // mark a reload as pending
                ((LiveWallpaperFragment) payload).reloadPending = true;
                break;
            }

            case 11: { // refresh the locked apps list
                ((LockedAppsActivity) payload).refreshLockedList();
                break;
            }

            case 12:
            case 13:
            case 14:
                // Lottie's own composition loading steps, internal to the library.
                break;

            case 15: // request a new layout pass
                ((RecyclerView) payload).requestLayout();
                break;

            case 16: { // hide the scrub readout
                MediaWidgetActivity p = (MediaWidgetActivity)
                    ((TaggedHolder) payload).target;
                p.scrubReadout.setVisibility(View.GONE);
                break;
            }

            case 17: // re-enable the lock
                ((AppLockerUtils) payload).setLockEnabled(true);
                break;

            case 18: { // animate buy-page sections in
                NewBillingPage b =
                    (NewBillingPage) payload;
                // resumed lets the entrance play only once per page instance, and a finishing or
                // destroyed activity is skipped.
                if (b.resumed || b.isFinishing() ||
                    b.isDestroyed()) {
                    break;
                }
                b.resumed = true;

                // collect visible sections and animate
                b.animatingViews.clear();
                // Only children visible at this moment animate; gone or invisible sections keep
                // their current state.
                for (int i = 0;
                     i < b.contentLayout.getChildCount();
                     i++) {
                    View c =
                        b.contentLayout.getChildAt(i);
                    if (c.getVisibility() == View.VISIBLE) {
                        b.animatingViews.add(c);
                    }
                }

                      int idx = 0;
                for (View c : b.animatingViews) {
                    // Cancelling first stops an older animation from overriding the reset to alpha
                    // 0 and 18 px down. Each section then starts 45 ms after the previous one, so
                    // the third visible section waits 90 ms.
                    c.animate().cancel();
                    c.setAlpha(0f);
                    c.setTranslationY(18f);
                    c.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(320)
                        .setStartDelay(idx++ * 45L)
                        .setInterpolator(
                            new AccelerateDecelerateInterpolator())
                        .start();
                }
                break;
            }

            case 19: // finish about activity
                ((OrbitAboutActivity) payload).finish();
                break;

            case 20: { // reconnect
                BillingController mgr =
                    (BillingController) payload;
                mgr.reconnect();
                break;
            }

            case 21: { // notify live listeners, dropping cleared ones
                PageConfigManager pcm =
                    (PageConfigManager) payload;
                // The whole walk holds pcm's monitor, so other threads synchronizing on it wait
                // until every observer has run.
                synchronized (pcm) {
                    // A snapshot: an observer may add or remove listeners while it is notified (the
                    // pager rebuilds its pages); cleared ones then go at the next removeListener.
                    Iterator<?> it
                        = new ArrayList<>((ArrayList<?>) pcm.listeners).iterator();
                    while (it.hasNext()) {
                        Observer o =
                            (Observer) ((WeakReference<?>) it.next()).get();
                        // Cleared references are dropped only from the copy; live observers are
                        // refreshed in list order.
                        if (o == null) {
                            it.remove();
                        } else {
                            o.onRefresh();
                        }
                    }
                }
                break;
            }

            case 22: { // re-apply the filter to the pixel parallax GL
                ParallaxRenderer r =
                    (ParallaxRenderer) payload;
                ThemeBundle bb =
                    WallpaperFilterSettings.PARALLAX_FILTER.loadFilter(r.context);
                r.renderState.setFilter(bb);
                break;
            }

            case 23: { // advance particles + schedule next
                ParticleDriftBackground v =
                    (ParticleDriftBackground) payload;
                // When the view is not visible or is parked, the task is not reposted and the
                // frame loop ends here.
                if (!v.visible || v.idleParked) {
                    break;
                }
                int w = v.getWidth();
                int h = v.getHeight();
                TaskRunnable6 step = v.frameTask;
                if (w != 0 && h != 0 && v.particleX != null) {
                    // Exactly 22 particles are moved, so the position and velocity arrays need at
                    // least 22 entries. Each particle advances by its velocity times 2.52 per 42
                    // ms frame.
                    for (int i = 0; i < 22; i++) {
                        v.particleX[i] += v.velocityX[i] * 2.52f;
                        v.particleY[i] += v.velocityY[i] * 2.52f;
                        // A particle more than maxSpeed past an edge reappears just beyond the
                        // opposite edge: with w = 1080 and maxSpeed = 10, x = -11 becomes 1090.
                        if (v.particleX[i] < -v.maxSpeed) {
                            v.particleX[i] =
                                w + v.maxSpeed;
                        }
                        if (v.particleX[i] > w + v.maxSpeed) {
                            v.particleX[i] =
                                -v.maxSpeed;
                        }
                        if (v.particleY[i] < -v.maxSpeed) {
                            v.particleY[i] =
                                h + v.maxSpeed;
                        }
                        if (v.particleY[i] > h + v.maxSpeed) {
                            v.particleY[i] =
                                -v.maxSpeed;
                        }
                    }
                    v.invalidate();
                    // Reposting the same task every 42 ms gives about 24 frames per second.
                    v.postTask(step, 42L);
                } else {
                    // not ready yet – retry shortly
                    v.postTask(step, 42L);
                }
                break;
            }

            case 24: // finish activity
                ((PixelThemesActivity) payload).finish();
                break;

            case 25: // finish activity
                ((PremiumThemesActivity) payload).finish();
                break;

            case 26: { // dispatch the paused -> stopped transition
                // The process lifecycle's delayed pause and stop, internal to androidx.lifecycle.
                break;
            }

            case 27: { // launch the next ring
                PulseRingsBackground v =
                    (PulseRingsBackground) payload;
                v.launchNextRing();
                break;
            }

            case 28: // release, internal to its library
                break;

            default: { // HUD tape time zone + date tick
                ReactorTapeWidgetFragment f
                    = (ReactorTapeWidgetFragment)
                        ((UiThreadTimerTask) payload).owner;
                // Runs only while the fragment is added and has a context, and only once the tape
                // view exists.
                if (f.isAdded() && f.context != null) {
                    HudReactorTapeView v
                        = f.tapeView;
                    if (v != null) {
                        // The default zone is reapplied on every tick, so a time zone change shows
                        // on the next redraw.
                        v.calendar.setTimeZone(
                            TimeZone.getDefault());
                        v.invalidate();

                        // update the date after a day change
                        if (f.dayOfYear
                            != Calendar.getInstance()
                                   .get(Calendar.DAY_OF_YEAR)) {
                            // Any difference between the stored day of year and today's triggers a
                            // refresh, including a change of year, when the day number restarts at
                            // 1.
                            f.updateDate();
                        }
                    }
                }
                break;
            }
        }
    }
}
