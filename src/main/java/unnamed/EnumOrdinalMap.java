/*
 * Builds a static int table with one slot per MethodKind value, filled once when the class loads.
 */
package unnamed;

// Maps enum ordinals to switch case numbers; missing constants are skipped.
public abstract class EnumOrdinalMap {
    /**
     * Slots not set below stay 0. The writes need at least seven entries, since index 6 is set and
     * an out-of-range index is not caught here.
     */
    public static final int[] values = new int[((int[]) MethodKind.VALUES.clone()).length];

    static {
        try {
            values[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            values[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            values[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
