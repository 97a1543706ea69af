package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.category.CategoryRailView;

/**
 * Reordering by drag on the category page; the drag is started by the page's own touch code, not
 * by a long press here. Kind 0 (target the CategoryFragment) moves apps in the shown category's
 * grid; kind 1 (target the CategoryRailView) moves categories in the rail. Each saves the order
 * when the drag ends.
 */
public final class DragTouchCallback extends ItemTouchHelper.Callback {
    public final int kind;
    public final Object target;

    public DragTouchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = kind == 0
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPos = from.getBindingAdapterPosition();
        int toPos = to.getBindingAdapterPosition();
        if (fromPos < 0 || toPos < 0) return false;
        if (kind == 0) {
            ((CategoryFragment) target).adapter.moveItem(fromPos, toPos);
            return true;
        }
        CategoryRailView rail = (CategoryRailView) target;
        if (fromPos >= rail.items.size() || toPos >= rail.items.size()) return false;
        rail.items.add(toPos, rail.items.remove(fromPos));
        // The selection follows the category it marks.
        if (rail.selectedPosition == fromPos) {
            rail.selectedPosition = toPos;
        } else if (fromPos < rail.selectedPosition && toPos >= rail.selectedPosition) {
            rail.selectedPosition--;
        } else if (fromPos > rail.selectedPosition && toPos <= rail.selectedPosition) {
            rail.selectedPosition++;
        }
        rail.railAdapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (kind == 0) {
            ((CategoryFragment) target).persistCategories();
            return;
        }
        CategoryRailView rail = (CategoryRailView) target;
        if (rail.reorderListener != null) {
            rail.reorderListener.owner.persistCategories();
        }
        rail.invalidate();
    }
}
