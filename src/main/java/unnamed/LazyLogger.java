/*
 * Creates the java.util.logging Logger for a class name on first request, using double-checked
 * locking on a volatile field so later calls skip the lock.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {

  public final String name;
  public final MonitorLock lock = new MonitorLock();
  public volatile Logger logger;

  public LazyLogger(Class<?> klass) {
    this.name = klass.getName();
  }

  public Logger getLogger() {
    Logger l = this.logger;
    if (l != null) {
      return l;
    }
    synchronized (lock) {
      l = logger;
      if (l == null) {
        logger = (l = Logger.getLogger(name));
      }
    }
    return l;
  }
}
