package unnamed;

import android.util.Log;

/**
 * Entitlement callbacks that only report. Kind 20 is MainActivity's check after the billing
 * connection at start-up; the entitlement itself is saved by BillingManager before this runs.
 */
public final class DispatchCallback implements EntitlementCallback {
    public final int kind;

    public DispatchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPrimeStatus(boolean primeActive) {
        Log.d("BILLING_STATUS", "Prime active: " + primeActive + " (check " + kind + ")");
    }
}
