/*
 * Stores protobuf fields that a message does not know as parallel tag and value arrays, where each
 * tag packs a field number (tag >>> 3) and a wire type (tag & 7). storeField appends to a mutable
 * set, growing the arrays through ensureCapacity. getSerializedSize sums the per-field wire sizes
 * and caches the total, and writeTo emits each field to the writer in stored order, recursing into
 * groups. equals and hashCode look only at the first count entries, so spare array capacity is
 * ignored.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzjs;
import com.google.android.gms.internal.measurement.zzjv;

import java.util.Arrays;

public final class UnknownFieldSet {
    /**
     * Shared empty set with mutable false, so storeField on it throws
     * UnsupportedOperationException.
     */
    public static final UnknownFieldSet DEFAULT_INSTANCE =
            new UnknownFieldSet(0, new int[0], new Object[0], false);
    /**
     * Number of used slots; entries in tags and values at or beyond count are spare capacity.
     */
    public int count;
    public int[] tags;
    public Object[] values;
    public boolean mutable;
    /**
     * A value of -1 means the size has not been computed yet.
     */
    public int memoizedSize;

    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.memoizedSize = -1;
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public static UnknownFieldSet newMutableInstance() {
        // Starts with eight slots and with mutable true, so fields can be appended.
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }

    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < this.count; i++) {
            int tag = this.tags[i];
            // For example, tag 26 gives field 3 with wire type 2, length-delimited.
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            int fieldSize;
            if (wireType == 0) {
                long val = ((Long) this.values[i]).longValue();
                fieldSize = WireSizes.varintFieldSize(fieldNumber, val);
            } else if (wireType == 1) {
                ((Long) this.values[i]).getClass();
                fieldSize = WireSizes.fixed64FieldSize(fieldNumber);
            } else if (wireType == 2) {
                ByteStringBase bs = (ByteStringBase) this.values[i];
                fieldSize = WireSizes.bytesFieldSize(fieldNumber, bs);
            } else if (wireType == 3) {
                // A group has a start and an end tag.
                size += 2 * WireSizes.tagSize(fieldNumber);
                UnknownFieldSet cast = (UnknownFieldSet) this.values[i];
                int innerSize = cast.getSerializedSize();
                size += innerSize;
                // The group's size was already added above, so continue skips the shared add at
                // the end of the loop.
                continue;
            } else {
                // Wire types 0, 1, 2, 3 and 5 are handled, so types 4, 6 and 7 throw here.
                if (wireType != 5) {
                    int value = zzjs.a;
                    zzjv cause = new zzjv("Protocol message tag had invalid wire type.");
                    throw new IllegalStateException(cause);
                }
                ((Integer) this.values[i]).getClass();
                fieldSize = WireSizes.fixed32FieldSize(fieldNumber);
            }
            size += fieldSize;
        }

        // Cached so later calls return at once without walking the fields.
        this.memoizedSize = size;
        return size;
    }

    public final void ensureCapacity(int required) {
        int currentLen = this.tags.length;
        if (required > currentLen) {
            // Grows to 1.5 times count but to at least required and at least 8; for example, a
            // count of 8 needing 9 grows to 12.
            int newLen = this.count / 2 + this.count;
            if (newLen < required) newLen = required;
            if (newLen < 8) newLen = 8;
            this.tags = Arrays.copyOf(this.tags, newLen);
            this.values = Arrays.copyOf(this.values, newLen);
        }
    }

    public final void storeField(int tag, Object field) {
        if (!this.mutable) throw new UnsupportedOperationException();

        // Capacity comes first, then the entry is written at index count, and count is raised only
        // after both arrays hold the entry.
        ensureCapacity(this.count + 1);
        this.tags[this.count] = tag;
        this.values[this.count] = field;
        this.count++;
    }

    public final void writeTo(ConnectionCallbacksAdapter writer) {
        // An empty set writes nothing.
        if (this.count == 0) return;

        writer.getClass();
        for (int i = 0; i < this.count; i++) {
            int tag = this.tags[i];
            Object value = this.values[i];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                long val = ((Long) value).longValue();
                writer.writeVarint(fieldNumber, val);
            } else if (wireType == 1) {
                writer.writeFixed64(fieldNumber, (Long) value);
            } else if (wireType == 2) {
                ByteStringBase bs = (ByteStringBase) value;
                writer.writeBytes(fieldNumber, bs);
            } else if (wireType == 3) {
                // Start and end group tags bracket the nested set's fields, matching the two tag
                // sizes counted in getSerializedSize.
                writer.startGroup(fieldNumber);
                ((UnknownFieldSet) value).writeTo(writer);
                writer.endGroup(fieldNumber);
            } else {
                // Same wire-type rule as getSerializedSize: types 4, 6 and 7 throw.
                if (wireType != 5) throw new RuntimeException(zzjs.a());
                writer.writeFixed32(fieldNumber, (Integer) value);
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof UnknownFieldSet)) return false;

        UnknownFieldSet cast = (UnknownFieldSet) other;
        if (this.count != cast.count) return false;

        int[] thisTags = this.tags;
        int[] otherTags = cast.tags;
        // Tags are compared first, then values with equals, only over the first count entries.
        for (int i = 0; i < this.count; i++) {
            if (thisTags[i] != otherTags[i]) return false;
        }
        Object[] thisValues = this.values;
        Object[] otherValues = cast.values;
        for (int i = 0; i < this.count; i++) {
            // Each value up to count must be non-null, since equals is called on it.
            if (!thisValues[i].equals(otherValues[i])) return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines count, then a 31-based hash of the tags, then one of the values. An empty set
        // gives (527·31 + 17)·31 + 17 = 506991. Only the entries equals compares are used, so
        // equal sets hash alike.
        int result = (this.count + 527) * 31;
        int hash = 17;
        for (int i = 0; i < this.count; i++) {
            hash = (hash * 31) + this.tags[i];
        }
        result = (result + hash) * 31;
        hash = 17;
        for (int i = 0; i < this.count; i++) {
            hash = (hash * 31) + this.values[i].hashCode();
        }
        return result + hash;
    }
}
