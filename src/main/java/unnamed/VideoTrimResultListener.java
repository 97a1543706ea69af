package unnamed;

import android.app.Activity;

import zennotec.launcher.jarvis.activities.VideoTrimActivity;

public final class VideoTrimResultListener implements HomeStateListener, ResultHandler, ResultObserver {
    public final VideoTrimActivity activity;

    public VideoTrimResultListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        k1 result = (k1) o;
        VideoTrimActivity activity1 = activity;
        // Only RESULT_OK is passed on, by setting the same result and finishing. Other results
        // leave the activity open.
        if (result.a == Activity.RESULT_OK) {
            activity1.setResult(Activity.RESULT_OK);
            activity1.finish();
        }
    }
}
