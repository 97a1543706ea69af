/*
 * Lifecycle states in ascending order; isAtLeast compares declaration positions, so RESUMED is at
 * least STARTED.
 */
package unnamed;

public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    public final boolean isAtLeast(LifecycleState state) {
        return compareTo(state) >= 0;
    }
}
