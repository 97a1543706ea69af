package unnamed;

import com.android.billingclient.api.ProductDetails;

/**
 * One answered plan query of the paywall, run on the main thread: slot 1 (inapp, lifetime) stores
 * its product in results[0] and marks done[0], slot 0 (subs, yearly) results[1] and done[1]; then
 * the collector runs.
 */
public final class DispatchTask implements Runnable {
    public final ProductDetails[] results;
    public final ProductDetails product;
    public final boolean[] done;
    public final Runnable collector;
    public final int slot;

    public DispatchTask(ProductDetails[] results, ProductDetails product, boolean[] done, Runnable collector, int slot) {
        this.results = results;
        this.product = product;
        this.done = done;
        this.collector = collector;
        this.slot = slot;
    }

    @Override
    public void run() {
        int index = slot == 1 ? 0 : 1;
        results[index] = product;
        done[index] = true;
        collector.run();
    }
}
