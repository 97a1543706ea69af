/*
 * Copies each frame's animated float into one field of the view picked by kind, then redraws that
 * view. A kind with no case of its own rotates the target as a plain View instead. Each instance
 * is built with a kind and a target and registered on a ValueAnimator, which calls
 * onAnimationUpdate once per frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import zennotec.launcher.jarvis.category.CategoryRailView;
import zennotec.launcher.jarvis.hud.HudReactorTapeView;
import zennotec.launcher.jarvis.hud.HudView;
import zennotec.launcher.jarvis.livebg.RadarSweepBackground;
import zennotec.launcher.jarvis.livebg.SynthwaveGridBackground;
import zennotec.launcher.jarvis.paywall.PrimeReactorView;
import zennotec.launcher.jarvis.utils.MotionBackgroundView;
import zennotec.launcher.jarvis.utils.NetWaveView;

/**
 * Hands an animator's value to the view it animates, then redraws it. The kind names the view:
 * 1 category rail slide, 6 reactor tape settle, 7 HUD progress, 13 motion background phase,
 * 16 net wave phase, 20 paywall reactor angle, 21 radar sweep angle, 24 synthwave grid scroll,
 * 25 clock hand rotation.
 */
public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    /**
     * Must be of the class that the kind's case casts to, or the cast throws on the first frame.
     */
    public final Object target;

    public AnimatorUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast unboxes a Float, so the animator must produce floats (ValueAnimator.ofFloat);
        // an int animator would throw a ClassCastException here.
        float v = (float) animation.getAnimatedValue();
        switch (kind) {
            case 1: {
                CategoryRailView rail = (CategoryRailView) target;
                rail.slideOffset = v;
                // The sliding flag is cleared only on the frame whose fraction reaches 1, the last
                // frame of the run.
                if (animation.getAnimatedFraction() >= 1f) rail.sliding = false;
                break;
            }
            case 6:
                ((HudReactorTapeView) target).tapeOffset = v;
                break;
            case 7:
                ((HudView) target).progress = v;
                break;
            case 13:
                ((MotionBackgroundView) target).phase = v;
                break;
            case 16:
                ((NetWaveView) target).phase = v;
                break;
            case 20:
                ((PrimeReactorView) target).angle = v;
                break;
            case 21:
                ((RadarSweepBackground) target).sweepAngle = v;
                break;
            case 24:
                ((SynthwaveGridBackground) target).scrollOffset = v;
                break;
            // Any kind without its own case, 25 among them, rotates the target by v degrees;
            // setRotation redraws the view by itself, so this case returns before the shared
            // invalidate.
            default:
                ((View) target).setRotation(v);
                return;
        }
        ((View) target).invalidate();
    }
}
