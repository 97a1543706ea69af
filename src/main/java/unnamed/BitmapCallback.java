/*
 * Callback that receives a bitmap together with its BitmapKey, or a reset signal.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(BitmapKey key, Bitmap bitmap);
    void onReset();
}
