package unnamed;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.VideoTrimActivity;

/**
 * The trim preview's player failed: the player is let go, the spinner hidden, and the user told;
 * the range can still be trimmed.
 */
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoTrimActivity activity;
    public final int kind;

    public PlaybackErrorListener(VideoTrimActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.w("JarvisVideoTrim", "Preview playback error " + what + "/" + extra);
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.releasePlayer();
        Toast.makeText(this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        return true;
    }
}
