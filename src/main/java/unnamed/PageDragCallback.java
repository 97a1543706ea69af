/*
 * Lets rows of view type 0 be dragged up and down; every other row type gets no movement flags.
 * Long-press dragging is off, so a drag must be started directly on the ItemTouchHelper, and
 * swipes do nothing. Each move swaps two rows in the adapter's own list. On release, a changed
 * order is copied into PageConfigManager's pages under its lock, and then the manager announces
 * the change.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import zennotec.launcher.jarvis.settings.PageShortcutAdapter;

/**
 * Reorders the page manager's rows by dragging (the drag starts from a row's handle, never by a
 * long press); the footer row stays put. When a row is dropped the new order is saved to
 * PageConfigManager, which tells its listeners.
 */
public final class PageDragCallback extends ItemTouchHelper.Callback {
    public final PageShortcutAdapter adapter;
    /**
     * Set by each accepted move and cleared when the drop is saved, so picking a row up and
     * putting it back writes nothing.
     */
    public boolean moved;

    public PageDragCallback(PageShortcutAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (adapter.getItemViewType(viewHolder.getBindingAdapterPosition()) != 0) return 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        ArrayList<PageConfig> items = (ArrayList<PageConfig>) adapter.items;
        int a = from.getBindingAdapterPosition();
        int b = to.getBindingAdapterPosition();
        // A binding position is -1 while a row is being rebound or removed, so such a move is
        // refused.
        if (a < 0 || b < 0 || a >= items.size() || b >= items.size()) return false;
        Collections.swap(items, a, b);
        adapter.notifyItemMoved(a, b);
        moved = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (!moved) return;
        moved = false;
        PageConfigManager manager = (PageConfigManager) adapter.source;
        synchronized (manager) {
            ArrayList pages = (ArrayList) manager.pages;
            pages.clear();
            pages.addAll((ArrayList<PageConfig>) adapter.items);
        }
        manager.notifyPagesChanged();
    }
}
