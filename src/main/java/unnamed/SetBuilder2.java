/*
 * Collects distinct non-null objects for an immutable set. Insertion order is kept in the
 * inherited items array, and a linear-probing table holding the same objects is used for duplicate
 * checks. The table is created only at the second element. addInternal probes a bounded number of
 * slots and hands everything to HashSetBuilderFallback when that bound is reached; trim does the
 * same after finding a long run of occupied slots. build picks an empty, singleton or table-backed
 * result by size.
 */
package unnamed;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Objects;

public final class SetBuilder2
        extends ObjectBuffer {

    /**
     * Running sum of each added element's raw hashCode, wrapping on overflow; it is passed to the
     * built set.
     */
    public int hashSum;
    public Object[] table;
    /**
     * Not an index mask: it holds hashSeedFor(table length), the probe limit addInternal uses.
     */
    public int mask;
    /**
     * 70% of the table length; the table grows once the required capacity exceeds it.
     */
    public int threshold;

    public static int hashSeedFor(int power) {
        // rm is fixed, so only the UNNECESSARY branch runs. The result is 13 × log2(power) for a
        // power of two (64 → 6 → 78) and an exception otherwise.
        RoundingMode rm = RoundingMode.UNNECESSARY;
        if (1 <= power) {
        } else {
            throw new IllegalArgumentException(
                StringUtils.format(power, "x (", ") must be > 0"));
        }

        int log;
        switch (rm) {
            case UNNECESSARY:
                if (!(0 < power && (power & power - 1) == 0)) {
                    throw new ArithmeticException(
                        "mode was UNNECESSARY, but rounding was necessary");
                }
                log = 31 - Integer.numberOfLeadingZeros(power);
                break;
            case DOWN:
            case FLOOR:
                log = 31 - Integer.numberOfLeadingZeros(power);
                break;
            case UP:
            case CEILING:
                log = 32 - Integer.numberOfLeadingZeros(power - 1);
                break;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN: {
                int leadingZeros = Integer.numberOfLeadingZeros(power);
                log = (((-1257966797 >>> leadingZeros) - power) >>> 31)
                    + (31 - leadingZeros);
                break;
            }
            default:
                throw
                    new AssertionError();
        }
        return log * 13;
    }

    /**
     * Reinserts the first n elements into a fresh table by linear probing from the mixed hash.
     * newCapacity must be a power of two for the mask and must exceed n so a free slot exists.
     * Elements are assumed distinct, since no equality check is made.
     */
    public static Object[] rebuildTable(int newCapacity,
                                        int n,
                                        Object[] elements) {

        Object[] tab = new Object[newCapacity];
        int m = newCapacity - 1;
        for (int i = 0, s; i < n; i++) {
            Object e = elements[i];
            int hash =
                MaterialUtils.mixHash(Objects.requireNonNull(e).hashCode());
            while (true) {
                s = m & hash;
                if (tab[s] == null) {
                    tab[s] = e;
                    break;
                }
                hash++;
            }
        }
        return tab;
    }

    @Override
    public final ObjectBuffer push(Object e) {
        if (table == null) {
            // A lone element lives only in items; no table is built until a second one arrives.
            if (size == 0) {
                add(e);
                return this;
            }
            ensureCapacity(items.length);
            Object single = items[0];

            // the first element is inserted again through the hash table
            size--;
            // The recursive push sees a table and inserts e normally, possibly on a fallback
            // builder returned by addInternal.
            return addInternal(single).push(e);
        }
        return addInternal(e);
    }

    @Override
    public final SetBuilderCapacity build() {
        Object[] contents;

        switch (size) {
            case 0:
                return yK.t;
            case 1:
                return
                    new SingletonSet(
                        Objects.requireNonNull(items[0]));
            default:
                // The items array is passed as is when exactly full and copied down to size
                // otherwise. table.length - 1 is the index mask handed to the result.
                if (size == items.length) {
                    contents = items;
                } else {
                    contents = Arrays.copyOf(items, size);
                }

                return
                    new yK(
                        contents, hashSum, Objects.requireNonNull(table), table.length - 1);
        }
    }

    @Override
    public final ObjectBuffer trim() {
        if (table == null) {
            return this;
        }

        // Shrinks only when the ideal size is less than half the current table, for example an
        // ideal of 16 against a 64-slot table.
        int sColLen = SetBuilderCapacity.chooseTableSize(size);
        if (sColLen * 2 < table.length) {
            table     =
                rebuildTable(sColLen, size, items);
            mask      = hashSeedFor(sColLen);
            threshold = (int) (sColLen * 0.7);
        }

        Object[] srcTable = table;
        int newStep = hashSeedFor(srcTable.length);

        // fall back to a hash set if any probe run is too long
        int mask  = srcTable.length - 1;
        int start = 0;
        int end   = 0;
        // Walks windows of newStep slots, wrapping through the local mask, which shadows the
        // field. Finding newStep consecutive occupied slots returns the fallback builder, while an
        // empty slot lets the scan move past that window.
        outer:
        while (end < srcTable.length) {
            if (end == start && srcTable[end] == null) {
                start = end + newStep;
                if (srcTable[mask & (start - 1)] != null) {
                    end++;
                    start = end;
                }
                end = start;
            } else {
                int next = end + newStep;
                for (int i = next - 1; i >= start; --i) {
                    if ((srcTable[mask & i]) == null) {
                        start = next;
                        end = i + 1;
                        continue outer;
                    }
                }
                return
                    new HashSetBuilderFallback(this);
            }
        }
        return this;
    }

    public final void ensureCapacity(int requiredCapacity) {
        // The first call sizes the table for the requested count. Later calls double it only past
        // threshold and below 2^30 slots: 16 slots give a threshold of 11, so a 12th element grows
        // the table to 32 with a threshold of 22.
        if (table == null) {
            int myNewTableSize =
                SetBuilderCapacity.chooseTableSize(requiredCapacity);
            table     = new Object[myNewTableSize];
            mask      = hashSeedFor(myNewTableSize);
            threshold = (int) (myNewTableSize * 0.7);
        } else
        if (requiredCapacity > threshold
            && table.length < 1 << 30) {
            int newTableSize = table.length * 2;
            table     =
                rebuildTable(newTableSize, size, items);
            mask      = hashSeedFor(newTableSize);
            threshold = (int) (newTableSize * 0.7);
        }
    }

    public final ObjectBuffer addInternal(Object e) {
        Objects.requireNonNull(table);
        int eHash = e.hashCode();
        int hash = MaterialUtils.mixHash(eHash);
        // The local mask indexes the table, while this.mask caps how many slots the loop probes.
        int mask =
            table.length - 1;
        for (int i = hash; i - hash < this.mask; i++) {
            int index = i & mask;
            Object candidate = table[index];
            if (candidate == null) {
                add(e);
                table[index] = e;
                // Adds the raw hashCode, not the mixed one. Growth is checked after the insert, so
                // a rebuild includes e from items.
                hashSum += eHash;
                ensureCapacity(size);
                return this;
            } else
            if (candidate.equals(e)) {
                // An equal element is a duplicate: nothing is added and this builder is returned.
                return this;
            }
        }
        // The probe limit was reached: the fallback builder takes over from this one and receives
        // e.
        HashSetBuilderFallback fallback =
            new HashSetBuilderFallback(this);
        fallback.push(e);
        return fallback;
    }
}
