/*
 * Builds a lookup table sized to the length of ColorResolver.oneToSevenIndices that maps indices
 * to the values 1 through 7. The static block writes indices 0 through 6 in a fixed order: for
 * example index 3 gets 1 and index 0 gets 6. Any further entries stay 0.
 */
package unnamed;

public abstract class EnumOrdinalMap2 {
    public static final int[] ordinalMap = new int[((int[]) ColorResolver.oneToSevenIndices.clone()).length];

    static {
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError e7) {
        }
    }
}
