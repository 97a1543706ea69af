/*
 * Forwards a pointer capture change to a window callback through one static helper.
 */
package unnamed;

import android.view.Window;

public abstract class PointerCaptureCompat {

  public static void dispatchPointerCapture(Window.Callback callback, boolean z) {
    callback.onPointerCaptureChanged(z);
  }
}
