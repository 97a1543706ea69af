package zennotec.launcher.jarvis.settings;

import android.view.View;

import zennotec.launcher.jarvis.diyfragments.LiveWallService;

import java.io.File;

import unnamed.MultiModeTask;
import unnamed.ParcelWriter;
import unnamed.TaskRunnable5;
import unnamed.ThemeUtils;

/**
 * Taps in {@link LiveWallpaperPreview}. Kind 0 deletes the previewed own clip, 1 goes back,
 * 2 opens Prime, 3 applies the wallpaper, 4 steps the play time through
 * {@link LiveWallService#APPLY_DURATIONS} and 5 (the preview itself) plays the pass again.
 */
public final class LivePreviewClickListener implements View.OnClickListener {
    public final LiveWallpaperPreview activity;
    public final int kind;

    public LivePreviewClickListener(LiveWallpaperPreview activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        LiveWallpaperPreview p = this.activity;
        switch (this.kind) {
            case 0: {
                // The player holds the file open, so it is let go first. The thumbnail beside the
                // clip goes with it.
                p.releasePlayer();
                File clip = new File(p.wallPath);
                ParcelWriter.getThumbnailFile(clip).delete();
                clip.delete();
                p.finish();
                return;
            }
            case 1:
                p.finish();
                return;
            case 2:
                ThemeUtils.openPrime(p);
                return;
            case 3: {
                // The button shows only once updateUnlockState unlocked the wall; a locked one
                // goes to Prime instead.
                if (!p.unlocked) {
                    ThemeUtils.openPrime(p);
                    return;
                }
                if (p.ownClip) {
                    // Task 5 moves a staged clip into the library and hands the stored clip to
                    // task 4 on the UI thread, which applies it.
                    p.executor.execute(new TaskRunnable5(p, p.ownClipId, p.wallPath, p.wallThumb,
                            p.getApplicationContext(), 5));
                    return;
                }
                // A remote wall is downloaded to the cache first; the task applies the cached
                // file when done, or brings the buttons back on failure.
                p.applyButton.setVisibility(View.GONE);
                p.progressBar.setVisibility(View.VISIBLE);
                new MultiModeTask(p, p.previewUrl).execute(new String[0]);
                return;
            }
            case 4: {
                // The next listed duration after the current one, wrapping round; an unlisted
                // value starts the list again.
                long[] steps = LiveWallService.APPLY_DURATIONS;
                int next = 0;
                for (int i = 0; i < steps.length; i++) {
                    if (steps[i] == p.playDuration) {
                        next = (i + 1) % steps.length;
                        break;
                    }
                }
                p.playDuration = steps[next];
                p.updatePlayTimeLabel();
                p.startPlayback();
                return;
            }
            default:
                p.startPlayback();
                return;
        }
    }
}
