/*
 * A byte output stream with two modes chosen by constructor. Mode 0 takes its buffer from a
 * BufferPool, grows by swapping pool buffers under a lock, and returns the buffer on close or
 * finalize. Mode 1 collects the bytes of a LineReader line and decodes them with its charset.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class PooledByteArrayStream extends ByteArrayOutputStream {
    public final int mode;
    public final Object owner;

    public PooledByteArrayStream(BufferPool pool, int minimumSize) {
        super();
        this.mode = 0;
        this.owner = pool;
        // The first buffer is asked for at least 256 bytes, even for smaller sizes.
        this.buf = pool.getBuf(Math.max(minimumSize, 256));
    }

    public PooledByteArrayStream(LineReader reader, int capacity) {
        super(capacity);
        this.mode = 1;
        this.owner = reader;
    }

    @Override
    public void write(int value) {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    ensureCapacity(1);
                    super.write(value);
                }
                return;
            default:
                super.write(value);
                return;
        }
    }

    @Override
    public void write(byte[] data, int offset, int length) {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    ensureCapacity(length);
                    super.write(data, offset, length);
                }
                return;
            default:
                super.write(data, offset, length);
                return;
        }
    }

    /**
     * Works only for pool-backed streams, since owner is cast to BufferPool. Growth asks for twice
     * the needed size: with count 250, a 256-byte buffer and 10 more bytes, needed is 260 and 520
     * is requested. The old buffer goes back to the pool after its bytes are copied.
     */
    public void ensureCapacity(int extraBytes) {
        int needed = this.count + extraBytes;
        if (needed <= this.buf.length) {
            return;
        }

        BufferPool pool = (BufferPool) this.owner;
        byte[] replacement = pool.getBuf(needed * 2);
        System.arraycopy(this.buf, 0, replacement, 0, this.count);
        pool.returnBuf(this.buf);
        this.buf = replacement;
    }

    @Override
    public void close() throws IOException {
        switch (this.mode) {
            case 0:
                ((BufferPool) this.owner).returnBuf(this.buf);
                // buf is cleared so the returned buffer is not touched again through this stream.
                this.buf = null;
                super.close();
                return;
            default:
                super.close();
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 1:
                int length = this.count;
                // One trailing carriage return is dropped, so "abc\r" decodes as "abc".
                if (length > 0 && this.buf[length - 1] == '\r') {
                    length--;
                }
                try {
                    return new String(
                            this.buf, 0, length, ((LineReader) this.owner).charset.name());
                } catch (UnsupportedEncodingException exception) {
                    // The name comes from an existing Charset, so the lookup is treated as unable
                    // to fail.
                    throw new AssertionError(exception);
                }
            default:
                return super.toString();
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.mode) {
            case 0:
                ((BufferPool) this.owner).returnBuf(this.buf);
                return;
            default:
                super.finalize();
                return;
        }
    }
}
