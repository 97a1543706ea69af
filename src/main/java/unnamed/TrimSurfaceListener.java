/*
 * Connects the trim screen's TextureView surface to its preview player. A new texture is wrapped
 * in a Surface and passed to startPreview, a size change re-runs updateVideoTransform, and
 * destruction releases the player.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import zennotec.launcher.jarvis.activities.VideoTrimActivity;

/**
 * Hands the trim screen's TextureView surface to its preview player, and re-fits the picture when
 * the view's size changes.
 */
public final class TrimSurfaceListener implements TextureView.SurfaceTextureListener {
    public final VideoTrimActivity activity;

    public TrimSurfaceListener(VideoTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        this.activity.startPreview(new Surface(texture));
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        this.activity.updateVideoTransform();
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        this.activity.releasePlayer();
        // Returning true tells the TextureView to release the SurfaceTexture itself now that the
        // player no longer draws into it.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
