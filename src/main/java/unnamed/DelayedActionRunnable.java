/*
 * Carries out one step of the home screen's onboarding tour, or one window tweak, on a
 * MainActivity, chosen by an integer action code. Steps chain through timed posts on the
 * activity's onboardingHandler rather than direct calls: action 7 posts actions 8 and 9, and
 * actions 2, 4 and 10 post TaskRunnable4 follow-ups. Every step reads or changes the activity's
 * onboarding views or the static MainActivity fields.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

import github.chenupt.dragtoplayout.DragTopLayout;

/** Runs one of the window and onboarding steps of {@link MainActivity}, chosen by {@code action}. */
public final class DelayedActionRunnable implements Runnable {
    /**
     * Selects the branch in run. Codes 0 to 12 have their own cases; any other value, such as 13
     * or -1, falls to the default, which starts the onboarding animation.
     */
    public final int action;
    public final MainActivity activity;

    public DelayedActionRunnable(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int positionForType;
        int positionForType2;
        int positionForType3;
        switch (this.action) {
            case 0:
                Activity activity2 = this.activity;
                // The window can be null, and then nothing changes. Colour 0 is fully transparent,
                // so content shows behind both system bars.
                if (activity2.getWindow() != null) {
                    activity2.getWindow().setStatusBarColor(0);
                    activity2.getWindow().setNavigationBarColor(0);
                    break;
                }
                break;
            case 1:
                MainActivity mainActivity = this.activity;
                MainActivity.fadeOnboardingHandBottom(mainActivity);
                break;
            case 2:
                // Clears the overlay tint and hides the hand and text (8 is GONE). It then cancels
                // the hand's animation and the activity's animators, so none of them runs while
                // the sheet expands.
                this.activity.onboardingOverlay.setBackgroundColor(0);
                this.activity.onboardingHandIcon.setVisibility(8);
                this.activity.onboardingText.setVisibility(8);
                this.activity.onboardingHandIcon.animate().cancel();
                MainActivity mainActivity2 = this.activity;
                mainActivity2.cancelAnimators();
                ScreenLockHelper.expandSheet();
                // Three seconds after the sheet expands, TaskRunnable4 with code 6 runs on the
                // same handler.
                mainActivity2.onboardingHandler.postDelayed(new TaskRunnable4(6, this), 3000L);
                break;
            case 3:
                MainActivity mainActivity3 = this.activity;
                MainActivity.fadeOnboardingHandTop(mainActivity3);
                break;
            case 4:
                // Unlike action 2, this hides the whole overlay instead of only making it
                // transparent.
                this.activity.onboardingOverlay.setVisibility(8);
                this.activity.onboardingHandIcon.animate().cancel();
                MainActivity mainActivity4 = this.activity;
                mainActivity4.cancelAnimators();
                DragTopLayout drawerTop = HomeFragment.dragTopLayout;
                // The drawer layout is a static field that may be null. In that case the drag-top
                // step and its 3000 ms follow-up are skipped, and the assistant onboarding is
                // shown at once.
                if (drawerTop != null) {
                    drawerTop.openTopView(true);
                    mainActivity4.onboardingHandler.postDelayed(new TaskRunnable4(7, this), 3000L);
                    break;
                } else {
                    MainActivity.showAssistantOnboarding(mainActivity4);
                    break;
                }
            case 5:
                MainActivity mainActivity5 = this.activity;
                // Actions 5, 8 and 11 perform the same fade: the text goes from its current alpha
                // to 1 over 300 ms. The fade is skipped when the view is null.
                View view = mainActivity5.onboardingText;
                if (view != null) {
                    view.animate().alpha(1.0f).setDuration(300L).start();
                    break;
                }
                break;
            case 6:
                MainActivity mainActivity6 = this.activity;
                MainActivity.onboardingStepTwo(mainActivity6);
                break;
            case 7:
                MainActivity mainActivity7 = this.activity;
                // With no overlay, the step returns before it sets onboardingActive or touches any
                // view.
                if (mainActivity7.onboardingOverlay == null) {
                    return;
                }
                MainActivity.onboardingActive = true;
                mainActivity7.onboardingDismissing = false;
                // The pager moves, with animation, only when indexOfPinnedType for type 2 returns
                // 0 or more. A null pager skips the lookup.
                if (MainActivity.viewPager != null && (positionForType = PageConfigManager.getInstance(mainActivity7).indexOfPinnedType(2)) >= 0) {
                    MainActivity.viewPager.setCurrentItem(positionForType, true);
                }
                mainActivity7.onboardingOverlay.setVisibility(0);
                mainActivity7.onboardingOverlay.setBackgroundColor(0);
                mainActivity7.onboardingHandIcon.setVisibility(8);
                mainActivity7.onboardingText.setText(mainActivity7.getString(R.string.onboarding_add_edit_categories));
                View view3 = mainActivity7.onboardingText;
                // The text starts at alpha 0. Action 8, posted 500 ms later, fades it in over 300
                // ms, so it is fully opaque at about 800 ms.
                view3.setAlpha(0.0f);
                view3.setVisibility(0);
                mainActivity7.onboardingHandler.postDelayed(new DelayedActionRunnable(mainActivity7, 8), 500L);
                RelativeLayout relativeLayout = CategoryFragment.topHeaderLayout;
                if (relativeLayout != null) {
                    mainActivity7.pulseView(relativeLayout, 0.98f, 1.05f);
                }
                // Action 9 (onboardingStepOne) fires at 5000 ms. The same instance is also kept in
                // onboardingRunnable.
                DelayedActionRunnable delayedActionRunnable = new DelayedActionRunnable(mainActivity7, 9);
                mainActivity7.onboardingRunnable = delayedActionRunnable;
                mainActivity7.onboardingHandler.postDelayed(delayedActionRunnable, 5000L);
                // One listener instance with code 5 handles taps on both the test button and the
                // overlay.
                ClickActionListener4 listener = new ClickActionListener4(mainActivity7, 5);
                mainActivity7.onboardingTestButton.setOnClickListener(listener);
                mainActivity7.onboardingOverlay.setOnClickListener(listener);
                break;
            case 8:
                MainActivity mainActivity8 = this.activity;
                View view5 = mainActivity8.onboardingText;
                if (view5 != null) {
                    view5.animate().alpha(1.0f).setDuration(300L).start();
                    break;
                }
                break;
            case 9:
                MainActivity mainActivity9 = this.activity;
                MainActivity.onboardingStepOne(mainActivity9);
                break;
            case 10:
                MainActivity mainActivity10 = this.activity;
                // Uses the same lookup as action 7, but for pinned type 3. TaskRunnable4 with code
                // 8 then runs 500 ms later.
                if (MainActivity.viewPager != null && (positionForType2 = PageConfigManager.getInstance(mainActivity10).indexOfPinnedType(3)) >= 0) {
                    MainActivity.viewPager.setCurrentItem(positionForType2, true);
                }
                mainActivity10.onboardingHandler.postDelayed(new TaskRunnable4(8, this), 500L);
                break;
            case 11:
                MainActivity mainActivity11 = this.activity;
                View view6 = mainActivity11.onboardingText;
                if (view6 != null) {
                    view6.animate().alpha(1.0f).setDuration(300L).start();
                    break;
                }
                break;
            case 12:
                MainActivity mainActivity12 = this.activity;
                MainActivity.completeOnboarding(mainActivity12);
                break;
            default:
                MainActivity mainActivity13 = this.activity;
                // Does nothing while JarvisShowcaseOverlay is showing. Otherwise it jumps to the
                // type 3 page without animation, then starts the onboarding animation.
                if (!JarvisShowcaseOverlay.isShowing(mainActivity13)) {
                    if (MainActivity.viewPager != null && (positionForType3 = PageConfigManager.getInstance(mainActivity13).indexOfPinnedType(3)) >= 0) {
                        MainActivity.viewPager.setCurrentItem(positionForType3, false);
                    }
                    mainActivity13.startOnboardingAnimation();
                    break;
                }
                break;
        }
    }
}
