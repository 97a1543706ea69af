package unnamed;

import android.os.Handler;

/**
 * The connection callback of an entitlement check (kind 3): once billing is connected the
 * stored purchases are resolved; when it cannot connect, the caller hears the saved status with
 * billing not ready.
 */
public final class InsetsAnimationBounds implements ResultCallback2 {

    public final Object manager;
    public final int kind;
    public final CallbackAdapter callback;

    public InsetsAnimationBounds(BillingManager manager, int kind, CallbackAdapter callback) {
        this.manager = manager;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onConnected() {
        ((BillingManager) manager).resolveEntitlement(callback);
    }

    @Override
    public void onFailure(String errorMessage) {
        if (callback != null) {
            ((Handler) ((BillingManager) manager).cache).post(new DispatchRunnable3(this, 8, callback));
        }
    }
}
