/*
 * Value holder for two byte arrays that is compared, hashed and printed by array content rather
 * than by identity. equals accepts any ExperimentIdsBase and compares both arrays with
 * Arrays.equals, so a null array matches only another null array.
 */
package unnamed;

import java.util.Arrays;

public final class ExperimentIds extends ExperimentIdsBase {
    public final byte[] clearBlob;
    public final byte[] encryptedBlob;

    /**
     * Keeps the arrays as given, without copying, so later changes made by the caller show up in
     * equals and hashCode.
     */
    public ExperimentIds(byte[] clearBlob, byte[] encryptedBlob) {
        this.clearBlob = clearBlob;
        this.encryptedBlob = encryptedBlob;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExperimentIdsBase)) {
            return false;
        }
        ExperimentIdsBase other = (ExperimentIdsBase) obj;
        byte[] ownClearBlob = this.clearBlob;
        boolean z = other instanceof ExperimentIds;
        if (Arrays.equals(ownClearBlob, z ? ((ExperimentIds) other).clearBlob : ((ExperimentIds) other).clearBlob)) {
            if (Arrays.equals(this.encryptedBlob, z ? ((ExperimentIds) other).encryptedBlob : ((ExperimentIds) other).encryptedBlob)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the two content hashes with the constant 1000003, so equal arrays give equal
        // hashes; with both arrays null, each Arrays.hashCode is 0 and the result is 1000003 *
        // 1000003 in int arithmetic.
        return (((Arrays.hashCode(this.clearBlob) ^ 1000003) * 1000003) ^ Arrays.hashCode(this.encryptedBlob));
    }

    @Override
    public final String toString() {
        return "ExperimentIds{clearBlob=" + Arrays.toString(this.clearBlob) + ", encryptedBlob=" + Arrays.toString(this.encryptedBlob) + "}";
    }
}
