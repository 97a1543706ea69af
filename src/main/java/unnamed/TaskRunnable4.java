/*
 * Runs one of many small UI and media jobs, choosing it by taskId and casting target to the type
 * that job needs, so an id paired with the wrong target type throws ClassCastException. Several
 * jobs repost this same runnable with a delay and so form periodic loops: animation ticks every 42
 * or 260 ms, media progress every 500 ms, a trim playhead every 80 ms, a screenshot carousel every
 * 3 s and a weather redraw every 60 s. The background loops end themselves when their view is
 * hidden or parked. The other loops repost unconditionally until their callbacks are removed from
 * the handler. Some ids do nothing at all.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Worker;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.activities.VideoTrimActivity;
import zennotec.launcher.jarvis.diyfragments.LiveWallService;
import zennotec.launcher.jarvis.livebg.LongFieldBackground;
import zennotec.launcher.jarvis.livebg.OrbitalShaftBackground;
import zennotec.launcher.jarvis.livebg.PixelSceneBackground;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds only a job id and its receiver, so one instance can be posted again and again, and its
 * loops repost this very object.
 */
public final class TaskRunnable4 implements Runnable {
    public final int taskId;
    public final Object target;

    public TaskRunnable4(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                final ViewClickListener task = (ViewClickListener) target;
                // Animates the calendar button back to full size, 1.0 on both axes, before trying
                // to open a calendar.
                task.host.calendarButton.animate().scaleX(1.0f).scaleY(1.0f);
                try {
                    long startMillis = System.currentTimeMillis();
                    // Builds the calendar provider URI CalendarContract.CONTENT_URI/time/<now in
                    // ms>, which a calendar app opens at that moment; for example, a clock reading
                    // of 1000000 ms gives .../time/1000000.
                    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                    builder.appendPath("time");
                    ContentUris.appendId(builder, startMillis);
                    Intent intent2 = new Intent("android.intent.action.VIEW",
                            builder.build());
                    // Checks for a handler first so a device without a calendar app gets a toast
                    // instead of a crash. The catch below still covers startActivity throwing, and
                    // any other failure shows the generic error text.
                    if (intent2.resolveActivity(task.host.context.getPackageManager()) != null) {
                        task.host.startActivity(intent2);
                    } else {
                        Toast.makeText(task.host.context, task.host.context.getString(R.string.no_calendar_app_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(task.host.context, task.host.context.getString(R.string.no_calendar_app_found), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(task.host.context, task.host.context.getString(R.string.error_opening_calendar), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                // LiveData's pending-value hand-off, internal to androidx.lifecycle.
                return;
            }
            case 2: {
                final VideoWallpaperEngine task = (VideoWallpaperEngine) target;
                // This is the engine's play timeout. It pauses only a player that is currently
                // playing, and ignores the state error that pause can raise if the player has
                // changed state in the meantime.
                if (task.mediaPlayer != null && task.mediaPlayer.isPlaying()) {
                    try {
                        task.mediaPlayer.pause();
                    } catch (IllegalStateException e) {
                        // Ignore
                    }
                    Log.d("LiveWallService", "Paused video after timeout");
                }
                return;
            }
            case 3: {
                LiveWallpaperPreview settingLiveWallpaper = (LiveWallpaperPreview) target;
                try {
                    // Opens the system live wallpaper picker with LiveWallService preselected,
                    // records gotoLiveWall in wallpaper_prefs, then closes the preview with
                    // RESULT_OK. On any failure the preview just finishes without setting a
                    // result.
                    Intent intent = new Intent(
                            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                    );
                    intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(
                                    settingLiveWallpaper,
                                    LiveWallService.class
                            )
                    );
                    settingLiveWallpaper.startActivity(intent);

                    settingLiveWallpaper.getSharedPreferences(
                                    "wallpaper_prefs",
                                    Context.MODE_PRIVATE
                            )
                            .edit()
                            .putBoolean(
                                    "gotoLiveWall",
                                    true
                            )
                            .apply();
                    settingLiveWallpaper.setResult(Activity.RESULT_OK);
                    settingLiveWallpaper.finish();

                } catch (Exception ex) {

                    ex.printStackTrace();
                    settingLiveWallpaper.finish();
                }
                return;
            }
            case 4: {
                final LongFieldBackground task = (LongFieldBackground) target;
                // Loop guard: returning without a repost ends the 42 ms tick (about 24 frames per
                // second) while the background is hidden or parked.
                if (!task.visible || task.idleParked) return;
                // Scroll advances 0.024 per tick and wraps into [0, 1). For example, 0.99 becomes
                // 1.014 and then 0.014, so a full cycle takes about 42 ticks, roughly 1.75 s.
                task.scrollOffset += 0.024f;
                if (task.scrollOffset >= 1f) task.scrollOffset -= 1f;
                task.advancePhase();
                task.invalidate();
                task.handler.postDelayed(this, 42);
                return;
            }
            case 5: {
                BackPressCallback callback = (BackPressCallback) target;
                // The window can be null, so both bar colors are cleared to transparent only when
                // it exists.
                if (((MainActivity) callback.activity).getWindow() != null) {
                    ((MainActivity) callback.activity).getWindow().setNavigationBarColor(Color.TRANSPARENT);
                    ((MainActivity) callback.activity).getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
                return;
            }
            case 6: {
                // First onboarding step: collapses the sheet, then, only if the overlay exists,
                // marks onboarding active and shows a dark scrim with a looping swipe-down hint.
                ScreenLockHelper.collapseSheet();
                final DelayedActionRunnable task = (DelayedActionRunnable) target;
                MainActivity activity = task.activity;
                if (activity.onboardingOverlay == null) return;
                MainActivity.onboardingActive = true;
                activity.onboardingDismissing = false;
                activity.onboardingOverlay.setVisibility(View.VISIBLE);
                activity.onboardingOverlay.setBackgroundColor(Color.parseColor("#CC000000"));
                
                // Show swipe down for search demo
                activity.onboardingHandIcon.setImageResource(R.drawable.ges_swipe_down);
                activity.onboardingText.setText(activity.getString(R.string.onboarding_swipe_down_search));
                activity.onboardingHandIcon.setTranslationY(0f);
                activity.onboardingHandIcon.setAlpha(1f);
                activity.onboardingText.setAlpha(1f);
                
                activity.onboardingHandIcon.setVisibility(View.VISIBLE);
                activity.onboardingText.setVisibility(View.VISIBLE);
                
                // Animate swipe down gesture
                ObjectAnimator swipeAnim = ObjectAnimator.ofPropertyValuesHolder(activity.onboardingHandIcon,
                    PropertyValuesHolder.ofFloat("translationY", 0f, 200f),
                    PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
                // The hand moves down 200 px while fading out over 1.5 s and restarts forever.
                // Because an infinite animator never ends by itself, it is kept in
                // runningAnimators.
                swipeAnim.setDuration(1500);
                swipeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                swipeAnim.setRepeatCount(ObjectAnimator.INFINITE);
                swipeAnim.setRepeatMode(ObjectAnimator.RESTART);
                activity.runningAnimators.add(swipeAnim);
                swipeAnim.start();
                
                // After 5 s the next step, DelayedActionRunnable code 3, runs; storing it in
                // onboardingRunnable keeps a handle to that pending post.
                activity.onboardingRunnable = new DelayedActionRunnable(activity, 3);
                activity.onboardingHandler.postDelayed(activity.onboardingRunnable, 5000);
                activity.onboardingTestButton.setOnClickListener(new ClickActionListener4(activity, 1));
                activity.onboardingOverlay.setOnClickListener(new ClickActionListener4(activity, 2));
                return;
            }
            case 7: {
                final DelayedActionRunnable task = (DelayedActionRunnable) target;
                // Acts only when the drag layout exists: it closes the top view with animation and
                // then moves on to the assistant onboarding.
                if (HomeFragment.dragTopLayout != null) {
                    HomeFragment.dragTopLayout.closeTopView(true);
                    MainActivity.showAssistantOnboarding(task.activity);
                }
                return;
            }
            case 8: {
                final DelayedActionRunnable task = (DelayedActionRunnable) target;
                MainActivity activity = task.activity;
                if (activity.onboardingOverlay == null) return;
                MainActivity.onboardingActive = true;
                activity.onboardingDismissing = false;
                activity.onboardingOverlay.setVisibility(View.VISIBLE);
                // Unlike the first step, the overlay stays transparent, so the real settings icon
                // underneath remains visible while it pulses.
                activity.onboardingOverlay.setBackgroundColor(Color.TRANSPARENT);
                
                // Pulse the settings icon
                activity.onboardingHandIcon.setVisibility(View.GONE);
                activity.onboardingText.setText(activity.getString(R.string.onboarding_jarvis_settings));
                // The text starts at alpha 0 with the hand hidden. Code 11 is scheduled 500 ms
                // later and code 12 after 5 s, and code 12 is the one kept in onboardingRunnable.
                activity.onboardingText.setAlpha(0f);
                activity.onboardingText.setVisibility(View.VISIBLE);
                
                activity.onboardingHandler.postDelayed(new DelayedActionRunnable(activity, 11), 500);
                
                if (HomeFragment.settingsIcon2 != null) {
                    activity.pulseView(HomeFragment.settingsIcon2, 1.0f, 1.3f);
                }
                
                activity.onboardingRunnable = new DelayedActionRunnable(activity, 12);
                activity.onboardingHandler.postDelayed(activity.onboardingRunnable, 5000);
                // One listener instance serves both the test button and the overlay, so a tap on
                // either takes the same action.
                ClickActionListener4 listener = new ClickActionListener4(activity, 6);
                activity.onboardingTestButton.setOnClickListener(listener);
                activity.onboardingOverlay.setOnClickListener(listener);
                return;
            }
            case 9: {
                MediaWidgetActivity activity = (MediaWidgetActivity) target;
                // Refreshes media progress and reposts every 500 ms, with no stop condition of its
                // own.
                activity.updateProgress();
                activity.handler.postDelayed(this, 500);
                return;
            }
            case 10:
                // MotionLayout's own transition step, internal to ConstraintLayout.
                return;
            case 11: {
                // Cases 11 and 12 differ only in the stored alpha_date_list value: each dismisses
                // any open app menu popup, saves the flag and refreshes the activity.
                if (AppMenuUtils.popup != null) AppMenuUtils.popup.dismiss();
                final DialogHostTask task = (DialogHostTask) target;
                Activity activity = task.activity;
                MyApplication.getPrefs(activity).edit().putBoolean("alpha_date_list", true).apply();
                ActivityRefresher.refresh(activity);
                return;
            }
            case 12: {
                if (AppMenuUtils.popup != null) AppMenuUtils.popup.dismiss();
                final DialogHostTask task = (DialogHostTask) target;
                Activity activity = task.activity;
                MyApplication.getPrefs(activity).edit().putBoolean("alpha_date_list", false).apply();
                ActivityRefresher.refresh(activity);
                return;
            }
            case 13: {
                final OrbitalShaftBackground task = (OrbitalShaftBackground) target;
                if (!task.visible || task.idleParked) return;
                // Phase advances 0.011 per 42 ms tick and wraps at 0.66, so it stays in [0, 0.66)
                // and repeats every 60 ticks, about 2.5 s.
                task.phase3 += 0.011f;
                if (task.phase3 >= 0.66f) task.phase3 -= 0.66f;
                task.advancePhase();
                task.invalidate();
                task.handler7.postDelayed(this, 42);
                return;
            }
            case 14:
                ((ParallaxPreviewActivity) target).renderer.loadImages(((ParallaxPreviewActivity) target).originalUrl, ((ParallaxPreviewActivity) target).depthUrl);
                return;
            case 15: {
                final PixelSceneBackground task = (PixelSceneBackground) target;
                // Uses the same hidden-or-parked guard as the other backgrounds, but this scene
                // steps one frame every 260 ms, about 4 frames per second, and reposts through
                // postTask.
                if (!task.visible || task.idleParked) return;
                task.frame++;
                task.renderScene();
                task.invalidate();
                task.postTask(this, 260);
                return;
            }
            case 16: {
                final RecentSearchFragment fragment = (RecentSearchFragment) target;
                if (fragment.getActivity() != null) {
                    // Rebuilds the app menu only while the fragment is attached to an activity,
                    // using the fragment's static layout, size, package and query state.
                    AppMenuUtils.buildAppMenu(fragment.getActivity(), RecentSearchFragment.recentAppsLayout, RecentSearchFragment.rowCount, RecentSearchFragment.densityY, RecentSearchFragment.densityX, RecentSearchFragment.recentPackages, RecentSearchFragment.newPackages, RecentSearchFragment.searchQuery, null, false, null);
                }
                return;
            }
            case 17:
            case 18:
            case 19:
                // Layout and text field steps internal to RecyclerView and Material Components.
                return;
            case 20: {
                final ThemePreviewActivity task = (ThemePreviewActivity) target;
                // The carousel advances one screenshot every 3 s and wraps to the start; for
                // example, index 4 of 5 items gives (4 + 1) % 5 = 0. The stored index and the dots
                // follow the scroll target.
                int nextPos = (task.screenshotIndex + 1) % task.screenshotAdapter.getItemCount();
                task.screenshotsRecycler.smoothScrollToPosition(nextPos);
                task.screenshotIndex = nextPos;
                task.updateDots(nextPos);
                task.mainHandler.postDelayed(this, 3000);
                return;
            }
            case 21:
                ((Toolbar) target).showOverflowMenu();
                return;
            case 22:
                // The action bar's menu rebuild, internal to AppCompat.
                return;
            case 23: {
                final VideoTrimActivity task = (VideoTrimActivity) target;
                // Polls every 80 ms. Until the player is prepared it only reposts, and a player in
                // an invalid state is logged and skipped rather than ending the loop.
                if (task.mediaPlayer != null && task.prepared) {
                    try {
                        long position = task.mediaPlayer.getCurrentPosition();
                        // While playing, a position at or past the end, or more than 600 ms before
                        // the start, seeks back to the start so the preview loops inside the
                        // trimmed range. With a range of 2000 to 5000 ms, 5000 or 1300 triggers a
                        // seek but 1500 does not.
                        if (task.mediaPlayer.isPlaying() && (position >= task.rangeView.getEndMs() || position < task.rangeView.getStartMs() - 600L)) {
                            task.seekPreview(task.rangeView.getStartMs());
                        }
                        task.rangeView.setPlayhead(position);
                    } catch (IllegalStateException error) {
                        Log.d("JarvisVideoTrim", "Preview position unavailable", error);
                    }
                }
                task.mainHandler.postDelayed(this, 80);
                return;
            }
            case 24:
            case 25:
                // Scroll steps internal to the support widgets.
                return;
            case 26: {
                WeatherHudWidgetFragment fragment = (WeatherHudWidgetFragment) target;
                // Redraws the weather arc once a minute if it exists; the loop keeps reposting
                // even while the view is null.
                if (fragment.weatherArcView != null) fragment.weatherArcView.invalidate();
                fragment.handler.postDelayed(this, 60000);
                return;
            }
            default:
                // Worker and Play services client steps, internal to their libraries.
                return;
        }
    }
}
