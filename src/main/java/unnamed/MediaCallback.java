/*
 * Relays media session changes to one target picked by kind: 0 forwards every callback to a
 * CommsWidget, and any other value to a MediaWidgetActivity. The widget refreshes its media state
 * on each event. The activity updates progress, play button or metadata separately and defers
 * session teardown to its handler.
 */
package unnamed;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import zennotec.launcher.jarvis.media.MediaWidgetActivity;

public final class MediaCallback extends MediaController.Callback {
    /**
     * Must match the type of target: 0 for a CommsWidget, anything else for a MediaWidgetActivity,
     * or the casts below fail.
     */
    public final int kind;
    public final Object target;

    public MediaCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.media.session.MediaController.Callback
    public final void onPlaybackStateChanged(PlaybackState playbackState) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((CommsWidget) obj).refreshMediaState();
                break;
            default:
                MediaWidgetActivity mediaWidgetActivity = (MediaWidgetActivity) obj;
                mediaWidgetActivity.updateProgress();
                // The play button state comes from the PlaybackState passed to this callback.
                mediaWidgetActivity.updatePlayButton(MediaWidgetActivity.isPlaying(playbackState));
                break;
        }
    }

    @Override // android.media.session.MediaController.Callback
    public final void onMetadataChanged(MediaMetadata mediaMetadata) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((CommsWidget) obj).refreshMediaState();
                break;
            default:
                ((MediaWidgetActivity) obj).updateMetadata();
                break;
        }
    }

    @Override // android.media.session.MediaController.Callback
    public final void onSessionDestroyed() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                CommsWidget commsWidget = (CommsWidget) obj;
                // The session is reset before the refresh, so the widget redraws after the
                // destroyed session is dropped.
                commsWidget.resetMediaSession();
                commsWidget.refreshMediaState();
                break;
            default:
                MediaWidgetActivity mediaWidgetActivity = (MediaWidgetActivity) obj;
                // On the activity side the work is deferred to the activity handler, not run inline.
                mediaWidgetActivity.handler.post(new ActivityRunnable(mediaWidgetActivity, 4));
                break;
        }
    }
}
