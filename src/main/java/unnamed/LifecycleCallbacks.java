/*
 * Each time an activity is created, this callback null-checks it and passes it to
 * LauncherResetHelper.inject.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class LifecycleCallbacks extends ActivityLifecycleAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Preconditions.checkNotNull(activity, "activity");
        int i = ActivityTracker.count;
        LauncherResetHelper.inject(activity);
    }
}
