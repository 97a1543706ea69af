/*
 * Undoes the registration of one back callback with a dispatcher. cancel removes the callback from
 * the dispatcher's CallbackStack, detaches this object from the callback, then runs and clears the
 * callback's enabled-changed action.
 */
package unnamed;

public final class OnBackPressedCancellable implements T9 {
    public final BackCallback callback;
    public final androidx.activity.b dispatcher;

    public OnBackPressedCancellable(androidx.activity.b dispatcher, BackCallback onBackPressedCallback) {
        bv.k(onBackPressedCallback, "onBackPressedCallback");
        this.dispatcher = dispatcher;
        this.callback = onBackPressedCallback;
    }

    @Override
    public final void cancel() {
        androidx.activity.b dispatcher = this.dispatcher;
        CallbackStack callbackStack = dispatcher.b;
        BackCallback onBackPressedCallback = this.callback;
        callbackStack.remove(onBackPressedCallback);
        // When bv.c holds for the dispatcher's c field and this callback, handleOnBackCancelled
        // runs and c is reset to null.
        if (bv.c(dispatcher.c, onBackPressedCallback)) {
            onBackPressedCallback.handleOnBackCancelled();
            dispatcher.c = null;
        }
        onBackPressedCallback.removeCancellable(this);
        Action action = onBackPressedCallback.getEnabledChangedCallback$activity_release();
        if (action != null) {
            action.invoke();
        }
        onBackPressedCallback.setEnabledChangedCallback$activity_release(null);
    }
}
