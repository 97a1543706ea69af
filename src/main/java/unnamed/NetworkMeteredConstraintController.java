/*
 * Constraint controller with id 7. It applies to work specs whose network type is 5, and for a
 * tracked connectivity state it returns true when that state is disconnected or not unmetered.
 */
package unnamed;

public final class NetworkMeteredConstraintController extends ResultStore {
    public final int constraintId;

    static {
        bv.j(LogTagHolder.tag("NetworkMeteredCtrlr"), "tagWithPrefix(\"NetworkMeteredCtrlr\")");
    }

    public NetworkMeteredConstraintController(ObservableState tracker) {
        super(tracker);
        bv.k(tracker, "tracker");
        this.constraintId = 7;
    }

    @Override
    public final int getConstraintId() {
        return this.constraintId;
    }

    @Override
    public final boolean hasConstraint(n10 workSpec) {
        return workSpec.j.networkType == 5;
    }

    @Override
    public final boolean isMeteredOrDisconnected(Object value) {
        ConnectivityState value2 = (ConnectivityState) value;
        bv.k(value2, "value");
        // True when either flag fails. For example, a connected but metered network gives true.
        return !value2.connected || !value2.unmetered;
    }

}
