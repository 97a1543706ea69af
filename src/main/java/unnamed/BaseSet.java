/*
 * Abstract set that carries Kotlin's collection marker and answers size() by calling the
 * subclass's computeSize.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class BaseSet extends AbstractSet implements Set, kotlin.jvm.internal.markers.KMappedMarker {
    @Override
    public final int size() {
        return computeSize();
    }

    public abstract int computeSize();
}
