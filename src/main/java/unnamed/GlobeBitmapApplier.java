package unnamed;

import android.graphics.Bitmap;

import zennotec.launcher.jarvis.hud.HudHoloGlobeView;

/**
 * Hands a finished globe render to its view on the main thread. A render that a newer request
 * has overtaken is dropped; otherwise the bitmap and its key and time slot become current.
 */
public final class GlobeBitmapApplier implements Runnable {
    public final HudHoloGlobeView view;
    public final int requestId;
    public final Bitmap bitmap;
    public final int hash;
    public final long timeSlot;

    public GlobeBitmapApplier(HudHoloGlobeView view, int requestId, Bitmap bitmap, int hash, long timeSlot) {
        this.view = view;
        this.requestId = requestId;
        this.bitmap = bitmap;
        this.hash = hash;
        this.timeSlot = timeSlot;
    }

    @Override
    public final void run() {
        HudHoloGlobeView v = this.view;
        if (this.requestId != v.requestCount) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
            return;
        }
        Bitmap old = v.globeBitmap;
        v.globeBitmap = this.bitmap;
        v.cachedHash = this.hash;
        v.cachedTimeSlot = this.timeSlot;
        if (old != null && old != this.bitmap) {
            old.recycle();
        }
        v.invalidate();
    }
}
