package unnamed;

import java.util.List;

/**
 * Hands the icon pack catalogue to Icon Studio on the main thread; tag 0 is the cached list, 1 a
 * freshly fetched one (both are delivered the same way).
 */
public final class CallbackDelivery implements Runnable {
    public final IconPickCallback callback;
    public final List packs;
    public final int tag;

    public CallbackDelivery(IconPickCallback callback, List packs, int tag) {
        this.callback = callback;
        this.packs = packs;
        this.tag = tag;
    }

    @Override
    public void run() {
        callback.onPacksLoaded(packs);
    }
}
