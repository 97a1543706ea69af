/*
 * Handles clicks for the icon sync onboarding stage, one listener per button chosen by mode. Modes
 * 0 and 1 pick line or original icons; mode 2 acts on the stage's state index, either queuing a
 * network-bound icon sync job, applying the chosen style with a short animation, or exiting; other
 * modes exit. All state it reads and changes lives on the shared IconSyncStage.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;

import java.util.LinkedHashSet;
import java.util.Set;

/** Click handler for the icon sync stage; {@code mode} selects which button it serves. */
public final class IconSyncClickListener implements View.OnClickListener {

    /**
     * 0 and 1 pick the icon option, 2 is the state-driven primary action; any other value exits
     * the stage.
     */
    public final int mode;
    public final IconSyncStage stage;

    public IconSyncClickListener(IconSyncStage stage, int mode) {
        this.mode = mode;
        this.stage = stage;
    }

    @Override
    public final void onClick(View view) {
        IconSyncStage stage = this.stage;
        switch (mode) {
            case 0: {
                String[] labels = IconSyncStage.labels;
                stage.setLineIconsSelected(true);
                return;
            }
            case 1: {
                String[] labels = IconSyncStage.labels;
                stage.setLineIconsSelected(false);
                return;
            }
            case 2:
                // State 3 starts the sync, state 5 applies the chosen style, and every other state
                // exits with "continue".
                int stateIndex = stage.stateIndex();
                Context appContext = stage.appContext;
                if (stateIndex != 3) {
                    if (stateIndex != 5) {
                        stage.exit("continue");
                        return;
                    }
                    TextView primaryButton = stage.primaryButton;
                    // Disabling the button first turns repeated taps during the animation into
                    // no-ops, since this branch runs only while it is enabled.
                    if (primaryButton.isEnabled()) {
                        primaryButton.setEnabled(false);
                        // Apply the user's icon-style choice.
                        try {
                            // A failure to save the choice is only logged, so the animation and
                            // the follow-up task still run.
                            IconLoader2.saveIconChoice(appContext, "sync_stage", stage.lineIconsSelected);
                        } catch (RuntimeException t) {
                            Log.w("IconSyncStage", "could not apply the icon style", t);
                        }
                        View accept = stage.lineIconsSelected ? stage.lineIconsOption : stage.originalIconsOption;
                        View dimmedOption = stage.lineIconsSelected ? stage.originalIconsOption : stage.lineIconsOption;
                        dimmedOption.animate().alpha(0.15f).setDuration(320L).start();
                        accept.animate().scaleX(1.03f).scaleY(1.03f).setDuration(160L)
                                .withEndAction(new ViewActionRunnable(5, accept))
                                .start();
                        // The 320 ms delay matches the dimmed option's fade, so the follow-up task
                        // runs once that fade ends.
                        stage.handler.postDelayed(new IconSyncTask(stage, 0), 320L);
                    }
                    return;
                } else {
                    // The job waits for a connected network; REPLACE under the unique name
                    // "orbit_icon_sync" drops any pending run so one sync is queued.
                    Constraints constraints = new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED).build();
                    OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(OrbitIconSyncWorker.class)
                            .setConstraints(constraints)
                            .addTag("orbit_icon_sync")
                            .build();
                    WorkManager.getInstance(appContext).enqueueUniqueWork("orbit_icon_sync", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
                    stage.state = 1;
                    stage.showConnecting();
                    return;
                }
            default: {
                String[] labels = IconSyncStage.labels;
                stage.exit("continue");
                return;
            }
        }
    }
}
