/*
 * A closed integer range from first to last that counts as empty when first > last. Every empty
 * range equals every other and hashes to -1, whatever its bounds.
 */
package unnamed;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntRangeBase {

    public boolean contains(int value) {
        return first <= value && value <= last;
    }

    /**
     * Bounds 1..0, so isEmpty is true.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            IntRange range=(IntRange) other;
            // && binds tighter than ||, so this reads: both empty, or the same bounds.
            return isEmpty() && range.isEmpty() || first == range.first && last == range.last;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : 31 * first + last;
    }

    @Override
    public boolean isEmpty() {
        return first > last;
    }

    @Override
    public String toString() {
        return first +".."+ last;
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
