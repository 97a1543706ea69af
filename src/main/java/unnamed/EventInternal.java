/*
 * Immutable value describing one event for a transport: a name, an optional code, an encoded
 * payload, wall-clock and uptime stamps, string metadata and optional ids. Metadata is read
 * through typed getters that fall back to defaults. toBuilder copies every field into a mutable
 * ComponentBuilder so a changed event can be built. equals, hashCode and toString all cover the
 * same ten fields, so equal events hash alike and print alike.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class EventInternal {
    /**
     * Holds string keys and values; the getters cast each value to String, so a value of another
     * type fails with ClassCastException.
     */
    public final Map autoMetadata;
    public final Integer code;
    public final EncodedPayload encodedPayload;
    /**
     * Both byte arrays are kept by reference, and equals and hashCode compare them by content.
     */
    public final byte[] experimentIdsClear;
    public final byte[] experimentIdsEncrypted;
    public final long eventMillis;
    public final Integer productId;
    public final String pseudonymousId;
    public final String transportName;
    public final long uptimeMillis;

    public EventInternal(String str, Integer num, EncodedPayload encodedPayload, long j, long j2, Map map, Integer num2, String str2, byte[] bArr, byte[] bArr2) {
        this.transportName = str;
        this.code = num;
        this.encodedPayload = encodedPayload;
        this.eventMillis = j;
        this.uptimeMillis = j2;
        this.autoMetadata = map;
        this.productId = num2;
        this.pseudonymousId = str2;
        this.experimentIdsClear = bArr;
        this.experimentIdsEncrypted = bArr2;
    }

    public final String getMetadataString(String str) {
        String str2 = (String) this.autoMetadata.get(str);
        // A missing key and a key mapped to null both give the empty string.
        return str2 == null ? "" : str2;
    }

    public final int getMetadataInt(String str) {
        String str2 = (String) this.autoMetadata.get(str);
        // A missing key gives 0, "12" gives 12, and a non-numeric value such as "x" throws
        // NumberFormatException from Integer.valueOf.
        return str2 == null ? 0 : Integer.valueOf(str2).intValue();
    }

    public final ComponentBuilder toBuilder() {
        ComponentBuilder componentBuilder = new ComponentBuilder();
        String str = this.transportName;
        // Checked before anything is copied, so a null transport name throws before the builder is
        // filled.
        if (str == null) {
            throw new NullPointerException("Null transportName");
        }
        componentBuilder.transportName = str;
        componentBuilder.code = this.code;
        // The builder uses different names: productId goes to sequence, pseudonymousId to
        // sourceName, and the two id arrays to sourceBytes and rawBytes.
        componentBuilder.sequence = this.productId;
        componentBuilder.sourceName = this.pseudonymousId;
        componentBuilder.sourceBytes = this.experimentIdsClear;
        componentBuilder.rawBytes = this.experimentIdsEncrypted;
        componentBuilder.setEncodedPayload(this.encodedPayload);
        componentBuilder.eventMillis = this.eventMillis;
        componentBuilder.uptimeMillis = this.uptimeMillis;
        // A new HashMap is made so that edits to the builder's metadata do not reach this event's
        // map.
        componentBuilder.autoMetadata = new HashMap(this.autoMetadata);
        return componentBuilder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventInternal) {
            EventInternal eventInternal = (EventInternal) obj;
            // transportName, encodedPayload and autoMetadata are compared with equals directly,
            // while code, productId and pseudonymousId are compared null-safely and match when
            // both are null.
            if (this.transportName.equals(eventInternal.transportName)) {
                Integer num = eventInternal.code;
                Integer num2 = this.code;
                if (num2 != null ? num2.equals(num) : num == null) {
                    if (this.encodedPayload.equals(eventInternal.encodedPayload) && this.eventMillis == eventInternal.eventMillis && this.uptimeMillis == eventInternal.uptimeMillis && this.autoMetadata.equals(eventInternal.autoMetadata)) {
                        Integer num3 = eventInternal.productId;
                        Integer num4 = this.productId;
                        if (num4 != null ? num4.equals(num3) : num3 == null) {
                            String str = eventInternal.pseudonymousId;
                            String str2 = this.pseudonymousId;
                            if (str2 != null ? str2.equals(str) : str == null) {
                                // Arrays are compared element by element, so two distinct arrays
                                // holding the same bytes are equal.
                                if (Arrays.equals(this.experimentIdsClear, eventInternal.experimentIdsClear) && Arrays.equals(this.experimentIdsEncrypted, eventInternal.experimentIdsEncrypted)) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is XORed into the running value, which is then multiplied by 1000003, in the
        // same field order that equals uses.
        int hashCode = (this.transportName.hashCode() ^ 1000003) * 1000003;
        Integer num = this.code;
        // Each long stamp folds its high and low halves: eventMillis 0x100000002 gives 1 XOR
        // 0x100000002, which truncates to the int 3.
        int hashCode2 = (((((((((hashCode ^ (num == null ? 0 : num.hashCode())) * 1000003) ^ this.encodedPayload.hashCode()) * 1000003) ^ ((int) ((this.eventMillis >>> 32) ^ this.eventMillis))) * 1000003) ^ ((int) ((this.uptimeMillis >>> 32) ^ this.uptimeMillis))) * 1000003) ^ this.autoMetadata.hashCode()) * 1000003;
        Integer num2 = this.productId;
        int hashCode3 = (hashCode2 ^ (num2 == null ? 0 : num2.hashCode())) * 1000003;
        String str = this.pseudonymousId;
        // A null code, productId or pseudonymousId adds 0, and arrays hash by content, so equal
        // events get equal hashes.
        return ((((hashCode3 ^ (str != null ? str.hashCode() : 0)) * 1000003) ^ Arrays.hashCode(this.experimentIdsClear)) * 1000003) ^ Arrays.hashCode(this.experimentIdsEncrypted);
    }

    @Override
    public final String toString() {
        String str = this.transportName;
        Integer num = this.code;
        EncodedPayload encodedPayload = this.encodedPayload;
        long j = this.eventMillis;
        long j2 = this.uptimeMillis;
        Map map = this.autoMetadata;
        Integer num2 = this.productId;
        String str2 = this.pseudonymousId;
        // Arrays are printed by content through Arrays.toString, not by identity.
        return "EventInternal{transportName=" + str + ", code=" + num + ", encodedPayload=" + encodedPayload + ", eventMillis=" + j + ", uptimeMillis=" + j2 + ", autoMetadata=" + map + ", productId=" + num2 + ", pseudonymousId=" + str2 + ", experimentIdsClear=" + Arrays.toString(this.experimentIdsClear) + ", experimentIdsEncrypted=" + Arrays.toString(this.experimentIdsEncrypted) + "}";
    }
}
