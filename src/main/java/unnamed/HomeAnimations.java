package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/** Animations of the home grid pages. */
public final class HomeAnimations {
    private HomeAnimations() {
    }

    /**
     * Starts the edit-mode wobble of a placed tile: a slight rock (±1.5°) with a 1 dp bob,
     * repeating until cancelled. Returns null for a tile that has no size yet.
     */
    public static ObjectAnimator createEditAnimator(View tile) {
        if (tile.getWidth() == 0 || tile.getHeight() == 0) return null;
        float bob = tile.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tile,
                PropertyValuesHolder.ofFloat(View.ROTATION, -1.5f, 1.5f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -bob));
        animator.setDuration(140L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // Tiles start at different points of the cycle, so they don't rock in step.
        animator.setCurrentPlayTime((long) (Math.random() * 140));
        animator.start();
        return animator;
    }
}
