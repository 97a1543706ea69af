package unnamed;

/**
 * Tests value and other against the min and max bounds, using flags as a mask of accepted results.
 */
public final class GravityMatcher {
    public int max;
    public int min;
    public int value;
    public int flags;
    public int other;

    // Each 3-bit group of flags lists the accepted results (1 = greater, 2 = equal, 4 = less) of one comparison
    public final boolean matches() {
        int mod;
        // A group with no bits set skips its comparison. 112, 1792 and 28672 mask the groups at
        // shifts 4, 8 and 12.
        if ((this.flags & 7) != 0) {
            int current = this.value;
            int bound = this.min;
            mod = current > bound ? 1 : current == bound ? 2 : 4;
            if ((this.flags & mod) == 0) {
                return false;
            }
        }
        if ((this.flags & 112) != 0) {
            int current = this.value;
            int bound = this.max;
            mod = current > bound ? 1 : current == bound ? 2 : 4;
            // Example: flags 0x42 with value 5, min 5 and max 10. The first test gives 2 (equal),
            // which is accepted. The second gives 4 (less), and 4 << 4 = 0x40 is accepted, so the
            // result is true.
            if (((mod << 4) & this.flags) == 0) {
                return false;
            }
        }
        if ((this.flags & 1792) != 0) {
            int current = this.other;
            int bound = this.min;
            mod = current > bound ? 1 : current == bound ? 2 : 4;
            if (((mod << 8) & this.flags) == 0) {
                return false;
            }
        }
        if ((this.flags & 28672) != 0) {
            int current = this.other;
            int bound = this.max;
            mod = current > bound ? 1 : current == bound ? 2 : 4;
            if (((mod << 12) & this.flags) == 0) {
                return false;
            }
        }
        return true;
    }
}
