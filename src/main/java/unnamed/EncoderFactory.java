/*
 * Creates EncodedTransport instances for a fixed set of payload encodings. Each one gets the
 * bufferPool and config given at construction, plus the caller's name and transformer.
 */
package unnamed;

import java.util.Set;

public final class EncoderFactory implements EncodedTransportFactory {
    public final Set<PayloadEncoding> supportedEncodings;
    public final Session bufferPool;
    public final TransportRuntime config;

    public EncoderFactory(Set<PayloadEncoding> supportedEncodings, Session bufferPool, TransportRuntime config) {
        this.supportedEncodings = supportedEncodings;
        this.bufferPool = bufferPool;
        this.config = config;
    }

    public EncodedTransport create(String name, PayloadEncoding encoding, PayloadTransformer transformer) {
        // Support is decided by the set's own lookup, so PayloadEncoding equality matters. An
        // unsupported encoding throws IllegalArgumentException listing the supported set.
        if (supportedEncodings.contains(encoding)) {
            return new EncodedTransport(bufferPool, name, encoding, transformer, this.config);
        } else {
            throw new IllegalArgumentException(
                    String.format(
                            "%s is not supported byt this factory. Supported encodings are: %s.",
                            encoding, supportedEncodings));
        }
    }
}
