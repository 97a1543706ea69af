/*
 * Static helpers for the platform back-invocation API: they fetch an activity's
 * OnBackInvokedDispatcher, register a delegate wrapped in a BackCallbackAdapter, and unregister
 * that callback later.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbackHelper {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    /**
     * The dispatcher is typed Object and cast, so it must be an OnBackInvokedDispatcher. Keep the
     * returned callback, because unregisterBackCallback needs it and converts it through
     * BackCompat.toBackCallback.
     */
    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, final l3 delegateCompat) {
        Objects.requireNonNull(delegateCompat);
        BackCallbackAdapter callback = new BackCallbackAdapter(0, delegateCompat);
        BackCompat.registerBackCallback((OnBackInvokedDispatcher) dispatcher, callback);
        return callback;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(BackCompat.toBackCallback(callback));
    }
}
