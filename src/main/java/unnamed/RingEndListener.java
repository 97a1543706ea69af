package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import zennotec.launcher.jarvis.livebg.PulseRingsBackground;

/**
 * Frees one ring slot of the pulse-rings background when its ring has spread out.
 */
public final class RingEndListener extends AnimatorListenerAdapter {
    public final PulseRingsBackground owner;
    public final int index;

    public RingEndListener(PulseRingsBackground owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        PulseRingsBackground rings = this.owner;
        // A newer ring may already own the slot; only this ring's own animator clears it.
        if (rings.ringAnimators[this.index] != animator) {
            return;
        }
        rings.ringActive[this.index] = false;
        rings.ringProgress[this.index] = 0f;
        if (rings.visible) {
            rings.invalidate();
        }
    }
}
