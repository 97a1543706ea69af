package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Drag to reorder on the widget page (kind 2): a widget frame started with startDrag moves in any
 * direction, swapping places with the items it passes; when it is let go the order is saved.
 * Drags start from the frames' own long press, so the helper's long press is off; no swipes.
 */
public final class DragCallback extends ItemTouchHelper.Callback {
    public final int kind;
    public final WidgetPageFragment page;

    public DragCallback(int kind, WidgetPageFragment page) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int a = from.getBindingAdapterPosition();
        int b = to.getBindingAdapterPosition();
        if (a < 0 || b < 0 || a >= page.items.size() || b >= page.items.size()) return false;
        Collections.swap(page.items, a, b);
        page.adapter.notifyItemMoved(a, b);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        page.saveWidgets();
    }
}
