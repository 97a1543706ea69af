/*
 * Feeds each frame of a ValueAnimator to the grid background as the band centre. Hidden grids are
 * skipped, and the grid redraws only when its frame throttle allows.
 */
package unnamed;

import android.animation.ValueAnimator;

import zennotec.launcher.jarvis.livebg.BreathingGridBackground;

/**
 * Sweeps the bright band of the breathing grid: the animated value becomes the band's centre.
 */
public final class DispatchUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final BreathingGridBackground owner;

    public DispatchUpdateListener(int kind, BreathingGridBackground owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        BreathingGridBackground grid = this.owner;
        if (!grid.visible) {
            return;
        }
        // The value is stored even on throttled frames, so the next allowed redraw shows the
        // latest position.
        grid.waveCenter = ((Float) animator.getAnimatedValue()).floatValue();
        if (grid.throttleFrame()) {
            grid.invalidate();
        }
    }
}
