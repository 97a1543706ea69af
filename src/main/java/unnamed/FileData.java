/*
 * Holds a result code, the returned bytes and whether they came from a cache.
 */
package unnamed;

public final class FileData {

    public final int resultCode;

    public final byte[] data;

    public final boolean fromCache;

    public FileData(int resultCode, byte[] data, boolean fromCache) {
        this.resultCode = resultCode;
        this.data = data;
        this.fromCache = fromCache;
    }
}
