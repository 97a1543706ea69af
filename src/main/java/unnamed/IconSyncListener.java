/*
 * Watches the WorkManager entries for the icon sync and moves the IconSyncStage between its
 * connecting, downloading, complete and failed views; it also forwards window insets to the stage
 * unchanged. Every decision reads and writes the stage's own fields, chiefly state, requestToken
 * and selectedIndex.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;

public final class IconSyncListener
    implements Observer<List<WorkInfo>>, WindowInsetsListener {

  public final IconSyncStage stage;

  public IconSyncListener(IconSyncStage stage) {
    this.stage = stage;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
    stage.applyInsets(windowInsets);
    return windowInsets;
  }

  @Override
  public void onChanged(List<WorkInfo> workInfos) {
    IconSyncStage s = stage;
    // States 6 and 7 end the flow here, so later work updates are ignored.
    if (s.state == 7
        || s.state == 6) {
      return;
    }

    // The last entry that is not in state 6 drives the stage.
    WorkInfo master = null;
    if (workInfos != null) {
      for (WorkInfo info : workInfos) {
        if (info == null) {
          continue;
        }
        // Cancelled and null entries are skipped and the last remaining one wins, so [RUNNING,
        // CANCELLED] picks the RUNNING entry.
        if (info.getState() != WorkInfo.State.CANCELLED) {
          master = info;
        }
      }
    }

    // With no live work a new sync is enqueued, and the connecting view is shown unless the stage
    // is in state 4 or 5.
    if (master == null) {
      OrbitIconSyncWorker.enqueueSync(s.appContext);
      if (s.state != 4
          && s.state != 5) {
        s.showConnecting();
      }
      return;
    }

    UUID workId = master.getId();
    Data progress = master.getProgress();
    int output = master.getRunAttemptCount();

    // Ordinals follow WorkInfo.State: 0 ENQUEUED, 1 RUNNING, 2 SUCCEEDED, 3 FAILED; BLOCKED and
    // CANCELLED match no branch and change nothing.
    int status = master.getState().ordinal();
    if (status == 0) {
      // An enqueued entry that has already run is reported as failed with its id and attempt
      // count, for example "<id>:2".
      int outputResult = output > 0 ? output : 0;
      if (outputResult > 0) {
        s.onIconFailed(workId + ":" + outputResult);
        return;
      }
      if (s.state != 4
          && s.state != 5) {
        s.showConnecting();
      }
      return;
    }
    if (status == 1) {
      int total = -1;
      // Only an Integer "total" counts; a missing or other-typed value leaves -1 and keeps the
      // connecting view.
      Object rawTotal = progress.getKeyValueMap().get("total");
      if (rawTotal instanceof Integer) {
        total = (Integer) rawTotal;
      }
      if (total >= 0) {
        s.selectedIndex = total;
        // The downloading view is set up once; later progress updates only change selectedIndex.
        if (s.state != 3
            && s.state != 5) {
          s.state = 3;
          ++s.requestToken;

          s.reactorView.setMode(ReactorMode.PROGRESS);
          s.statusView.setTextColor(0xFFEFF4F8);
          s.statusView.setText(R.string.icon_stage_downloading);
          s.primaryButton.setText(R.string.continue_str);

          s.continueButton.setVisibility(View.GONE);
          s.noteView.setVisibility(View.VISIBLE);
        }
      } else {
        if (s.state != 4
            && s.state != 5) {
          s.showConnecting();
        }
      }
      return;
    }
    if (status == 2) {
      if (s.state == 6
          || s.state == 7) {
        return;
      }

      s.state = 6;
      ++s.requestToken;

      // Removing retryTask keeps a pending retry from running after completion.
      s.handler.removeCallbacks(s.retryTask);

      s.reactorView.setMode(ReactorMode.DONE);
      s.statusView.setTextColor(0xFFEFF4F8);
      s.statusView.setText(R.string.icon_stage_complete);

      s.continueButton.setVisibility(View.GONE);
      s.noteView.setVisibility(View.INVISIBLE);
      s.primaryButton.setEnabled(false);
      s.primaryButton.setAlpha(0.4f);

      // IconSyncTask kind 2 runs on the stage executor; a rejected submission is ignored and the
      // completed view stays.
      Runnable task =
          new IconSyncTask(s, 2);
      try {
        s.executor.execute(task);
      } catch (RejectedExecutionException ignored) {
      }
      return;
    }
    if (status == 3) {
      s.onIconFailed(workId + ":failed");
      return;
    }
  }
}
