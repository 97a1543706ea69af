package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for the launcher's lists (category rail and grid, page manager, widget page):
 * AndroidX's ItemTouchHelper, plus the name the category code starts a drag with.
 */
public class DragTouchHelper extends ItemTouchHelper {

    public DragTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    public void startDragging(RecyclerView.ViewHolder holder) {
        startDrag(holder);
    }
}
