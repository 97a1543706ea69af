/*
 * Publishes one shared instance whose get returns the Lazy wrapper's value cast to ServiceImpl,
 * for callers that take a Supplier.
 */
package unnamed;

public final class LazyHolder implements Supplier {

    public static final LazyHolder INSTANCE = new LazyHolder();
    public final Lazy delegate = new Lazy(new GbraidCampaignFlags());

    @Override
    public final Object get() {
        return (ServiceImpl) delegate.value;
    }

    // Forces the lazily created service to be resolved
    public static void ensureInitialized() {
        ((ServiceImpl) INSTANCE.get()).getClass();
    }
}
