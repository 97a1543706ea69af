/*
 * Builds load data for wq models, first swapping each model for an equal one already in the cache
 * so repeated URLs share one instance. The load data pairs the model with an rs built from the
 * TIMEOUT option, which is 2500 unless the options set another value.
 */
package unnamed;

import java.util.ArrayDeque;

public final class UrlModelLoader implements FC {
    public static final SF TIMEOUT = SF.a(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final lr cache;

    public UrlModelLoader(lr modelCache) {
        this.cache = modelCache;
    }

    @Override
    public final boolean a(Object obj) {
        wq url = (wq) obj;
        // Accepts every model.
        return true;
    }

    @Override
    public final EC b(Object obj, int i, int i2, VF options) {
        wq url = (wq) obj;
        lr modelCache = this.cache;
        if (modelCache != null) {
            DC key = DC.a(url);
            iA lruCache = (CC) modelCache.b;
            Object found = lruCache.a(key);
            // Return the lookup key to the shared pool.
            ArrayDeque keyPool = DC.d;
            synchronized (keyPool) {
                keyPool.offer(key);
            }
            wq cached = (wq) found;
            // On a miss the url is stored under a fresh key, because the lookup key has just gone
            // back to the pool.
            if (cached == null) {
                lruCache.d(DC.a(url), url);
            } else {
                url = cached;
            }
        }
        return new EC(url, new rs(url, ((Integer) options.c(TIMEOUT)).intValue()));
    }
}
