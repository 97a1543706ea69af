/*
 * Holds keyboard configuration state: each instance has an atomic slot for a pending value and its
 * own object registry, while one static default config, wrapping a single spec, is shared by all
 * instances.
 */
package unnamed;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class KeyboardConfigHolder {

    public final AtomicReference pendingRef = new AtomicReference<>();

    public final ObjectRegistry registry = new ObjectRegistry();

    public static final KeyboardConfig defaultConfig = new KeyboardConfig(
            Object.class, Object.class, Object.class,
            Collections.singletonList(new KeyboardSpec(
                    Object.class, Object.class, Object.class,
                    Collections.emptyList(),
                    new SpecBuilder(7),
                    null
            )),
            null
    );
}
