/*
 * Pairs an id and an active flag with a tracked target held only weakly, so the target can still
 * be collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakTargetHolder {
    public boolean active;
    public final WeakReference target;
    public int id;

    public WeakTargetHolder(int id, TrackedTarget trackedTarget) {
        this.target = new WeakReference(trackedTarget);
        this.id = id;
    }
}
