/*
 * Two override states. Loading the class maps codes 0 and 5 to them in a local SparseArray.
 */
package unnamed;

import android.util.SparseArray;

public enum OverrideState {
    NOT_SET,
    EVENT_OVERRIDE
    ;

    static {
        final SparseArray<OverrideState> mapFromInt = new SparseArray<>();
        mapFromInt.put(0, NOT_SET);
        mapFromInt.put(5, EVENT_OVERRIDE);
    }
}
