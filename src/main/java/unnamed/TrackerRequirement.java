/*
 * Constraint controller where mode picks the requirement: 0 for battery not low, 1 for charging, 2
 * and 3 for network conditions, and any other mode for storage not low. matches decides whether a
 * work spec asks for that requirement, and isViolated decides whether a given state value breaks
 * it. getRequiredCount returns a number fixed per mode in the constructor.
 */
package unnamed;

import android.os.Build;

public final class TrackerRequirement extends Ce {
    public final int mode;

    public final int requiredCount;


    public TrackerRequirement(ObservableState tracker, int mode) {
        super(tracker);
        this.mode = mode;
        // Counts per mode: 2 and 3 give 7, 4 gives 9, and any other value, including 0, gives 6.
        // The other constructor fixes mode 1 with 5.
        switch (mode) {
            case 2:
                bv.k(tracker, "tracker");
                this.requiredCount = 7;
                return;
            case 3:
                bv.k(tracker, "tracker");
                this.requiredCount = 7;
                return;
            case 4:
                bv.k(tracker, "tracker");
                this.requiredCount = 9;
                return;
            default:
                bv.k(tracker, "tracker");
                this.requiredCount = 6;
                return;
        }
    }

    public TrackerRequirement(ObservableStateTracker tracker) {
        super(tracker);
        this.mode = 1;
        bv.k(tracker, "tracker");
        this.requiredCount = 5;
    }

    @Override
    public final int getRequiredCount() {
        // Every branch returns the same field, so the result depends only on which constructor ran
        // and with which mode.
        switch (mode) {
            case 0:
                return this.requiredCount;
            case 1:
                return this.requiredCount;
            case 2:
                return this.requiredCount;
            case 3:
                return this.requiredCount;
            default:
                return this.requiredCount;
        }
    }

    @Override
    public final boolean matches(n10 workSpec) {
        switch (mode) {
            case 0:
                return workSpec.j.batteryNotLow;
            case 1:
                return workSpec.j.charging;
            case 2:
                return workSpec.j.networkType == 2;
            case 3:
                int networkType = workSpec.j.networkType;
                // Mode 3 accepts networkType 3 at any API level, and 6 only from API 30.
                if ((Build.VERSION.SDK_INT < 30 || networkType != 6) && networkType != 3) {
                    return false;
                }
                return true;
            default:
                return workSpec.j.storageNotLow;
        }
    }

    @Override
    public final boolean isViolated(Object obj) {
        switch (mode) {
            case 0:
                // Boolean modes are violated when the state value is false.
                Boolean bool = (Boolean) obj;
                return !bool;
            case 1:
                Boolean charging = (Boolean) obj;
                return !charging;
            case 2:
                BE networkState = (BE) obj;
                bv.k(networkState, "value");
                // A network state satisfies mode 2 only when it is both connected and validated;
                // either flag missing is a violation.
                return !networkState.connected || !networkState.validated;
            case 3:
                BE meteredState = (BE) obj;
                bv.k(meteredState, "value");
                // Mode 3 is violated by a missing connection or a metered one.
                return !meteredState.connected || meteredState.metered;
            default:
                Boolean storageState = (Boolean) obj;
                return !storageState;
        }
    }
}
