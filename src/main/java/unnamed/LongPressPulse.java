/*
 * Adds the long-press pulse, first clearing ViewCache.pendingLongPress only if it still holds this
 * task, so a newer pending press is kept.
 */
package unnamed;

import zennotec.launcher.jarvis.ui.effects.TouchPulseView;

/** Draws the long-press pulse where the finger rests, given in screen coordinates. */
public final class LongPressPulse implements Runnable {
    public final TouchPulseView view;
    public final float rawX;
    public final float rawY;

    public LongPressPulse(TouchPulseView view, float rawX, float rawY) {
        this.view = view;
        this.rawX = rawX;
        this.rawY = rawY;
    }

    @Override
    public void run() {
        if (ViewCache.pendingLongPress == this) ViewCache.pendingLongPress = null;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Screen to view coordinates: a touch at (300, 500) on a view whose corner is at (100,
        // 200) pulses at (200, 300).
        view.addPulse(rawX - location[0], rawY - location[1], true);
    }
}
