/*
 * Record holding a priority used for ordering, a value, flags and a growable list of the
 * ConstraintRow objects it is linked to. addEntry and removeEntry keep that list free of
 * duplicates by identity. updateAll and removeFrom walk the list to notify each row, then empty
 * it. clear resets the record for reuse and sets kind to 5.
 */
package unnamed;

import java.util.Arrays;

public final class PriorityEntry implements Comparable<PriorityEntry> {
    public int usageCount = 0;
    public boolean dirty = false;
    /**
     * Only the first entryCount slots are live. The array starts at 16 and doubles when full.
     */
    public ConstraintRow[] entries = new ConstraintRow[16];
    public int entryCount = 0;
    public int group = 0;
    public boolean inUse = false;
    public int index = -1;
    public int kind;
    public int priority = -1;
    public final float[] scratch = new float[9];
    public float value;
    public final float[] weights = new float[9];

    public PriorityEntry(int kind) {
        this.kind = kind;
    }

    public void addEntry(ConstraintRow rowCore) {
        int i = 0;
        // Identity check: a row that is already present is not added a second time.
        while (i < this.entryCount) {
            if (this.entries[i] != rowCore) {
                i++;
            } else {
                return;
            }
        }
        ConstraintRow[] current = this.entries;
        int count = this.entryCount;
        // Example: with 16 rows stored, the array grows to 32 before the 17th row goes in at index
        // 16.
        if (count >= current.length) {
            this.entries = Arrays.copyOf(current, current.length * 2);
        }
        ConstraintRow[] target = this.entries;
        int next = this.entryCount;
        target[next] = rowCore;
        this.entryCount = next + 1;
    }

    public void removeEntry(ConstraintRow rowCore) {
        int count = this.entryCount;
        for (int i = 0; i < count; i++) {
            if (this.entries[i] == rowCore) {
                // Later rows shift one slot left to close the gap, so order is kept. A row that is
                // not present leaves the list unchanged.
                while (i < count - 1) {
                    this.entries[i] = this.entries[i + 1];
                    i++;
                }
                this.entryCount--;
                return;
            }
        }
    }

    public void clear() {
        this.kind = 5;
        this.group = 0;
        this.priority = -1;
        this.index = -1;
        this.value = 0.0f;
        this.inUse = false;
        int count = this.entryCount;
        for (int i = 0; i < count; i++) {
            this.entries[i] = null;
        }
        this.entryCount = 0;
        this.usageCount = 0;
        this.dirty = false;
        Arrays.fill(this.scratch, 0.0f);
    }

    @Override
    public int compareTo(PriorityEntry obj) {
        PriorityEntry it = (PriorityEntry) obj;
        // Sorts in ascending priority: priorities 2 and 7 give -5, so the entry with 2 comes
        // first.
        return this.priority - it.priority;
    }

    public void updateAll(LinearSystem linearSystemCore, float newValue) {
        this.value = newValue;
        this.inUse = true;
        int count = this.entryCount;
        this.index = -1;
        for (int i = 0; i < count; i++) {
            // value and inUse are set before the rows are called, so each row's updateGroup sees
            // the new state.
            this.entries[i].updateGroup(linearSystemCore, this, false);
        }
        // The list is emptied after notifying, so a second call reaches no rows.
        this.entryCount = 0;
    }


    public void removeFrom(LinearSystem linearSystemCore, ConstraintRow rowCore) {
        int count = this.entryCount;
        for (int i = 0; i < count; i++) {
            this.entries[i].detach(linearSystemCore, rowCore, false);
        }
        // Rows are detached first and then dropped from this list.
        this.entryCount = 0;
    }

    @Override
    public String toString() {
        return "" + this.priority;
    }
}
