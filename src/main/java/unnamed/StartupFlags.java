/*
 * Holds one process-wide atomic flag, starting false, that callers can read and flip atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StartupFlags {

  public static final AtomicBoolean initialized =
      new AtomicBoolean(false);
}
