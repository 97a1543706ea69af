/*
 * Callback pair for a SurfaceTexture becoming ready and being released.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public interface SurfaceCallback {
    void onSurfaceReady(SurfaceTexture surface);
    void onSurfaceReleased();
}
