/*
 * Supplies one shared registry through getInstance. The first call tries to invoke a static
 * getEmptyRegistry method on the class held in RegistryClassHolder.registryClass. If that class is
 * absent or the call fails, it uses the plain static emptyInstance. Whichever instance results is
 * cached in the volatile field, and later calls return it without locking.
 */
package unnamed;

import java.util.Collections;

public final class ExtensionRegistryProvider {
    public static final ExtensionRegistryProvider emptyInstance;
    public static volatile ExtensionRegistryProvider instance;

    static {
        try {
            // The probe only loads the class if it exists; a missing class is swallowed and
            // changes nothing here.
            Class.forName("androidx.datastore.preferences.protobuf.Extension");
        } catch (ClassNotFoundException ignored) {}
        ExtensionRegistryProvider registry = new ExtensionRegistryProvider();
        Collections.emptyMap();
        emptyInstance = registry;
    }

    public static ExtensionRegistryProvider getInstance() {
        ExtensionRegistryProvider instance2 = instance;
        if (instance2 == null) {
            synchronized (ExtensionRegistryProvider.class) {
                // Re-read under the lock so that when two threads race past the first null check,
                // only the first one resolves and stores the instance.
                instance2 = instance;
                if (instance2 == null) {
                    Class cls = RegistryClassHolder.registryClass;
                    boolean loaded = false;
                    if (cls != null) {
                        try {
                            // A wrong return type throws ClassCastException inside the try and so
                            // also falls back to emptyInstance.
                            instance2 = (ExtensionRegistryProvider) cls.getDeclaredMethod("getEmptyRegistry", null).invoke(null, null);
                            loaded = true;
                        } catch (Exception ignored) {
                        }
                    }
                    // Fall back to the empty registry when the reflective lookup is unavailable or fails
                    if (!loaded) {
                        instance2 = emptyInstance;
                    }
                    instance = instance2;
                }
            }
        }
        return instance2;
    }
}
