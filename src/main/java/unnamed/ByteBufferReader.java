/*
 * Reads and skips big-endian bytes from a ByteBuffer, throwing Glide's end-of-file exception when
 * bytes run out. Separately, e writes a long into a digest through a buffer of eight bytes. The
 * no-argument constructor builds that eight-byte buffer for e; the other constructor wraps an
 * existing buffer for the reading methods a, k and p.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

public final class ByteBufferReader implements rh, RF {
    public final ByteBuffer buffer;

    public ByteBufferReader() {
        this.buffer = ByteBuffer.allocate(8);
    }

    public ByteBufferReader(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    @Override
    public long a(long j) {
        ByteBuffer byteBuffer = this.buffer;
        // Skips at most the remaining bytes, so with 3 bytes left and j = 10 the position moves by
        // 3 and 3 is returned. The int cast cannot overflow because the minimum never exceeds
        // remaining().
        int min = (int) Math.min((long) byteBuffer.remaining(), j);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        return (long) min;
    }

    @Override
    public void e(byte[] bArr, Object obj, MessageDigest messageDigest) {
        Long l = (Long) obj;
        messageDigest.update(bArr);
        ByteBuffer byteBuffer = this.buffer;
        // Locking the shared buffer keeps concurrent calls from interleaving the rewind and the
        // write. The rewind to 0 lets putLong fill all eight bytes on every call; without it a
        // second call would overflow the buffer.
        synchronized (byteBuffer) {
            ((Buffer) byteBuffer).position(0);
            messageDigest.update(byteBuffer.putLong(l.longValue()).array());
        }
    }

    @Override
    public short k() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer.remaining() >= 1) {
            // Masking with 255 gives an unsigned value from 0 to 255.
            return (short) (byteBuffer.get() & 255);
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    @Override
    public int p() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        // Reads two bytes as an unsigned big-endian 16-bit value, so bytes 0x12 then 0x34 give
        // 0x1234. Java evaluates the left k() first, so the first byte read becomes the high byte.
        return (k() << 8) | k();
    }
}
