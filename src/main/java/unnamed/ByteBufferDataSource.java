/*
 * Serves media bytes from an in-memory ByteBuffer to MediaDataSource readers. The buffer's limit
 * is the stream size, and each read repositions the one shared buffer before copying.
 */
package unnamed;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

public final class ByteBufferDataSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public ByteBufferDataSource(final ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return this.buffer.limit();
    }

    @Override
    public final int readAt(final long position, final byte[] destination, final int offset, final int size) {
        final ByteBuffer buffer = this.buffer;
        // Reads at or past the limit return -1 to signal end of stream.
        if (position >= buffer.limit()) {
            return -1;
        }
        // The position fits in an int because it is below the int limit. The copy is capped at the
        // remaining bytes: for example, limit 100, position 90 and size 32 copies 10.
        buffer.position((int)position);
        final int min = Math.min(size, buffer.remaining());
        buffer.get(destination, offset, min);
        return min;
    }
}
