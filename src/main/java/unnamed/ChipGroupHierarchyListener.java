/*
 * Keeps a chip group's checked-state bookkeeping in step with its children. Each chip added
 * directly to the group gets an id if it lacks one, is put in the id-to-chip map, has its checked
 * state registered if it arrives checked, and gets an internal checked-change listener. Removal
 * undoes these steps. Every add or remove event, for a chip or any other child, is then passed on
 * to the optional delegate.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Listens to the addition and removal of any {@link Chip}s in this group.
 */
public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public final ChipGroup group;
    public ViewGroup.OnHierarchyChangeListener delegate;

    public ChipGroupHierarchyListener(ChipGroup group) {
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only direct children of this group count. Views added to other parents, and non-chip
        // children, skip the bookkeeping but still reach the delegate.
        if (parent == group && child instanceof Chip) {
            // Add an ID if the chip has none.
            if (child.getId() == View.NO_ID) {
                // Chips are keyed by id in checkables, so chips without ids would all collide
                // under View.NO_ID.
                child.setId(View.generateViewId());
            }

            final CheckedStateGroup checkedStates = group.s;
            final Chip chip = (Chip) child;
            ((HashMap) checkedStates.checkables).put(chip.getId(), chip);

            // Only chips that are already checked when added are registered here. Later toggles
            // reach checkedStates through the listener set below.
            if (chip.isChecked()) {
                // Register a chip that is added already checked.
                checkedStates.check(chip);
            }

            // Keep track of the incoming chip's checked state.
            chip.setInternalOnCheckedChangeListener(new SwipeDismissState(12, checkedStates));
        }

        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group && child instanceof Chip) {
            final CheckedStateGroup checkedStates = group.s;
            final Chip chip = (Chip) child;
            // The listener is detached first so that later toggles of a removed chip no longer
            // change this group's state.
            chip.setInternalOnCheckedChangeListener(null);
            ((HashMap) checkedStates.checkables).remove(Integer.valueOf(chip.getId()));
            ((HashSet) checkedStates.checkedIds).remove(chip.getId());
        }

        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
