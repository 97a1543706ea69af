package unnamed;

import java.security.MessageDigest;

/**
 * A {@link HashSink} that uses a {@link MessageDigest}.
 */
public final class DigestWrapper implements HashSink {
  public final MessageDigest digest;
  /**
   * Created eagerly, one per wrapper; getBuffer always returns this same instance.
   */
  public final HashBuffer buffer = new HashBuffer();

  public DigestWrapper(MessageDigest digest) {
    this.digest = digest;
  }

  @Override
  public final HashBuffer getBuffer() {
    return buffer;
  }
}
