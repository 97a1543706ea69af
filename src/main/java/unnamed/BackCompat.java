/*
 * Static helpers for newer window and intent APIs: a cast to a back callback, a typed read of the
 * client messenger extra, and back callback registration.
 */
package unnamed;

import android.content.Intent;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCompat {

  public static OnBackInvokedCallback toBackCallback(Object obj) {
    return (OnBackInvokedCallback) obj;
  }

  public static Object getClientMessenger(Intent intent) {
    return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
  }

  public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallbackAdapter adapter) {
    // Overlay priority places the adapter ahead of default-priority callbacks when back is
    // dispatched.
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, adapter);
  }
}
