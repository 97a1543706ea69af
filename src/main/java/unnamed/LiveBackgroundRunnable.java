/*
 * Runnable that acts on a LiveBackgroundActivity by action code. Code 0 makes the activity update
 * its visibility; any other code pushes the background config into the matrix-rain background.
 */
package unnamed;

import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.livebg.MatrixRainBackground;

public final class LiveBackgroundRunnable implements Runnable {
    public final int action;
    public final LiveBackgroundActivity activity;

    public LiveBackgroundRunnable(LiveBackgroundActivity liveBackgroundActivity, int i) {
        this.action = i;
        this.activity = liveBackgroundActivity;
    }

    @Override
    public final void run() {
        LiveBackgroundActivity liveBackgroundActivity = this.activity;
        switch (action) {
            case 0:
                int[] modeIds = LiveBackgroundActivity.modeIds;
                liveBackgroundActivity.updateVisibility();
                return;
            default:
                // Only slot 6 of backgrounds is read, and the instanceof test also skips the
                // update when that slot is null or holds a different background type.
                BaseLiveBackground baseLiveBackground = liveBackgroundActivity.backgrounds[6];
                if (baseLiveBackground instanceof MatrixRainBackground) {
                    // Size, color and text come from the config loaded on this run, not from a
                    // cached copy.
                    BackgroundConfig config = AppCategoryUtils.loadBackgroundConfig(liveBackgroundActivity);
                    ((MatrixRainBackground) baseLiveBackground).updateText(config.size, config.color, config.text);
                    return;
                }
                return;
        }
    }
}
