package unnamed;

import android.app.Activity;

import zennotec.launcher.jarvis.themes.synthwave.SynthwaveApply;

/**
 * Runs once a Synthwave try-on session has begun and before the launcher opens: puts the grid
 * scene up when the chosen wallpaper option asks for it.
 */
public final class TryOnCallback implements Runnable {
    public final int wallpaperChoice;
    public final Activity activity;
    public final int kind;

    public TryOnCallback(int wallpaperChoice, Activity activity, int kind) {
        this.wallpaperChoice = wallpaperChoice;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        SynthwaveApply.onTryOnStarted(wallpaperChoice, activity);
    }
}
