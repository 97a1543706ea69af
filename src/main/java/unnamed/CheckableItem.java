/*
 * A Checkable with an int id and an internal checked-change listener.
 */
package unnamed;

import android.widget.Checkable;

public interface CheckableItem extends Checkable {
    int getId();

    void setInternalOnCheckedChangeListener(CheckedChangeListener listener);
}
