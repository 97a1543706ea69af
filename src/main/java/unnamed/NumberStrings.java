package unnamed;

/** Small number-to-text helpers. */
public final class NumberStrings {
    private NumberStrings() {
    }

    /** The number's digits after the given prefix: prefix(7, "0") is "07". */
    public static String prefix(int value, String prefix) {
        return prefix + value;
    }
}
