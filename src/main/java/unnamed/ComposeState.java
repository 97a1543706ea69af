/*
 * Plain holder of public mutable fields with no methods: counters start at zero, segments starts
 * as an empty list, and codePoints starts null.
 */
package unnamed;

import java.util.ArrayList;

public final class ComposeState {
    public ComposeTarget composer;
    public int anchor = 0;
    public int pendingIndex = 0;
    public int dirty = 0;
    public boolean enabled;
    public int offset;
    public int length;
    public int limit;
    public final ArrayList segments = new ArrayList<>();
    public int[] codePoints = null;
    public int codeCount = 0;
}
