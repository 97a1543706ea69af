/*
 * Receives the result of a PixelCopy screen capture and shows the onboarding showcase overlay with
 * it. On success it composes the copy over a drawn backdrop. On failure it falls back to capturing
 * the activity's content view directly.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.PixelCopy;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

public final class ScreenCaptureListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Activity activity;
    public final ForwardingCallback overlayHolder;
    public final Bitmap sourceBitmap;

    public ScreenCaptureListener(ForwardingCallback callback, Activity mainActivity, Bitmap bitmap) {
        this.overlayHolder = callback;
        this.activity = mainActivity;
        this.sourceBitmap = bitmap;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int copyResult) {
        Activity activity = this.activity;
        Bitmap bitmapResult = this.sourceBitmap;
        ForwardingCallback holder = this.overlayHolder;

        if (copyResult == PixelCopy.SUCCESS) {
            // The canvas has a fixed size of 1024 × 2048 pixels. The backdrop is drawn first and
            // the copied frame is drawn over it at the origin.
            Bitmap bitmap = Bitmap.createBitmap(1024, 2048, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            ViewUtils.drawBackdrop(activity, canvas);
            canvas.drawBitmap(bitmapResult, 0.0f, 0.0f, null);
            // Once its pixels are drawn into the new bitmap, the copied bitmap is recycled here.
            bitmapResult.recycle();
            if (bitmap != null) {
                JarvisShowcaseOverlay.heroBitmap = bitmap;
            }
            // The overlay is shown on the activity held by the callback, which is not necessarily
            // the activity that was captured.
            JarvisShowcaseOverlay.show((Activity) holder.target, bitmap);
            return;
        }
        Log.w("HomeScreenCapture", "PixelCopy failed with " + copyResult + ", falling back to draw()");
        bitmapResult.recycle();
        // On the fallback path, captureView may return null. The shared hero bitmap is kept only
        // when a bitmap came back, but show is called either way.
        Bitmap captureHomeScreenBitmap = ViewUtils.captureView(activity, activity.findViewById(android.R.id.content));
        if (captureHomeScreenBitmap != null) {
            JarvisShowcaseOverlay.heroBitmap = captureHomeScreenBitmap;
        }
        JarvisShowcaseOverlay.show((Activity) holder.target, captureHomeScreenBitmap);
    }
}
