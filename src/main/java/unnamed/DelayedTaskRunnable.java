/*
 * Runs one of several short UI or start-up tasks chosen by taskId, so one Runnable class can be
 * posted for many purposes. Most tasks read or drive static views and flags on HomeFragment,
 * MainActivity, SearchFragment, ThemeUtils and TimeWeatherWidget. They therefore depend on those
 * statics being set and, because they touch views, on running on the UI thread. Task 10 is the
 * only one that reschedules itself, ticking the clock ring about once per second. Ids 0 and 5 do
 * nothing; 11 and any unknown id increment a shared counter.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.os.Trace;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.emoji2.text.EmojiCompat;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.studio.ThemeStudioController;

import github.chenupt.dragtoplayout.DragTopLayout;

public final class DelayedTaskRunnable implements Runnable {
    /**
     * Fixed at construction; selects the branch taken in run.
     */
    public final int taskId;

    public DelayedTaskRunnable(int taskId) {
        this.taskId = taskId;
    }

    private final void emptyTaskA() {
    }

    private final void emptyTaskB() {
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                break;
            case 1:
                // The finally block closes the trace section even if initialization throws,
                // keeping begin and end calls balanced.
                Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");

                try {
                    EmojiCompat emojiCompat;
                    // Does nothing until EmojiCompat has been configured.
                    if (EmojiCompat.isConfigured()) {
                        emojiCompat = EmojiCompat.get();
                        emojiCompat.load();
                    }
                } finally {
                    Trace.endSection();
                }
                break;
            case 2:
                // Calls a(true) on the drag layout only if the home fragment has already created
                // it.
                DragTopLayout dragLayout = HomeFragment.dragTopLayout;
                if (dragLayout != null) {
                    dragLayout.closeTopView(true);
                }
                break;
            case 3:
                // Slides the corner icons out of view. The upper and left icons move up by 40% or
                // 55% of the screen height, the utility icons move down by the same fractions, and
                // the centre line collapses to zero height. Integer math multiplies before
                // dividing: with screenHeight 2000 the offsets are -800 and -1100, and 1999 gives
                // -799 because the division truncates toward zero.
                HomeFragment.leftUpperIcon.animate().translationY((float)(HomeFragment.screenHeight * -40 / 100)).setDuration(300L);
                HomeFragment.leftLowerIcon.animate().translationY((float)(HomeFragment.screenHeight * -40 / 100)).setDuration(300L);
                HomeFragment.rightLowerIcon.animate().translationY((float)(HomeFragment.screenHeight * -55 / 100)).setDuration(300L);
                HomeFragment.leftMidIcon.animate().translationY((float)(HomeFragment.screenHeight * -55 / 100)).setDuration(300L);
                HomeFragment.utilIcon1.animate().translationY((float)(HomeFragment.screenHeight * 40 / 100)).setDuration(300L);
                HomeFragment.utilIcon4.animate().translationY((float)(HomeFragment.screenHeight * 40 / 100)).setDuration(300L);
                HomeFragment.utilIcon2.animate().translationY((float)(HomeFragment.screenHeight * 55 / 100)).setDuration(300L);
                HomeFragment.utilIcon3.animate().translationY((float)(HomeFragment.screenHeight * 55 / 100)).setDuration(300L);
                HomeFragment.lineCenterVertical.animate().scaleY(0.0F).setDuration(300L);
                break;
            case 4:
                // Undoes task 3, returning every icon to its resting offset and the line to full
                // height; runs only once rootLayout is set.
                if (HomeFragment.rootLayout != null) {
                    HomeFragment.leftUpperIcon.animate().translationY(0.0F).setDuration(300L);
                    MathUtil.animateTranslationY(HomeFragment.leftLowerIcon, 0.0F, 300L);
                    MathUtil.animateTranslationY(HomeFragment.rightLowerIcon, 0.0F, 300L);
                    MathUtil.animateTranslationY(HomeFragment.leftMidIcon, 0.0F, 300L);
                    MathUtil.animateTranslationY(HomeFragment.utilIcon1, 0.0F, 300L);
                    MathUtil.animateTranslationY(HomeFragment.utilIcon4, 0.0F, 300L);
                    MathUtil.animateTranslationY(HomeFragment.utilIcon2, 0.0F, 300L);
                    MathUtil.animateTranslationY(HomeFragment.utilIcon3, 0.0F, 300L);
                    HomeFragment.lineCenterVertical.animate().scaleY(1.0F).setDuration(300L);
                }
                break;
            case 5:
                break;
            case 6:
                // Opens the theme studio only while a MainActivity instance exists.
                MainActivity activity = MainActivity.instance;
                if (activity != null) {
                    ThemeStudioController.start(activity);
                }
                break;
            case 7:
                // Sends a synthetic down (action 0) and then an up (action 1) at 0,0 to the search
                // field, so it receives a complete tap sequence; skipped while onboarding is
                // active.
                if (!MainActivity.onboardingActive) {
                    View target = SearchFragment.searchEdit;
                    if (target != null) {
                        target.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, 0.0F, 0.0F, 0));
                        SearchFragment.searchEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, 0.0F, 0.0F, 0));
                    }
                }
                break;
            case 8:
                // Clears the pending-action flag.
                ThemeUtils.actionPending = false;
                break;
            case 9:
                DragTopLayout layout = HomeFragment.dragTopLayout;
                // Triggers the screen lock only when the drag layout is absent or collapsed and
                // the helper reports it is active.
                if (layout == null || layout.getState() == DragTopLayout.DragState.COLLAPSED) {
                    boolean active = ScreenLockHelper.isActive();
                    if (active) {
                        ScreenLockHelper.trigger();
                    }
                }
                break;
            case 10:
                // Runs only while clockRunning is true; when it is cleared, the repost below is
                // skipped and the ticking stops.
                if (TimeWeatherWidget.clockRunning) {
                    View clockView = TimeWeatherWidget.timeCircleView;
                    if (clockView != null) {
                        long currentSecond = System.currentTimeMillis() / 1000;
                        // Six degrees per second; for example, second 45 gives 270 degrees.
                        float targetRotation = (currentSecond % 60) * 6f;
                        // Cancels any running pulse first, so two animators never fight over the
                        // rotation.
                        if (TimeWeatherWidget.pulseAnimator != null) {
                            TimeWeatherWidget.pulseAnimator.cancel();
                        }
                        // Animates only when this tick is exactly one second after the previous
                        // one; after any gap the ring jumps straight to the target. The pulse
                        // sweeps from 6 degrees behind the target over 160 ms with slight
                        // overshoot, and only if the clockAnim preference (default true) is on. At
                        // second 0 it runs from -6 to 0.
                        if (currentSecond == TimeWeatherWidget.animationStartTime + 1) {
                            Context context = clockView.getContext();
                            boolean themeFlag = ThemeUtils.enabled;
                            boolean clockAnim = MyApplication.getPrefs(context).getBoolean("clockAnim", true);
                            if (clockAnim) {
                                TimeWeatherWidget.pulseAnimator = ValueAnimator.ofFloat(targetRotation - 6f, targetRotation);
                                TimeWeatherWidget.pulseAnimator.setDuration(160L);
                                TimeWeatherWidget.pulseAnimator.setInterpolator(new OvershootInterpolator(0.6f));
                                TimeWeatherWidget.pulseAnimator.addUpdateListener(new AnimatorUpdateListener(25, clockView));
                                TimeWeatherWidget.pulseAnimator.start();
                            } else {
                                clockView.setRotation(targetRotation);
                            }
                        } else {
                            clockView.setRotation(targetRotation);
                        }

                        TimeWeatherWidget.animationStartTime = currentSecond;
                        // Waits until the next whole second; at 12.300 s this is 700 ms, so ticks
                        // stay aligned to second boundaries instead of drifting.
                        long delay = 1000 - (System.currentTimeMillis() % 1000);
                        TimeWeatherWidget.uiHandler.postDelayed(this, delay);
                    }
                }
                break;
            case 11:
            default:
                // Ids 11 and above, negative ids and any other unmatched id do nothing here; the
                // counter they counted belongs to the measurement library.
                break;
        }

    }
}
