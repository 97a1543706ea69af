/*
 * Closeable writer contract for indexed long, string, double and byte-array values, plus a plain
 * int.
 */
package unnamed;

import java.io.Closeable;

public interface BinaryWriter extends Closeable {
    void writeLong(int index, long value);

    void writeBytes(byte[] value, int index);

    void writeString(int index, String value);

    void writeInt(int value);

    void writeDouble(int index, double value);
}
