/*
 * Handles a MediaPlayer finishing preparation for one of four owners: a showcase preview view, a
 * video wallpaper engine, a live wallpaper preview screen, or the video trim activity. Each branch
 * casts target to its owner, marks it prepared, and then starts or holds playback according to
 * that owner's own flags. kind and target must be passed as a matching pair, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import zennotec.launcher.jarvis.activities.VideoTrimActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;

/**
 * Prepared listener shared by several media owners; {@code kind} selects which owner {@code target} is.
 */
public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Values 0, 1 and 2 select the first three branches; any other value falls into the
     * trim-activity branch.
     */
    public final int kind;
    public final Object target;

    public MediaPreparedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        switch (kind) {
            case 0: {
                ShowcasePreviewView self = (ShowcasePreviewView) target;
                self.prepared = true;
                // Playback starts here only when the view is already active; otherwise the player
                // stays stopped and only the prepared flag records readiness.
                if (self.active) {
                    player.start();
                }
                break;
            }
            case 1: {
                VideoWallpaperEngine self = (VideoWallpaperEngine) target;
                Log.d("LiveWallService", "MediaPlayer prepared");
                self.prepared = true;
                GLWallpaperRenderer r = self.glRenderer;
                // The renderer receives the video size only if one exists at this point; a null
                // renderer is skipped.
                if (r != null) {
                    r.videoWidth = player.getVideoWidth();
                    r.videoHeight = player.getVideoHeight();
                }
                // Starts when the engine reports itself visible or its visible field is set; that
                // field is cleared before startWithTimeout runs.
                if (self.isVisible() || self.visible) {
                    self.visible = false;
                    self.startWithTimeout();
                }
                break;
            }
            case 2: {
                LiveWallpaperPreview self = (LiveWallpaperPreview) target;
                GLWallpaperRenderer r = self.renderer;
                if (r != null) {
                    r.videoWidth = player.getVideoWidth();
                    r.videoHeight = player.getVideoHeight();
                }
                View progress = self.progressBar;
                if (progress != null) progress.setVisibility(View.GONE);
                self.prepared = true;
                self.startPlayback();
                break;
            }
            default: {
                VideoTrimActivity self = (VideoTrimActivity) target;
                self.prepared = true;
                self.updateVideoTransform();
                // Seeks to the trim range's start so the preview opens at the selected start
                // rather than at position zero.
                self.seekPreview(self.rangeView.getStartMs());
                if (self.resumed && !self.scrubbing) {
                    // start() can throw IllegalStateException if the player's state no longer
                    // allows it; the exception is logged rather than propagated.
                    try {
                        player.start();
                    } catch (IllegalStateException e) {
                        Log.d("JarvisVideoTrim", "Preview could not start", e);
                    }
                }
                break;
            }
        }
    }
}
