package unnamed;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;

import java.util.List;

/**
 * Follows the icon sync work for the icon pack screen (kind 28): shows its status, and lets the
 * sync button be used again once no sync is queued or running.
 */
public final class SyncWorkObserver implements Observer<List<WorkInfo>> {
    public final int kind;
    public final IconPackActivity2 activity;

    public SyncWorkObserver(int kind, IconPackActivity2 activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(List<WorkInfo> infos) {
        boolean busy = false;
        if (infos != null) {
            for (WorkInfo info : infos) {
                if (info != null && !info.getState().isFinished()) busy = true;
            }
        }
        activity.updateSyncStatus();
        activity.setSyncButtonEnabled(!busy);
    }
}
