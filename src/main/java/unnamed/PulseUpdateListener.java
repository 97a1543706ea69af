/*
 * Copies each animator frame's value onto the fragment's hint icon as its opacity.
 */
package unnamed;

import android.animation.ValueAnimator;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/** The empty-page hint's pulse: the hint icon's opacity follows the animated value (0.4 to 1). */
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final JarvisHomeFragment fragment;

    public PulseUpdateListener(int kind, JarvisHomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.emptyStateIcon != null) {
            // The cast needs a float animator; a frame that arrives while the icon is null is
            // skipped.
            fragment.emptyStateIcon.setAlpha((Float) animation.getAnimatedValue());
        }
    }
}
