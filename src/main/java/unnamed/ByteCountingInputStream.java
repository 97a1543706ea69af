/*
 * Wraps a stream, counts the bytes read, and raises an IOException if the stream ends before the
 * expected length has been read. Each read passes its result to onBytesRead, which adds the count
 * or, on end of stream (-1), checks for a shortfall.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ByteCountingInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    @Override
    public final synchronized int read() throws IOException {
        int read = super.read();
        // A single-byte read counts as 1, or passes -1 through so that end of stream gets checked.
        onBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }

    @Override
    public final synchronized int read(byte[] bArr, int i, int i2) throws IOException {
        int read = super.read(bArr, i, i2);
        onBytesRead(read);
        return read;
    }

    public ByteCountingInputStream(InputStream inputStream, long j) {
        super(inputStream);
        this.expectedLength = j;
    }

    @Override
    public final synchronized int available() throws IOException {
        // Reports the larger of bytes still expected and the inner stream's estimate, so expected
        // 100, read 40 and inner 10 give 60.
        return (int) Math.max(this.expectedLength - ((long) this.bytesRead), (long) this.in.available());
    }

    public final void onBytesRead(int i) throws IOException {
        if (i >= 0) {
            this.bytesRead += i;
        } else if (this.expectedLength - ((long) this.bytesRead) > 0) {
            StringBuilder stringBuilder = new StringBuilder("Failed to read all expected data, expected: ");
            stringBuilder.append(this.expectedLength);
            stringBuilder.append(", but read: ");
            stringBuilder.append(this.bytesRead);
            throw new IOException(stringBuilder.toString());
        }
    }
}
