/*
 * Size-bounded cache that weighs each ValueProvider entry by its own size and tells a listener
 * when an entry is evicted.
 */
package unnamed;

public final class LruSizeCache extends SizedCache {
    public ResourceRemovedListener removalListener;

    public LruSizeCache(long j) {
        super(j);
    }

    @Override
    public final int sizeOf(Object obj) {
        ValueProvider valueProvider = (ValueProvider) obj;
        if (valueProvider == null) {
            // A null value still counts as one unit.
            return 1;
        }
        return valueProvider.getSize();
    }

    @Override
    public final void onItemEvicted(Object obj, Object obj2) {
        CacheKey key = (CacheKey) obj;
        ValueProvider valueProvider = (ValueProvider) obj2;
        ResourceRemovedListener listener = this.removalListener;
        // With no listener or a null value, eviction does nothing; otherwise the value goes to the
        // engine's recycler with true.
        if (listener != null && valueProvider != null) {
            ((ResourceEngine) listener).recycler.dispatchDismiss(valueProvider, true);
        }
    }
}
