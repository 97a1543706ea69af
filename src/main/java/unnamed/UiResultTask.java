package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.VideoTrimActivity;

/**
 * Kind 1: the trim screen's clip length has been read (TaskRunnable2 case 15). An unreadable
 * clip (no length) closes the screen with a message; otherwise the range bar gets the length and
 * Next is enabled.
 */
public final class UiResultTask implements Runnable {
    public final int kind;
    public final long durationMs;
    public final VideoTrimActivity activity;
    public final Uri uri;

    public UiResultTask(int kind, long durationMs, VideoTrimActivity activity, Uri uri) {
        this.kind = kind;
        this.durationMs = durationMs;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        VideoTrimActivity a = activity;
        if (durationMs <= 0L) {
            Toast.makeText(a, R.string.own_video_trim_failed, Toast.LENGTH_SHORT).show();
            a.finish();
            return;
        }
        a.durationMs = durationMs;
        a.rangeView.setDuration(durationMs);
        a.updateRangeLabel();
        a.setNextEnabled(true);
        a.progressBar.setVisibility(View.GONE);
    }
}
