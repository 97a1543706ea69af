package unnamed;

import android.animation.ValueAnimator;

import zennotec.launcher.jarvis.homepage.AppPickerSheet;

/**
 * Drives the height of the app-picker sheet's chip bar while it opens (kind 0) or closes (kind 1).
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppPickerSheet sheet;
    public final int kind;

    public AnimationUpdateListener(AppPickerSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        sheet.setChipRowHeight((Integer) animation.getAnimatedValue());
    }
}
