/*
 * Immutable pair of repeat and flex intervals in milliseconds, with value equality, a matching
 * 31-based hash and a readable toString.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PeriodicityInfo {

    public final long repeatIntervalMillis;
    public final long flexIntervalMillis;

    public PeriodicityInfo(long repeatIntervalMillis, long flexIntervalMillis) {
        this.repeatIntervalMillis = repeatIntervalMillis;
        this.flexIntervalMillis = flexIntervalMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality needs the exact same class and both longs equal, so null or any other type
        // gives false.
        if (obj != null && Intrinsics.areEqual(PeriodicityInfo.class, obj.getClass())) {
            PeriodicityInfo periodicityInfo = (PeriodicityInfo) obj;
            if (periodicityInfo.repeatIntervalMillis == this.repeatIntervalMillis && periodicityInfo.flexIntervalMillis == this.flexIntervalMillis) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 × hash(repeat) + hash(flex): repeat 1 and flex 2 give 31·1 + 2 = 33, and
        // equal objects always get equal hashes.
        return Long.hashCode(this.flexIntervalMillis) + (Long.hashCode(this.repeatIntervalMillis) * 31);
    }

    @Override
    public final String toString() {
        return "PeriodicityInfo{repeatIntervalMillis=" + this.repeatIntervalMillis + ", flexIntervalMillis=" + this.flexIntervalMillis + "}";
    }
}
