/*
 * Computes wire sizes for protobuf map fields and merges two such maps. computeEntrySize sizes
 * every entry as a nested record with the key under tag 1 and the value under tag 2. Each part's
 * encoding follows the FieldType ordinal in the entry metadata, and each entry also counts the
 * outer field tag. mergeMaps folds a second map into the first, copying the first when it is not
 * mutable.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class MapUtil {
    /**
     * Returns 0 for an empty map. obj must be a MapField, obj2 its MapEntryMetadata, and i6 the
     * map's field number, whose tag is counted once per entry.
     */
    public static int computeEntrySize(Object obj, int i6, Object obj2) {
        Object key;
        Object value;
        int iVarint32Size;
        int iVarint64Size;
        int iVarint32Size2;
        int iVarint32Size3;
        int iVarint64Size2;
        int iVarint32Size4;
        int iVarint32Size5;
        MapField mapField = (MapField) obj;
        MapEntryMetadata mapEntryMetadata = (MapEntryMetadata) obj2;
        int iTagSize = 0;
        if (!mapField.isEmpty()) {
            for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) mapField.entrySet()) {
                Object key2 = entry.getKey();
                Object value2 = entry.getValue();
                mapEntryMetadata.getClass();
                // The outer tag size depends only on i6, so it is the same for every entry even
                // though it is recomputed on each pass.
                int iTagSize2 = CodedSizes.tagSize(i6);
                MapEntryTypes mapEntryTypes = mapEntryMetadata.entryTypes;
                FieldType fieldType = (FieldType) mapEntryTypes.keyType;
                // The key uses field 1. A GROUP key type doubles the tag, because a group is
                // framed by a start tag and an end tag.
                int iTagSize3 = CodedSizes.tagSize(1);
                FieldType fieldType2 = FieldType.GROUP;
                if (fieldType == fieldType2) {
                    iTagSize3 *= 2;
                }
                // Ordinals 0, 5 and 15 are fixed 8-byte sizes, 1, 6 and 14 fixed 4-byte sizes, and
                // 7 a single byte. For these, the cast and getClass() only reject a null or
                // wrongly boxed key, because the size does not depend on the value.
                switch (((FieldType) mapEntryTypes.keyType).ordinal()) {
                    case 0:
                        key = key2;
                        iVarint32Size3 = 8;
                        ((Double) key).getClass();
                        iVarint32Size = iVarint32Size3;
                        break;
                    case 1:
                        key = key2;
                        ((Float) key).getClass();
                        iVarint32Size = 4;
                        break;
                    case 2:
                        key = key2;
                        // Ordinals 2 and 3 size the long as a 64-bit varint, so the byte count
                        // grows with the value's magnitude.
                        iVarint64Size2 = CodedSizes.varint64Size(((Long) key).longValue());
                        iVarint32Size = iVarint64Size2;
                        break;
                    case 3:
                        iVarint64Size2 = CodedSizes.varint64Size(((Long) key2).longValue());
                        key = key2;
                        iVarint32Size = iVarint64Size2;
                        break;
                    case 4:
                        // Ordinals 4 and 13 size the int through int32Size, whereas ordinal 12
                        // uses varint32Size directly.
                        iVarint32Size4 = CodedSizes.int32Size(((Integer) key2).intValue());
                        key = key2;
                        iVarint32Size = iVarint32Size4;
                        break;
                    case 5:
                        key = key2;
                        iVarint32Size3 = 8;
                        ((Long) key).getClass();
                        iVarint32Size = iVarint32Size3;
                        break;
                    case 6:
                        key = key2;
                        iVarint32Size3 = 4;
                        ((Integer) key).getClass();
                        iVarint32Size = iVarint32Size3;
                        break;
                    case 7:
                        key = key2;
                        iVarint32Size3 = 1;
                        ((Boolean) key).getClass();
                        iVarint32Size = iVarint32Size3;
                        break;
                    case 8:
                        // Ordinal 8 accepts either a ByteString or a String key and sizes it with
                        // the matching CodedSizes helper.
                        iVarint32Size4 = key2 instanceof ByteString ? CodedSizes.bytesSize((ByteString) key2) : CodedSizes.stringSize((String) key2);
                        key = key2;
                        iVarint32Size = iVarint32Size4;
                        break;
                    case 9:
                        // Ordinal 9 takes the nested object's size with no length prefix, which
                        // pairs with the doubled group tag.
                        iVarint32Size3 = ((androidx.datastore.preferences.protobuf.a) key2).a();
                        key = key2;
                        iVarint32Size = iVarint32Size3;
                        break;
                    case 10:
                        iVarint32Size3 = ((androidx.datastore.preferences.protobuf.a) key2).a();
                        // Ordinal 10 prefixes the nested size with its varint length. A 200-byte
                        // nested value costs 2 + 200 = 202 bytes when varint32Size(200) is 2.
                        int iVarint32Size6 = CodedSizes.varint32Size(iVarint32Size3);
                        key = key2;
                        iVarint32Size = iVarint32Size6 + iVarint32Size3;
                        break;
                    case 11:
                        key = key2;
                        // Ordinal 11 accepts a ByteString or a raw byte array. For an array the
                        // length prefix is added here: 3 bytes give 1 + 3 = 4 when varint32Size(3)
                        // is 1.
                        if (key instanceof ByteString) {
                            iVarint32Size3 = CodedSizes.bytesSize((ByteString) key);
                        } else {
                            int length = ((byte[]) key).length;
                            iVarint32Size3 = CodedSizes.varint32Size(length) + length;
                        }
                        iVarint32Size = iVarint32Size3;
                        break;
                    case 12:
                        iVarint32Size4 = CodedSizes.varint32Size(((Integer) key2).intValue());
                        key = key2;
                        iVarint32Size = iVarint32Size4;
                        break;
                    case 13:
                        iVarint32Size2 = ((Integer) key2).intValue();
                        iVarint32Size = CodedSizes.int32Size(iVarint32Size2);
                        key = key2;
                        break;
                    case 14:
                        key = key2;
                        iVarint32Size3 = 4;
                        ((Integer) key).getClass();
                        iVarint32Size = iVarint32Size3;
                        break;
                    case 15:
                        key = key2;
                        iVarint32Size3 = 8;
                        ((Long) key).getClass();
                        iVarint32Size = iVarint32Size3;
                        break;
                    case 16:
                        // zig-zag encoded int
                        int iIntValue = ((Integer) key2).intValue();
                        // Zig-zag keeps small negatives short: -1 maps to 1 and 1 maps to 2, both
                        // one-byte varints.
                        iVarint32Size2 = (iIntValue >> 31) ^ (iIntValue << 1);
                        iVarint32Size = CodedSizes.varint32Size(iVarint32Size2);
                        key = key2;
                        break;
                    case 17:
                        // zig-zag encoded long
                        long jLongValue = ((Long) key2).longValue();
                        // Same mapping on 64 bits: -2 becomes 3 and 2 becomes 4, so the sign costs
                        // no extra bytes for small magnitudes.
                        iVarint64Size = CodedSizes.varint64Size((jLongValue >> 63) ^ (jLongValue << 1));
                        key = key2;
                        iVarint32Size = iVarint64Size;
                        break;
                    default:
                        throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
                }
                // i7 is the complete key part: the encoded key plus its tag.
                int i7 = iVarint32Size + iTagSize3;
                // The value uses field 2, also doubled for a GROUP type. The value switch below
                // mirrors the key switch ordinal for ordinal.
                int iTagSize4 = CodedSizes.tagSize(2);
                if (((FieldType) mapEntryTypes.valueType) == fieldType2) {
                    iTagSize4 *= 2;
                }
                switch (((FieldType) mapEntryTypes.valueType).ordinal()) {
                    case 0:
                        value = value2;
                        ((Double) value).getClass();
                        iVarint32Size2 = 8;
                        iVarint32Size5 = iVarint32Size2;
                        break;
                    case 1:
                        value = value2;
                        ((Float) value).getClass();
                        iVarint64Size = 4;
                        iVarint32Size5 = iVarint64Size;
                        break;
                    case 2:
                        value = value2;
                        iVarint32Size2 = CodedSizes.varint64Size(((Long) value).longValue());
                        iVarint32Size5 = iVarint32Size2;
                        break;
                    case 3:
                        iVarint32Size2 = CodedSizes.varint64Size(((Long) value2).longValue());
                        value = value2;
                        iVarint32Size5 = iVarint32Size2;
                        break;
                    case 4:
                        int iInt32Size = CodedSizes.int32Size(((Integer) value2).intValue());
                        value = value2;
                        iVarint32Size5 = iInt32Size;
                        break;
                    case 5:
                        value = value2;
                        ((Long) value).getClass();
                        iVarint32Size5 = 8;
                        break;
                    case 6:
                        value = value2;
                        ((Integer) value).getClass();
                        iVarint64Size = 4;
                        iVarint32Size5 = iVarint64Size;
                        break;
                    case 7:
                        value = value2;
                        ((Boolean) value).getClass();
                        iVarint32Size5 = 1;
                        break;
                    case 8:
                        iVarint32Size4 = value2 instanceof ByteString ? CodedSizes.bytesSize((ByteString) value2) : CodedSizes.stringSize((String) value2);
                        value = value2;
                        iVarint32Size5 = iVarint32Size4;
                        break;
                    case 9:
                        iVarint32Size4 = ((androidx.datastore.preferences.protobuf.a) value2).a();
                        value = value2;
                        iVarint32Size5 = iVarint32Size4;
                        break;
                    case 10:
                        int iA2 = ((androidx.datastore.preferences.protobuf.a) value2).a();
                        value = value2;
                        iVarint32Size5 = CodedSizes.varint32Size(iA2) + iA2;
                        break;
                    case 11:
                        value = value2;
                        if (value instanceof ByteString) {
                            iVarint32Size5 = CodedSizes.bytesSize((ByteString) value);
                        } else {
                            int length2 = ((byte[]) value).length;
                            iVarint32Size5 = CodedSizes.varint32Size(length2) + length2;
                        }
                        break;
                    case 12:
                        iInt32Size = CodedSizes.varint32Size(((Integer) value2).intValue());
                        value = value2;
                        iVarint32Size5 = iInt32Size;
                        break;
                    case 13:
                        iVarint32Size5 = CodedSizes.int32Size(((Integer) value2).intValue());
                        value = value2;
                        break;
                    case 14:
                        value = value2;
                        ((Integer) value).getClass();
                        iVarint32Size5 = 4;
                        break;
                    case 15:
                        value = value2;
                        ((Long) value).getClass();
                        iVarint32Size5 = 8;
                        break;
                    case 16:
                        // zig-zag encoded int
                        int iIntValue2 = ((Integer) value2).intValue();
                        int zigZagSize = CodedSizes.varint32Size((iIntValue2 >> 31) ^ (iIntValue2 << 1));
                        value = value2;
                        iVarint32Size5 = zigZagSize;
                        break;
                    case 17:
                        // zig-zag encoded long
                        long jLongValue2 = ((Long) value2).longValue();
                        int iVarint64Size5 = CodedSizes.varint64Size((jLongValue2 >> 63) ^ (jLongValue2 << 1));
                        value = value2;
                        iVarint32Size5 = iVarint64Size5;
                        break;
                    default:
                        throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
                }
                // i8 is the whole entry body. MathUtil.combine folds it with the outer tag size
                // into the running total. Example: one-byte tags, a string key sized 3 and an
                // int32 value of 5 sized 1 give i8 = 1 + 3 + 1 + 1 = 6.
                int i8 = iVarint32Size5 + iTagSize4 + i7;
                iTagSize = MathUtil.combine(i8, i8, iTagSize2, iTagSize);
            }
        }
        return iTagSize;
    }

    /**
     * Returns obj unchanged when obj2 is empty. Otherwise an immutable obj is replaced by its copy
     * before obj2's entries are put in, so callers must keep the returned map rather than rely on
     * obj being changed.
     */
    public static MapField mergeMaps(Object obj, Object obj2) {
        MapField mapField = (MapField) obj;
        MapField mapField2 = (MapField) obj2;
        if (!mapField2.isEmpty()) {
            if (!mapField.isMutable) {
                mapField = mapField.copy();
            }
            mapField.ensureMutable();
            if (!mapField2.isEmpty()) {
                mapField.putAll(mapField2);
            }
        }
        return mapField;
    }
}
