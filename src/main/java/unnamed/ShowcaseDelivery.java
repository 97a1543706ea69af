package unnamed;

import java.util.List;

/**
 * Hands the Chitr showcase items to their listener on the main thread; tag 0 is the list read from
 * the disk cache, 1 a freshly fetched one (both are delivered the same way).
 */
public final class ShowcaseDelivery implements Runnable {
    public final CallbackHandler callback;
    public final List items;
    public final int tag;

    public ShowcaseDelivery(CallbackHandler callback, List items, int tag) {
        this.callback = callback;
        this.items = items;
        this.tag = tag;
    }

    @Override
    public void run() {
        callback.onItemsLoaded(items);
    }
}
