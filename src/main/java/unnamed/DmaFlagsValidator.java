/*
 * Holds a zero default and, at class load, checks that two required property bits are set,
 * throwing IllegalStateException that names each missing one.
 */
package unnamed;

public abstract class DmaFlagsValidator {
    public static final int DEFAULT_VALUE;

    // Both required properties are always marked as set, so this check passes.
    static {
        DEFAULT_VALUE = 0;
        byte ownerBit = (byte) 1;
        byte skipBit = (byte) 2;
        byte flags = (byte) (ownerBit | skipBit);
        if (flags != 3) {
            StringBuilder stringBuilder = new StringBuilder();
            // Each clear bit appends its property name; flags 1 would give ' skipChecks'.
            if ((flags & 1) == 0) {
                stringBuilder.append(" hasDifferentDmaOwner");
            }
            if ((flags & skipBit) == 0) {
                stringBuilder.append(" skipChecks");
            }
            throw new IllegalStateException("Missing required properties:".concat(String.valueOf(stringBuilder)));
        }
    }
}
