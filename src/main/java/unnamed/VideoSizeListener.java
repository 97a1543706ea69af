package unnamed;

import android.media.MediaPlayer;

import zennotec.launcher.jarvis.activities.VideoTrimActivity;

/**
 * The video's size became known or changed. Kind 1 hands it to the video wallpaper's renderer;
 * kind 2 stores it in the trim screen and re-fits the preview.
 */
public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int kind;
    public final Object target;

    public VideoSizeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // A size of 0 means it is not known yet.
        if (width <= 0 || height <= 0) {
            return;
        }
        switch (this.kind) {
            case 1:
                GLWallpaperRenderer renderer = ((VideoWallpaperEngine) this.target).glRenderer;
                if (renderer != null) {
                    renderer.videoWidth = width;
                    renderer.videoHeight = height;
                }
                return;
            default:
                VideoTrimActivity activity = (VideoTrimActivity) this.target;
                activity.videoWidth = width;
                activity.videoHeight = height;
                activity.updateVideoTransform();
                return;
        }
    }
}
