/*
 * Caches transport backends by name under a synchronized getter, so concurrent callers get one
 * instance per name. On a miss it looks up a CCT backend factory for the name and builds a
 * BackendContext from the config's context, wall clock and monotonic clock plus the name.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
  public final HashMap cache = new HashMap();
  public final BackendFactoryLookup factory;
  public final BackendConfig config;

  public BackendRegistry(Context context, BackendConfig config) {
    this.factory = new BackendFactoryLookup(context, 7);
    this.config = config;
  }

  public final synchronized TransportBackend getBackend(String backendName) {
    TransportBackend backend;
    // containsKey is checked rather than a null result, so any stored entry is returned as is.
    if (this.cache.containsKey(backendName)) {
      backend = (TransportBackend) this.cache.get(backendName);
    } else {
      CctBackendFactory backendFactory = this.factory.get(backendName);
      // With no factory, null is returned and not cached, so the lookup runs again on the next
      // call.
      if (backendFactory == null) {
        backend = null;
      } else {
        BackendConfig backendConfig = this.config;
        backend = backendFactory.create(new BackendContext(backendConfig.context, backendConfig.wallClock, backendConfig.monotonicClock, backendName));
        this.cache.put(backendName, backend);
      }
    }

    return backend;
  }
}
