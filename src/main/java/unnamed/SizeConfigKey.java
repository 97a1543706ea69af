/*
 * Pool-backed key that matches by size and Bitmap.Config; offer hands it back to its pool for
 * reuse.
 */
package unnamed;

import android.graphics.Bitmap;

public final class SizeConfigKey implements PooledKey {
    public final ConfigKeyPool pool;
    public int size;
    public Bitmap.Config config;

    public SizeConfigKey(ConfigKeyPool pool) {
        this.pool = pool;
    }

    @Override
    public void offer() {
        pool.offer(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SizeConfigKey other)) {
            return false;
        }

        return this.size == other.size && Equality.same(config, other.config);
    }

    @Override
    public int hashCode() {
        // The hash is 31 * size plus the config hash, or plus 0 for a null config, so size 100
        // with a null config hashes to 3100. The fields are mutable, so keep them fixed while the
        // key sits in a hashed collection.
        int result = size;
        result = 31 * result + (config != null ? config.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return SizeConfigFormat.describe(size, config);
    }
}
