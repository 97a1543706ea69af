package unnamed;

import java.io.Closeable;

/**
 * Being Closeable, whoever holds a source must close it when done.
 */
public interface Source extends Closeable {
  long read(Buffer2 sink, long byteCount);

  /** Returns the timeout for this source. */
  Timeout timeout();
}
