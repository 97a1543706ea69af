/*
 * Reports through a static helper whether a context uses device-protected storage.
 */
package unnamed;

import android.content.Context;

public abstract class StorageCompat {

  public static boolean isDeviceProtected(Context context) {
    return context.isDeviceProtectedStorage();
  }
}
