package unnamed;

import com.android.billingclient.api.ProductDetails;

/**
 * Stores one premium product's details on the main thread and marks it answered, then runs the
 * offer collector (which shows the plans once both answers are in). Kind 1 is the lifetime in-app
 * product (slot 0), kind 0 the yearly subscription (slot 1). A null result means that product is
 * unavailable.
 */
public final class DispatchTask implements Runnable {
    public final ProductDetails[] results;
    public final ProductDetails result;
    public final boolean[] done;
    public final Runnable callback;
    public final int kind;

    public DispatchTask(ProductDetails[] results, ProductDetails result, boolean[] done, Runnable callback, int kind) {
        this.results = results;
        this.result = result;
        this.done = done;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        int slot = kind == 1 ? 0 : 1;
        results[slot] = result;
        done[slot] = true;
        if (callback != null) {
            callback.run();
        }
    }
}
