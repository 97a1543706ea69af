package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Takes the answer of one purchases query of an entitlement check: index 0 is the lifetime
 * product (INAPP), 1 the yearly subscription (SUBS). Marks its slot done and lets the resolver
 * decide once both have answered.
 */
public final class PurchasesQueryCallback implements PurchasesResponseListener {
    public final BillingManager manager;
    public final boolean[] owned;
    public final boolean[] ok;
    public final boolean[] done;
    public final EntitlementResolver resolver;
    public final int index;

    public PurchasesQueryCallback(BillingManager manager, boolean[] owned, boolean[] ok, boolean[] done, EntitlementResolver resolver, int index) {
        this.manager = manager;
        this.owned = owned;
        this.ok = ok;
        this.done = done;
        this.resolver = resolver;
        this.index = index;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        String label = index == 0 ? "INAPP" : "SUBS";
        // Code 0 is OK; any other code leaves this slot not owned and not ok.
        if (result.getResponseCode() == 0) {
            ok[index] = true;
            owned[index] = manager.hasActivePurchase(purchases, index == 0 ? "jarvis.prime.upgrade" : "jarvis.yearly.prime", label);
        } else {
            Log.w("BillingManager", label + " query failed: " + result.getDebugMessage());
        }
        done[index] = true;
        resolver.run();
    }
}
