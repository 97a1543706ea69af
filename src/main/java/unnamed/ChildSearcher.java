/*
 * Finds child views whose start and end relate to a range from the BoundsCallback in the way a
 * flag set demands. Each check loads the range start and end into the shared GravityMatcher's min
 * and max, the view's start and end into value and other, and the flags into flags, then calls
 * matches(). The one matcher is overwritten by every check.
 */
package unnamed;

import android.view.View;

public final class ChildSearcher {
    public final BoundsCallback layoutManager;
    public final GravityMatcher helper;

    public ChildSearcher(BoundsCallback boundsCallback) {
        this.layoutManager = boundsCallback;
        GravityMatcher gravityMatcher = new GravityMatcher();
        gravityMatcher.flags = 0;
        this.helper = gravityMatcher;
    }

    /**
     * Visits indices from 'from' toward 'to', excluding 'to'; e.g. from=4, to=1 checks 4, 3, 2,
     * and from == to returns null at once.
     */
    public final View findChild(int from, int to, int preferredFlags, int acceptableFlags) {
        BoundsCallback callback = this.layoutManager;
        int rangeStart = callback.getRangeStart();
        int rangeEnd = callback.getRangeEnd();
        int step = to > from ? 1 : -1;
        View acceptable = null;
        while (from != to) {
            View childAt = callback.getChildAt(from);
            int viewStart = callback.getViewStart(childAt);
            int viewEnd = callback.getViewEnd(childAt);
            GravityMatcher gravityMatcher = this.helper;
            gravityMatcher.min = rangeStart;
            gravityMatcher.max = rangeEnd;
            gravityMatcher.value = viewStart;
            gravityMatcher.other = viewEnd;
            // A zero flag set skips its test, and the first preferred match ends the scan at once.
            if (preferredFlags != 0) {
                gravityMatcher.flags = preferredFlags;
                if (gravityMatcher.matches()) {
                    return childAt;
                }
            }
            if (acceptableFlags != 0) {
                gravityMatcher.flags = acceptableFlags;
                if (gravityMatcher.matches()) {
                    // Later acceptable matches overwrite earlier ones, so the last one visited is
                    // returned if nothing preferred matched.
                    acceptable = childAt;
                }
            }
            from += step;
        }
        return acceptable;
    }

    /**
     * Tests a single view against one fixed flag set.
     */
    public final boolean matchesView(View view) {
        BoundsCallback callback = this.layoutManager;
        int rangeStart = callback.getRangeStart();
        int rangeEnd = callback.getRangeEnd();
        int viewStart = callback.getViewStart(view);
        int viewEnd = callback.getViewEnd(view);
        GravityMatcher gravityMatcher = this.helper;
        gravityMatcher.min = rangeStart;
        gravityMatcher.max = rangeEnd;
        gravityMatcher.value = viewStart;
        gravityMatcher.other = viewEnd;
        gravityMatcher.flags = 24579;
        return gravityMatcher.matches();
    }
}
