/*
 * Handles an ActivityResult for VideoTrimActivity. RESULT_OK is passed on as the activity's own
 * result before it finishes, and any other result code leaves the activity open.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import zennotec.launcher.jarvis.activities.VideoTrimActivity;

public final class VideoTrimResultListener implements ActivityResultCallback {
    public final VideoTrimActivity activity;

    public VideoTrimResultListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        VideoTrimActivity activity1 = activity;
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity1.setResult(Activity.RESULT_OK);
            activity1.finish();
        }
    }
}
