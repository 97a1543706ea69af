/*
 * Long-pressing a rail row in edit mode starts dragging that row; outside edit mode, if an
 * edit-mode listener is set, it switches the owning fragment into edit mode. Only when no listener
 * exists does it return false and leave the event unconsumed.
 */
package zennotec.launcher.jarvis.category;

import android.view.View;

import unnamed.CategoryFragment;
import unnamed.ItemRemovalHandler;

public final class RailLongClickListener implements View.OnLongClickListener {
    public final RailRowView row;
    public final CategoryRailView.RailHolder holder;

    public RailLongClickListener(RailRowView row, CategoryRailView.RailHolder holder) {
        this.row = row;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        CategoryRailView cr = this.row.railView;
        if (cr.editMode) {
            cr.dragHelper.startDragging(this.holder);
            return true;
        } else if (cr.editModeListener == null) {
            return false;
        } else {
            CategoryFragment frag = ((ItemRemovalHandler) cr.editModeListener).owner;
            if (!frag.isEditMode()) {
                frag.setEditMode(true);
            }
            return true;
        }
    }
}
