package unnamed;

import android.graphics.drawable.Drawable;

import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;

/**
 * Main-thread end of the icon stage's last pass (IconSyncTask step 2): shows the final count,
 * fills the preview slots that were still empty and then moves on, to the style chooser (step 5)
 * when icons were synced, or out of the stage with "synced_empty" (step 4) when none were.
 */
public final class IconFrameTask implements Runnable {
    public final IconSyncStage stage;
    public final int count;
    /** One icon per preview slot; null where the slot already shows its icon. */
    public final Drawable[] frame;
    public final int kind;

    public IconFrameTask(IconSyncStage stage, int count, Drawable[] frame, int kind) {
        this.stage = stage;
        this.count = count;
        this.frame = frame;
        this.kind = kind;
    }

    @Override
    public void run() {
        IconSyncStage stage = this.stage;
        if (stage.state == 7) {
            return;
        }
        stage.countView.setText(String.valueOf(count));
        stage.progressView.setProgress(1f);
        for (int i = 0; i < frame.length; i++) {
            if (frame[i] != null) {
                stage.iconLoaded[i] = true;
                stage.revealIcon(i, frame[i]);
            }
        }
        stage.handler.postDelayed(new IconSyncTask(stage, count > 0 ? 5 : 4), 600L);
    }
}
