/*
 * Shared Supplier whose get returns the value held by a Lazy built around a DataSource, cast to
 * Store.
 */
package unnamed;

public final class DataStoreProvider implements Supplier {
    public static final DataStoreProvider instance = new DataStoreProvider();
    public final Lazy provider = new Lazy(new DataSource());

    @Override
    public final Object get() {
        return (Store) this.provider.value;
    }
}
