/*
 * Supplies values for a KeyedLruCache built with 20, keyed by string. fetchResource readies the
 * ResourceStore and finds the key's entry in its configs. A non-empty entry is loaded or applied,
 * and the key's value is then read from a copy of the store's value cache. An empty key, or a key
 * with no non-empty entry, yields null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ResourceLruCache extends KeyedLruCache {
    public final ResourceStore resourceCache;

    public ResourceLruCache(ResourceStore resourceCache) {
        super(20);
        this.resourceCache = resourceCache;
    }

    @Override
    public final Object fetchResource(Object key) {
        String str = (String) key;
        WidgetUtils.checkNotEmpty(str);
        ResourceStore cache = this.resourceCache;
        cache.ensureReady();
        WidgetUtils.checkNotEmpty(str);
        // An empty key returns null before any lookup in configs.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        CacheEntry entry = (CacheEntry) cache.configs.get(str);
        if (entry != null && entry.size() != 0) {
            // A key that is absent or mapped to null is loaded; otherwise its current entry is
            // applied.
            if (!cache.configs.containsKey(str) || cache.configs.get(str) == null) {
                cache.loadEntry(str);
            }
            else {
                cache.applyEntry(str, (CacheEntry) cache.configs.get(str));
            }
            KeyedLruCache lru2 = cache.valueCache;
            lru2.getClass();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            // The value cache's entries are copied into a LinkedHashMap while its lock is held,
            // and the lookup runs on that copy inside the same lock.
            synchronized (lru2.lock) {
                Iterable iterable = lru2.store.entries.entrySet();
                Intrinsics.j(iterable, "map.entries");
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    Map.Entry mapEntry = (Map.Entry) it.next();
                    linkedHashMap.put(mapEntry.getKey(), mapEntry.getValue());
                }

                return (ResourceValue) linkedHashMap.get(str);
            }
        }
        return null;
    }
}
