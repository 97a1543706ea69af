/*
 * Reads newline-terminated lines from a file stream through an 8192-byte buffer and decodes them
 * with the one accepted charset. readLine returns a line straight from the buffer when a newline
 * is there; otherwise it gathers bytes across refills in a PooledByteArrayStream. pos and end mark
 * the unread part of buf. Both methods lock on the stream, and a null buf means closed.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public final Charset charset;
    public byte[] buf;
    public int end;
    public final InputStream in;
    public int pos;

    public LineReader(FileInputStream inputStream, Charset charset) {
        if (charset == null) {
            // throw null raises a NullPointerException for a missing charset.
            throw null;
        }
        if (!charset.equals(CharsetConstants.LINE_CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.in = inputStream;
        this.charset = charset;
        this.buf = new byte[8192];
    }

    public final String readLine() throws IOException {
        synchronized (this.in) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            }
            int i = this.pos;
            // An empty buffer is refilled first; end of stream here, with no bytes pending, ends
            // reading with EOFException.
            if (i >= this.end) {
                byte[] bArr = this.buf;
                int read = this.in.read(bArr, 0, bArr.length);
                if (read == -1) {
                    throw new EOFException();
                }
                this.pos = 0;
                this.end = read;
                i = 0;
            }
            for (int i2 = this.pos; i2 != this.end; i2++) {
                if (this.buf[i2] == 10) {
                    // The line stops before a carriage return (13) when one sits just before the
                    // newline and after pos; e.g. "ab\r\n" at pos 0 finds the newline at 3,
                    // decodes length 2 as "ab" and moves pos to 4.
                    String str = new String(this.buf, this.pos, (i2 != i ? this.buf[i2 + (-1)] == 13 ? i2 + (-1) : i2 : i2) - i, this.charset.name());
                    this.pos = i2 + 1;
                    return str;
                }
            }
            PooledByteArrayStream byteArrayOutputStream = new PooledByteArrayStream(this, (end - pos) + 80);
            while (true) {
                byteArrayOutputStream.write(this.buf, this.pos, this.end - this.pos);
                // end is set to -1 before the read so that, if the read throws or hits end of
                // stream, the next call sees pos >= end and refills rather than rereading bytes
                // already copied.
                this.end = -1;
                byte[] bArr2 = this.buf;
                int read2 = this.in.read(bArr2, 0, bArr2.length);
                if (read2 == -1) {
                    throw new EOFException();
                }
                this.pos = 0;
                this.end = read2;
                for (int i3 = this.pos; i3 != this.end; i3++) {
                    if (this.buf[i3] == 10) {
                        if (i3 != this.pos) {
                            byteArrayOutputStream.write(this.buf, this.pos, i3 - this.pos);
                        }
                        this.pos = i3 + 1;
                        return byteArrayOutputStream.toString();
                    }
                }
            }
        }
    }

    @Override // java.io.Closeable
    public final void close() throws IOException {
        synchronized (this.in) {
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }
}
