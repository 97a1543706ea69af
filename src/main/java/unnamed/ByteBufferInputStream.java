/*
 * Exposes a ByteBuffer as an InputStream whose read cursor is the buffer's own position, so every
 * read or skip advances the buffer itself. mark records that position and reset returns to it; the
 * mark limit argument is ignored.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    /**
     * -1 means no mark has been set, and reset throws IOException until mark has been called.
     */
    public int markPosition = -1;
    public final ByteBuffer buffer;

    @Override
    public final int read() {
        if (this.buffer.hasRemaining()) {
            // Masking with 255 maps the signed byte to 0 through 255, so a data byte of 0xFF reads
            // as 255 and cannot be confused with the -1 end-of-stream value.
            return this.buffer.get() & 255;
        }
        return -1;
    }

    @Override
    public final int read(byte[] b, int off, int len) {
        if (this.buffer.hasRemaining()) {
            // Copies at most what remains: asking for 100 bytes with 30 left copies 30 and returns
            // 30.
            len = Math.min(len, this.buffer.remaining());
            this.buffer.get(b, off, len);
            return len;
        }
        return -1;
    }

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final synchronized void mark(int limit) {
        this.markPosition = this.buffer.position();
    }

    @Override
    public final int available() {
        return this.buffer.remaining();
    }

    @Override
    public final long skip(long amount) {
        if (this.buffer.hasRemaining()) {
            long skipped = Math.min(amount, this.buffer.remaining());
            ((Buffer) this.buffer).position((int) (((long) this.buffer.position()) + skipped));
            return skipped;
        }
        return -1;
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final synchronized void reset() throws IOException {
        if (this.markPosition == -1) {
            throw new IOException("Cannot reset to unset mark position");
        }
        ((Buffer) this.buffer).position(this.markPosition);
    }
}
