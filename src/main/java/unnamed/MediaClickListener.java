package unnamed;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.view.View;

import zennotec.launcher.jarvis.media.MediaWidgetActivity;

/**
 * The music deck's taps: 0 the cover opens the playing app (or the last one), 1 the source chip
 * opens the player to use, 2 asks for notification access (needed to see media sessions), 3 the
 * backdrop closes the deck, 4 play or pause, 5 previous, 6 next, 7 back 10 s, 8 ahead 10 s.
 */
public final class MediaClickListener implements View.OnClickListener {
    public final MediaWidgetActivity activity;
    public final int kind;

    public MediaClickListener(MediaWidgetActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    private void openPlayer() {
        MediaController controller = activity.mediaController;
        String pkg = controller != null ? controller.getPackageName() : MusicPlayerFinder.defaultPlayer;
        if (pkg == null) return;
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) activity.startActivity(launch);
    }

    @Override
    public void onClick(View v) {
        MediaWidgetActivity a = activity;
        MediaController controller = a.mediaController;
        switch (kind) {
            case 0:
            case 1:
                openPlayer();
                return;
            case 2:
                a.awaitingPermission = true;
                try {
                    a.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                } catch (Exception ignored) {
                    // No settings screen for it on this device.
                }
                return;
            case 3:
                a.dismiss();
                return;
            default:
        }
        if (controller == null) return;
        MediaController.TransportControls controls = controller.getTransportControls();
        PlaybackState state = controller.getPlaybackState();
        switch (kind) {
            case 4:
                if (MediaWidgetActivity.isPlaying(state)) {
                    controls.pause();
                } else {
                    controls.play();
                }
                break;
            case 5:
                controls.skipToPrevious();
                break;
            case 6:
                controls.skipToNext();
                break;
            case 7:
                // With no playback state yet there is no position to seek from.
                if (state == null) break;
                controls.seekTo(Math.max(0L, MediaWidgetActivity.estimatePosition(state) - 10_000L));
                break;
            default:
                if (state == null) break;
                controls.seekTo(MediaWidgetActivity.estimatePosition(state) + 10_000L);
                break;
        }
        a.updateProgress();
    }
}
