package unnamed;

import android.os.Handler;
import android.os.Looper;

import zennotec.launcher.jarvis.livebg.BaseLiveBackground;

/**
 * Drives a live background from outside it (DispatchRunnable2 task 28): about 24 frames a second
 * while the background runs, and a slow check every half second while it is parked.
 */
public final class LiveBackgroundTicker {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BaseLiveBackground background;
    public boolean running;

    public final void tick() {
        if (this.background != null) {
            this.background.advancePhase();
            this.background.invalidate();
        }
    }
}
