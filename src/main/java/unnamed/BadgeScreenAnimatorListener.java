/*
 * Applies each frame of a float ValueAnimator to the x and y scale of one view on the badge
 * settings screen, chosen by kind.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

/** Scales with the animated value: kind 0 the grant-access button, 1 the preview badge. */
public final class BadgeScreenAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final UnreadNotificationBadge screen;
    public final int kind;

    public BadgeScreenAnimatorListener(UnreadNotificationBadge screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The view is looked up on every frame, so a field that is still null skips that frame
        // instead of throwing.
        View target = kind == 0 ? screen.grantAccessButton : screen.previewBadge;
        if (target == null) return;
        float scale = (Float) animation.getAnimatedValue();
        target.setScaleX(scale);
        target.setScaleY(scale);
    }
}
