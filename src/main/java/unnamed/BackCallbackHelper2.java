/*
 * Bridges the platform back-gesture API: createOnBackInvokedCallback wraps an Action in a
 * BackCallbackAdapter, and the callback it returns is the one that register and unregister expect.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackCallbackHelper2 {

	public static final BackCallbackHelper2 INSTANCE = new BackCallbackHelper2();

	public final OnBackInvokedCallback createOnBackInvokedCallback(Action action) {
		bv.k(action, "onBackInvoked");
		return new BackCallbackAdapter(2, action);
	}

	/**
	 * Dispatcher and callback are typed Object and cast only here, so a wrong type fails with
	 * ClassCastException; unregister must get the same callback instance that was registered.
	 */
	public final void registerOnBackInvokedCallback(Object dispatcher, int priority, Object callback) {
		bv.k(dispatcher, "dispatcher");
		bv.k(callback, "callback");
		((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(priority,
				(OnBackInvokedCallback) callback);
	}

	public final void unregisterOnBackInvokedCallback(Object dispatcher, Object callback) {
		bv.k(dispatcher, "dispatcher");
		bv.k(callback, "callback");
		((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
	}

}
