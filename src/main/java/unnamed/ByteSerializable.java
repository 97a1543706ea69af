/*
 * Base for messages that compute their own encoded size and write themselves through a
 * ProtoWriter. toByteArray sizes a buffer from getSerializedSize, fills it with writeTo, then
 * checks the writer against that length.
 */
package unnamed;

import java.io.IOException;

public abstract class ByteSerializable {
    /**
     * Marked transient, so Java serialization skips this field.
     */
    protected transient int cachedSize;

    public abstract int computeSize(ProtoSizeCalculator protoSizeCalculator);

    public abstract int getSerializedSize();

    public abstract void writeTo(ProtoWriter protoWriter);

    public final byte[] toByteArray() {
        try {
            // Lets the compiler accept the IOException handler below.
            if (false) {
                throw new IOException();
            }
            byte[] bytes = new byte[getSerializedSize()];
            ProtoWriter protoWriter = new ProtoWriter(bytes, bytes.length);
            writeTo(protoWriter);
            // Must run after writeTo, because the buffer length came from getSerializedSize and
            // this checks the writer against that length.
            protoWriter.checkNoSpaceLeft();
            return bytes;
        } catch (IOException e) {
            throw new RuntimeException("Serializing " + getClass().getName() + " to a byte array threw an IOException (should never happen).", e);
        }
    }
}
