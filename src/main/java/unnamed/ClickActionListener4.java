package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.MainActivity;

/**
 * The onboarding overlay's taps, which skip to the next step instead of waiting for it: kinds 3
 * and 9 end the swipe-up step, 1 and 2 the swipe-down step, 4 the assistant step, 5 the
 * categories step and 6 the settings step. Kind 8 (the close button) ends onboarding; kind 7, the test button once
 * onboarding is done, plays it again.
 */
public final class ClickActionListener4 implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ClickActionListener4(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 1:
            case 2:
                MainActivity.fadeOnboardingHandTop(activity);
                return;
            case 3:
            case 9:
                MainActivity.fadeOnboardingHandBottom(activity);
                return;
            case 4:
                MainActivity.onboardingStepTwo(activity);
                return;
            case 5:
                MainActivity.onboardingStepOne(activity);
                return;
            case 6:
                MainActivity.completeOnboarding(activity);
                return;
            case 7:
                activity.startOnboardingAnimation();
                return;
            default:
                activity.resetOnboarding();
                activity.prefs.edit().putBoolean("onboarding_completed", true).apply();
                return;
        }
    }
}
