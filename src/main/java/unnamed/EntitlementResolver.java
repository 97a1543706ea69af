package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Ends an entitlement check once both purchase queries (INAPP and SUBS) have answered, and only
 * once. Owning either product saves prime; only two successful queries that find nothing revoke
 * it, so a failed query never takes a paid entitlement away. The callback, if any, gets the saved
 * status on the main thread, with billingReady telling whether both queries went through.
 */
public final class EntitlementResolver implements Runnable {
    public final BillingManager manager;
    public final boolean[] done;
    public final boolean[] reported;
    public final boolean[] owned;
    public final boolean[] ok;
    public final CallbackAdapter callback;

    public EntitlementResolver(BillingManager manager, boolean[] done, boolean[] reported, boolean[] owned, boolean[] ok, CallbackAdapter callback) {
        this.manager = manager;
        this.done = done;
        this.reported = reported;
        this.owned = owned;
        this.ok = ok;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!done[0] || !done[1] || reported[0]) {
            return;
        }
        reported[0] = true;
        boolean premium = owned[0] || owned[1];
        final boolean billingReady = ok[0] && ok[1];
        if (premium || billingReady) {
            manager.setPremium(premium);
        }
        final boolean primeActive = ThemeUtils.isPremium((Context) manager.entries);
        Log.d("BillingManager", "Entitlement resolved: prime=" + primeActive + ", billingReady=" + billingReady);
        if (callback != null) {
            ((Handler) manager.cache).post(() -> callback.handleRestoreResult(primeActive, billingReady));
        }
    }
}
