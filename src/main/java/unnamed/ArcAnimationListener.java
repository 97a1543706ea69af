/*
 * Lets one listener class serve two properties of the seek arc view, so a pulse animation and a
 * progress animation can each own an instance with a different mode.
 */
package unnamed;

import android.animation.ValueAnimator;

import zennotec.launcher.jarvis.media.MusicSeekArcView;

// Feeds animated float values into MusicSeekArcView and redraws it; mode picks the target field.
public final class ArcAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final MusicSeekArcView view;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        MusicSeekArcView view = this.view;
        // Mode 0 writes pulseFraction; every other value, not just 1, writes progressFraction.
        switch (this.mode) {
            case 0:
                view.pulseFraction = (Float) valueAnimator.getAnimatedValue();
                view.invalidate();
                return;
            default:
                view.progressFraction = (Float) valueAnimator.getAnimatedValue();
                view.invalidate();
                return;
        }
    }

    public ArcAnimationListener(MusicSeekArcView musicSeekArcView, int n) {
        this.mode = n;
        this.view = musicSeekArcView;
    }
}
