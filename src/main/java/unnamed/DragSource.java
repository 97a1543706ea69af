package unnamed;

import android.graphics.Rect;

/**
 * A page that a controller drag can land on. DragController keeps these in dropTargets, finds the
 * one under the finger by its drop rect, and the drag layer walks it through enter, over, exit and
 * drop.
 */
public interface DragSource {

    /** Fills rect with the screen area that takes drops. */
    void getDropRect(Rect rect);

    /**
     * True when a part of this page at the screen point takes the drag itself, so the edges
     * neither glow nor scroll the pager there.
     */
    default boolean interceptsAt(int x, int y) {
        return false;
    }

    boolean acceptDrop(DragEventInfo event);

    void onDragEnter(DragEventInfo event);

    void onDragOver(DragEventInfo event);

    void onDragExit(DragEventInfo event);

    /** Returns false when the drop failed, so the source keeps the item. */
    boolean onDrop(DragEventInfo event);
}
