/*
 * Reacts only to the DOWNLOADED install state, showing a snackbar on the main screen's root whose
 * restart action completes the update through the activity's update manager.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

/**
 * Follows the flexible Play update started from MainActivity: once the update is downloaded, a
 * snackbar offers to restart into it.
 */
public final class AppUpdateListener implements InstallStateUpdatedListener, View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public AppUpdateListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Pending, downloading, installing and failed states are ignored here.
        if (state.installStatus() != InstallStatus.DOWNLOADED) return;
        View root = MainActivity.rootLayout;
        // The root is a static field and may be unset; a finishing activity gets no snackbar.
        if (root == null || activity.isFinishing()) return;
        // An indefinite snackbar stays until the user acts on it or it is dismissed.
        Snackbar.make(root, R.string.update_downloaded_core, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.update_restart_core, this)
                .show();
    }

    @Override
    public void onClick(View v) {
        // completeUpdate installs the downloaded update and restarts the app; a missing manager
        // makes the tap do nothing.
        if (activity.appUpdateManager != null) activity.appUpdateManager.completeUpdate();
    }
}
