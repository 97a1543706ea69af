/*
 * Responds to the billing connection result: on success it logs and asks the BillingManager
 * instance for the activity to check entitlements with a DispatchCallback, and on failure it only
 * logs the error.
 */
package unnamed;

import android.util.Log;

import zennotec.launcher.jarvis.MainActivity;

public final class BillingListener implements ResultCallback2 {
    public final MainActivity activity;

    public BillingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        Log.d("BILLING_STATUS", "Billing connection successful");
        BillingManager.getInstance(activity).checkEntitlements(new DispatchCallback(20));
    }

    @Override
    public void onFailure(String errorMessage) {
        Log.e("BILLING_STATUS", "Billing connection failed: " + errorMessage);
    }
}
