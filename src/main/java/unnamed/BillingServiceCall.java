/*
 * Runs one buy-intent request against the billing service. It returns the service's answer, or an
 * error bundle when the service is absent or the call throws. The service reference is read under
 * the holder's lock, but the remote call runs outside it.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;

import java.util.concurrent.Callable;

// Calls the billing service and turns a missing or failing service into an error bundle.
public final class BillingServiceCall implements Callable {
    public final BillingServiceHolder service;
    public final int apiVersion;
    public final String productId;
    public final String type;
    public final Bundle extras;

    public BillingServiceCall(BillingServiceHolder service, int apiVersion, String productId, String type,
                              ClientContext clientContext, Bundle extras) {
        this.service = service;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.type = type;
        this.extras = extras;
    }

    @Override
    public final Object call() {
        BillingServiceHolder holder = this.service;
        BaseBundle bundle;
        try {
            BillingService billingService;
            // Only the read of the reference is locked. The remote call below runs without holding
            // the lock.
            synchronized (holder.lock) {
                billingService = holder.billingService;
            }
            if (billingService == null) {
                bundle = BillingResults.errorBundle(BillingResponses.SERVICE_DISCONNECTED, 107);
            } else {
                String packageName = holder.context.getPackageName();
                // A service that is not a BillingServiceProxy fails this cast and ends up in the
                // internal-error branch.
                bundle = ((BillingServiceProxy) billingService).getBuyIntent(this.apiVersion, packageName,
                        this.productId, this.type, this.extras);
            }
        } catch (DeadObjectException e) {
            // A dead binder is reported as a disconnect rather than an internal error, so this
            // catch has to stay ahead of the general one.
            ResponseResult result = BillingResponses.SERVICE_DISCONNECTED;
            String details = ExceptionDetails.describe(e);
            bundle = BillingResults.errorBundle(result, 5);
            // Details are attached only when the exception yields a description.
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }
        } catch (Exception e) {
            ResponseResult result = BillingResponses.INTERNAL_ERROR;
            String details = ExceptionDetails.describe(e);
            bundle = BillingResults.errorBundle(result, 5);
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }
        }
        return bundle;
    }
}
