/*
 * Declares an operation whose result can be read, cancelled with a cause, or awaited.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Awaitable {
    Object getResult();
    C8 iterator();
    void cancel(CancellationException cause);
    Object await(wf continuation);
}
