package unnamed;

import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;

/**
 * Delayed steps of the live wallpaper preview: kind 0 ends a timed playback pass, kind 1 reports
 * that an own clip could not be added, kind 2 brings in the bottom buttons after the opening.
 */
public final class ShowErrorRunnable implements Runnable {
    public final LiveWallpaperPreview activity;
    public final int kind;

    public ShowErrorRunnable(LiveWallpaperPreview activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                try {
                    if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                    }
                } catch (IllegalStateException ignored) {
                }
                return;
            case 1:
                Toast.makeText(activity, R.string.own_clip_add_failed_core, Toast.LENGTH_SHORT).show();
                return;
            default:
                if (activity.isFinishing() || activity.bottomContainer == null) return;
                activity.bottomContainer.setAlpha(0f);
                activity.bottomContainer.setVisibility(View.VISIBLE);
                activity.bottomContainer.animate().alpha(1f).setDuration(250L).start();
        }
    }
}
