package unnamed;

/**
 * The page a controller drag started from. It hears where the drop ended: target is the page
 * that took it (null when the drag was cancelled) and success whether that page kept the item.
 */
public interface DropTarget {

    void onDropCompleted(DragSource target, DragEventInfo event, boolean success);
}
