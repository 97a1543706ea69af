/*
 * Byte string view over a window of a shared array. Each read adds offset to the index, so index 0
 * maps to bytes[offset]. The window is range-checked once, in the constructor.
 */
package unnamed;

public final class ByteArraySlice extends ByteStringBase {

    public final int offset;
    public final int length;

    public ByteArraySlice(byte[] bytes, int offset, int length) {
        super(bytes);
        ByteStringBase.checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        // One test catches both bounds. With length 4, index 4 gives 4-5=-1, and index -1 makes
        // the OR negative. Only after that is the side worked out for the message.
        if (((length - (index + 1)) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(Easing.indexMessage(index, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(StringUtils.rangeMessage("Index > length: ", ", ", index, length));
        }
        return bytes[offset + index];
    }

    @Override
    public final byte byteAtUnchecked(int index) {
        return bytes[offset + index];
    }

    @Override
    public final int size() {
        return length;
    }

    @Override
    public final int offsetInArray() {
        return offset;
    }
}
