/*
 * Scales the icon grid evenly on both axes with each animation frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;

/** Kind 8: scales the icon stage's preview grid with the animated value (IconSyncTask step 5). */
public final class StageAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final IconSyncStage stage;

    public StageAnimatorListener(int kind, IconSyncStage stage) {
        this.kind = kind;
        this.stage = stage;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values or this cast fails; values below 1 shrink the
        // grid.
        float scale = (Float) animator.getAnimatedValue();
        View grid = stage.iconGrid;
        grid.setScaleX(scale);
        grid.setScaleY(scale);
    }
}
