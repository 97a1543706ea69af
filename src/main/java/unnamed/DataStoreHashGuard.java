/*
 * Keeps a data object together with a hash recorded for it. verifyImmutable recomputes the hash,
 * using 0 for null, and throws IllegalStateException on any difference.
 */
package unnamed;

public final class DataStoreHashGuard extends BaseException {
    public final Object data;
    public final int dataHash;

    public DataStoreHashGuard(final int dataHash, final Object data) {
        this.data = data;
        this.dataHash = dataHash;
    }

    public final void verifyImmutable() {
        final int hashCode = (data != null) ? data.hashCode() : 0;
        if (hashCode != dataHash) {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only" +
                    " compatible with Immutable types.");
        }
    }
}
