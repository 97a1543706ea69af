package unnamed;

import android.os.Handler;

import com.android.billingclient.api.ProductDetails;

/**
 * One premium product's details answer (BillingManager.queryPremiumProducts): handed to the main
 * thread as a DispatchTask that stores it in its slot. Kind 0 is the lifetime in-app product
 * (slot 0), kind 1 the yearly subscription (slot 1).
 */
public final class DispatchHolder {
    public final int kind;
    public final BillingManager host;
    public final ProductDetails[] requests;
    public final boolean[] flags;
    public final Runnable callback;

    public DispatchHolder(BillingManager host, ProductDetails[] requests, boolean[] flags, AnimationEndRunnable animationEndRunnable, int kind) {
        this.kind = kind;
        this.host = host;
        this.requests = requests;
        this.flags = flags;
        this.callback = animationEndRunnable;
    }

    public final void dispatch(ProductDetails request) {
        switch (kind) {
            case 0:
                ((Handler) this.host.cache).post(new DispatchTask(this.requests, request, this.flags, this.callback, 1));
                return;
            default:
                ((Handler) this.host.cache).post(new DispatchTask(this.requests, request, this.flags, this.callback, 0));
                return;
        }
    }
}
