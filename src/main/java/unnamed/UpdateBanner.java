/*
 * Moves a settings card through Play's flexible-update states. onResume asks Play for the current
 * state and picks one of three views: available with an update button, downloading with a progress
 * bar, or downloaded with a restart button. If none applies, the card is hidden. startUpdateFlow
 * opens Play's dialog under REQUEST_CODE, and installStateListener sends each download change to
 * onInstallState, which reuses the same show methods. The show methods touch the view fields
 * directly, so those fields must be bound before any state arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/**
 * The in-app update card of the settings hub: offers a flexible Play update when one is
 * available, shows its download progress and, once downloaded, a restart button that installs it.
 * SettingsPage2 binds the views and the manager and forwards the flow's result (request 9913).
 */
public final class UpdateBanner {
    /**
     * The activity must match this code in its result handling to tell the update flow's result
     * apart from other requests.
     */
    public static final int REQUEST_CODE = 9913;

    public final SettingsPage2 activity;
    public View card;
    public TextView titleText;
    public TextView subtitleText;
    public TextView actionButton;
    public ProgressBar progressBar;
    public AppUpdateManager updateManager;
    public AppUpdateInfo availableUpdateInfo;
    public boolean listenerRegistered;
    /**
     * A method reference stored once gives one fixed listener object, so the same instance can be
     * passed when registering and unregistering.
     */
    public final InstallStateUpdatedListener installStateListener = this::onInstallState;

    public UpdateBanner(SettingsPage2 activity) {
        this.activity = activity;
    }

    /** Asks Play for the update state again: a finished download or a known update is shown, else the card hides. */
    public void onResume() {
        // Does nothing until the activity has set both the card and the manager.
        if (card == null || updateManager == null) return;
        updateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // The Play query answers asynchronously, so the card may have been cleared between the
            // request and this callback.
            if (card == null) return;
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                showReadyToInstall();
            } else if (info.installStatus() == InstallStatus.DOWNLOADING) {
                showProgress(info.bytesDownloaded(), info.totalBytesToDownload());
            } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Kept so startUpdateFlow can launch with this info, and so a failed or cancelled
                // download can fall back to offering it again.
                availableUpdateInfo = info;
                showAvailableUpdate();
            } else {
                availableUpdateInfo = null;
                card.setVisibility(View.GONE);
            }
        });
    }

    public void showAvailableUpdate() {
        if (card == null || availableUpdateInfo == null) return;
        card.setVisibility(View.VISIBLE);
        titleText.setText(R.string.update_banner_title);
        subtitleText.setText(activity.getString(R.string.update_banner_available,
                availableUpdateInfo.availableVersionCode()));
        progressBar.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.update_banner_action);
        actionButton.setOnClickListener(v -> startUpdateFlow());
    }

    public void startUpdateFlow() {
        AppUpdateInfo info = availableUpdateInfo;
        if (updateManager == null || info == null) return;
        try {
            updateManager.startUpdateFlowForResult(info, activity,
                    AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), REQUEST_CODE);
        } catch (IntentSender.SendIntentException | RuntimeException e) {
            Log.w("UpdateBanner", "update flow failed", e);
        }
    }

    /** The user accepted the flexible update: the download starts, so the card shows progress. */
    public void onUpdateAccepted() {
        // Clearing this means a later FAILED or CANCELED state hides the card instead of offering
        // the update again.
        availableUpdateInfo = null;
        // A total of zero makes showProgress show an indeterminate bar until Play reports real
        // byte counts.
        showProgress(0L, 0L);
    }

    public static void onUpdateDeclined(Activity activity) {
        Toast.makeText(activity, R.string.update_cancelled, Toast.LENGTH_SHORT).show();
    }

    public void onInstallState(InstallState state) {
        if (card == null) return;
        int status = state.installStatus();
        // PENDING shows progress too, usually with a zero total, so the bar is indeterminate until
        // bytes start flowing.
        if (status == InstallStatus.DOWNLOADING || status == InstallStatus.PENDING) {
            showProgress(state.bytesDownloaded(), state.totalBytesToDownload());
        } else if (status == InstallStatus.DOWNLOADED) {
            showReadyToInstall();
        } else if (status == InstallStatus.FAILED || status == InstallStatus.CANCELED) {
            // Other statuses, such as INSTALLING, leave the card as it is.
            if (availableUpdateInfo != null) showAvailableUpdate();
            else card.setVisibility(View.GONE);
        }
    }

    public void showProgress(long done, long total) {
        card.setVisibility(View.VISIBLE);
        titleText.setText(R.string.update_banner_title);
        subtitleText.setText(R.string.update_banner_downloading);
        actionButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // An unknown total (zero or less) shows an indeterminate bar and skips the percentage,
        // which also avoids dividing by zero.
        progressBar.setIndeterminate(total <= 0L);
        // Example: 5,000,000 of 20,000,000 bytes gives 5,000,000 × 100 / 20,000,000 = 25. The
        // multiply is done in long, so large sizes do not overflow before the divide.
        if (total > 0L) progressBar.setProgress((int) (done * 100L / total));
    }

    public void showReadyToInstall() {
        card.setVisibility(View.VISIBLE);
        titleText.setText(R.string.update_banner_title);
        subtitleText.setText(R.string.update_banner_ready);
        progressBar.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.update_banner_restart);
        actionButton.setOnClickListener(v -> {
            // completeUpdate installs the downloaded update and restarts the app.
            if (updateManager != null) updateManager.completeUpdate();
        });
    }
}
