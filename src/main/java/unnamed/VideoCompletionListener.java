/*
 * When the media player reaches the end, calls restartPlayback on the video trim activity.
 */
package unnamed;

import android.media.MediaPlayer;

import zennotec.launcher.jarvis.activities.VideoTrimActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoTrimActivity activity;

    public VideoCompletionListener(VideoTrimActivity videoTrimActivity) {
        this.activity = videoTrimActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.restartPlayback();
    }
}
