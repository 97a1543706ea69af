/*
 * Adapts two kinds of byte source to the Source interface, chosen by constructor. Kind 0 wraps
 * another Source so each read and close runs inside an AsyncTimeout. Kind 1 reads from an
 * InputStream and checks a Timeout once per read call. The fields swap roles by kind: for kind 0,
 * wrapped is the AsyncTimeout and delegate the Source; for kind 1, wrapped is the InputStream and
 * delegate the Timeout. Every method switches on kind to cast them back.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class WrappedSource implements Source {
    public final int kind;
    public final Object wrapped;
    public final Object delegate;

    public WrappedSource(AsyncTimeout asyncTimeout, Source source) {
        this.kind = 0;
        this.wrapped = asyncTimeout;
        this.delegate = source;
    }

    public WrappedSource(InputStream inputStream, Timeout timeout) {
        this.kind = 1;
        // Both arguments go through Intrinsics.k with labels before being stored; the kind 0
        // constructor stores its arguments without that step.
        Intrinsics.k(inputStream, "input");
        Intrinsics.k(timeout, "timeout");
        this.wrapped = inputStream;
        this.delegate = timeout;
    }

    public void close() throws IOException {
        switch (this.kind) {
            case 0:
                Closeable source = (Source) this.delegate;
                AsyncTimeout asyncTimeout = (AsyncTimeout) this.wrapped;
                // enter starts the timeout before the delegate call, and exit follows on every
                // path. If exit reports the timeout fired, an IOException from close is replaced
                // by the timeout exception. A close that succeeded late still throws one, with no
                // cause.
                asyncTimeout.enter();
                try {
                    try {
                        source.close();
                    } catch (IOException e) {
                        throw asyncTimeout.exit() ? asyncTimeout._access$newTimeoutException(e) : e;
                    }
                } catch (Throwable th) {
                    asyncTimeout.exit();
                    throw th;
                }
                if (asyncTimeout.exit()) {
                    throw asyncTimeout._access$newTimeoutException((IOException) null);
                }
                break;
            default:
                ((InputStream) this.wrapped).close();
                break;
        }
    }

    public long read(Buffer buffer, long j) throws IOException {
        switch (this.kind) {
            case 0:
                Intrinsics.k(buffer, "sink");
                Source source = (Source) this.delegate;
                AsyncTimeout asyncTimeout = (AsyncTimeout) this.wrapped;
                // Uses the same enter/exit pattern as close: a read that completes after the
                // timeout fired is still reported as a timeout.
                asyncTimeout.enter();
                long read;
                try {
                    try {
                        read = source.read(buffer, j);
                    } catch (IOException e) {
                        throw asyncTimeout.exit() ? asyncTimeout._access$newTimeoutException(e) : e;
                    }
                } catch (Throwable th) {
                    asyncTimeout.exit();
                    throw th;
                }
                if (asyncTimeout.exit()) {
                    throw asyncTimeout._access$newTimeoutException((IOException) null);
                }
                return read;
            default:
                Intrinsics.k(buffer, "sink");
                // A zero byte count returns 0 before the timeout is checked or a segment is taken.
                // A negative count is rejected with IllegalArgumentException.
                if (j == 0) {
                    return 0L;
                }
                if (j < 0) {
                    String message = Easing.withPrefix(j, "byteCount < 0: ");
                    throw new IllegalArgumentException(message.toString());
                }
                try {
                    ((Timeout) this.delegate).throwIfReached();
                    Segment segment = buffer.d0(1);
                    // At most 8192 minus the segment's c field is requested, and never more than
                    // j. For example, j = 10000 with c = 0 asks for 8192 bytes, while j = 100 asks
                    // for 100.
                    int min = (int) Math.min(j, 8192 - segment.c);
                    int read2 = ((InputStream) this.wrapped).read(segment.a, segment.c, min);
                    // At end of stream, if the segment's b and c fields are equal, the buffer's a
                    // field is set from segment.a() and the segment is passed to SegmentPool.a.
                    // Then -1 is returned either way.
                    if (read2 == -1) {
                        if (segment.b == segment.c) {
                            buffer.a = segment.a();
                            SegmentPool.a(segment);
                        }
                        return -1L;
                    }
                    // A successful read raises both the segment's c and the buffer's b_2 by the
                    // count. For example, 512 bytes read raises each by 512.
                    segment.c += read2;
                    long j2 = read2;
                    buffer.b_2 += j2;
                    return j2;
                } catch (AssertionError e) {
                    // Some assertion errors really are I/O failures and are reported as such
                    if (ErrorChecks.isSocketError(e)) {
                        // ErrorChecks.isSocketError decides which assertion errors become
                        // IOExceptions with the error as cause; the rest are rethrown unchanged.
                        throw new IOException(e);
                    }
                    throw e;
                }
        }
    }

    public Timeout timeout() {
        switch (this.kind) {
            case 0:
                // Kind 0 reports the AsyncTimeout itself as its timeout, and kind 1 reports the
                // Timeout given at construction.
                return (AsyncTimeout) this.wrapped;
            default:
                return (Timeout) this.delegate;
        }
    }

    public String toString() {
        switch (this.kind) {
            case 0:
                // The text names what is wrapped: the delegate Source for kind 0, the InputStream
                // for kind 1.
                return "AsyncTimeout.source(" + (Source) this.delegate + ")";
            default:
                return "source(" + (InputStream) this.wrapped + ")";
        }
    }
}
