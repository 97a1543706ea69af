/*
 * Mutable holder for an item view's left and top offsets, filled in from a RecyclerView
 * ViewHolder.
 */
package unnamed;

import android.view.View;

public final class ItemBounds {
    public int left;
    public int top;

    public ItemBounds(int left, int top) {
        this.left = left;
        this.top = top;
    }

    /**
     * Copies the item view's current offsets within its parent, as set by the last layout pass.
     */
    public void capture(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        this.left = view.getLeft();
        this.top = view.getTop();
        view.getRight();
        view.getBottom();
    }

    public ItemBounds() {}
}
