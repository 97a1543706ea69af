/*
 * An abstract closeable DispatcherContext. Loading the class calls bv.k with contextKey and
 * "baseKey".
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableKeyHolder extends DispatcherContext implements Closeable {

    static {
        bv.k(contextKey, "baseKey");
    }
}
