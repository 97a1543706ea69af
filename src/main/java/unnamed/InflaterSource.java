/*
 * Inflates bytes read from an upstream BufferedSource into a sink Buffer2 using
 * java.util.zip.Inflater. read calls inflateInto until it produces bytes, returning -1 once the
 * inflater finishes or asks for a dictionary and throwing EOFException if upstream runs out first.
 * inflateInto lends the inflater a whole upstream segment and then skips only the bytes it
 * consumed, with pendingBytes tracking what the inflater still holds. close ends the inflater and
 * closes upstream once.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements Source {

    public final BufferedSource upstream;
    public final Inflater inflater;
    public int pendingBytes;
    public boolean closed;

    public final long inflateInto(Buffer2 buffer2, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(buffer2, "sink");
        // Negative counts throw; a count of 0 returns 0 without touching the inflater.
        if (!(byteCount >= 0)) {
            throw new IllegalArgumentException(Easing.concat(byteCount, "byteCount < 0: ").toString());
        } else if (!this.closed) {
            if (byteCount == 0) {
                return 0;
            }
            try {
                Segment tail = buffer2.writableSegment(1);
                // Output is capped at the free room in the tail segment; with tail.limit 8000 and
                // byteCount 1000, at most 192 bytes are inflated.
                int limit = (int) Math.min(byteCount, (long) (8192 - tail.limit));
                // Feed the next upstream segment when the inflater has run dry.
                if (this.inflater.needsInput() && !this.upstream.exhausted()) {
                    Segment head = this.upstream.buffer().head;
                    Intrinsics.checkNotNull(head);
                    int limit2 = head.limit;
                    int i = head.pos;
                    int bytesInSegment = limit2 - i;
                    this.pendingBytes = bytesInSegment;
                    this.inflater.setInput(head.data, i, bytesInSegment);
                }
                int bytesInflated = this.inflater.inflate(tail.data, tail.limit, limit);
                int i2 = this.pendingBytes;
                if (i2 != 0) {
                    // Example: 500 bytes set as input and 120 left afterwards means 380 are
                    // skipped in upstream and pendingBytes drops to 120.
                    int bytesConsumed = i2 - this.inflater.getRemaining();
                    this.pendingBytes -= bytesConsumed;
                    this.upstream.skip((long) bytesConsumed);
                }
                if (bytesInflated > 0) {
                    tail.limit += bytesInflated;
                    buffer2.size += (long) bytesInflated;
                    return (long) bytesInflated;
                } else if (tail.pos == tail.limit) {
                    buffer2.head = tail.pop();
                    SegmentPool.recycle(tail);
                    return 0;
                } else {
                    return 0;
                }
            } catch (DataFormatException e) {
                throw new IOException(e);
            }
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }

    @Override
    public final Timeout timeout() {
        return this.upstream.timeout();
    }

    @Override
    public final void close() throws IOException {
        // The closed flag makes repeated close calls no-ops, and ending the inflater releases its
        // native resources.
        if (!this.closed) {
            this.inflater.end();
            this.closed = true;
            this.upstream.close();
        }
    }

    public InflaterSource(RealBufferedSource bufferedSource, Inflater inflater) {
        this.upstream = bufferedSource;
        this.inflater = inflater;
    }

    @Override
    public final long read(Buffer2 buffer2, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(buffer2, "sink");
            do {
                long bytesRead = inflateInto(buffer2, byteCount);
                if (bytesRead > 0) {
                    return bytesRead;
                }
                if (this.inflater.finished() || this.inflater.needsDictionary()) {
                    return -1;
                }
            } while (!this.upstream.exhausted());
            throw new EOFException("source exhausted prematurely");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from read(), which declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
