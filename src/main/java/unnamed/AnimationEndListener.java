package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.jarvis.homepage.AppPickerSheet;

/**
 * End of the chip bar animation of the app-picker sheet. Kind 0 (opened) lets the bar wrap its
 * chips again. Kind 1 (closed) hides the bar and clears any chip still fading out.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final AppPickerSheet sheet;
    public final int kind;

    public AnimationEndListener(AppPickerSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                sheet.setChipRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                return;
            default:
                // A chip picked while the bar was closing has reopened it; leave it then.
                if (!sheet.selectedPackages.isEmpty()) return;
                sheet.chipContainer.removeAllViews();
                sheet.chipScroll.setVisibility(View.GONE);
        }
    }
}
