/*
 * Supplies an object built from a Firebase component registrar when requested; index 0 returns
 * ComponentRuntime.c of the registrar and every other index returns ComponentRuntime.Builder.a.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class ComponentProvider implements Provider {

    public final int index;

    public final ComponentRegistrar registrar;

    public ComponentProvider(ComponentRegistrar registrar, int index) {
        this.index = index;
        this.registrar = registrar;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each get call makes the selected call again.
        switch (index) {
            case 0:
                return ComponentRuntime.c(registrar);
            default:
                return ComponentRuntime.Builder.a(registrar);
        }
    }
}
