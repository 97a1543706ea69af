package unnamed;

import zennotec.launcher.jarvis.homepage.HomeGridItem;

/**
 * One controller drag. touchX/touchY is the screen point where the drag started and
 * offsetX/offsetY the grab offset inside the drag image; x/y follow the finger on screen.
 * hovering tells the page under the finger whether it accepts the drop there. originCol and
 * originRow are the item's cells on its source page when the drag started.
 */
public final class DragEventInfo {
    public final HomeGridItem item;
    public final DropTarget source;
    public final int touchX;
    public final int touchY;
    public final int offsetX;
    public final int offsetY;
    public final int originCol;
    public final int originRow;
    public int x;
    public int y;
    public boolean hovering;

    public DragEventInfo(HomeGridItem item, DropTarget source, int touchX, int touchY, int offsetX, int offsetY) {
        this.item = item;
        this.source = source;
        this.touchX = touchX;
        this.touchY = touchY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.x = touchX;
        this.y = touchY;
        this.originCol = item.getCol();
        this.originRow = item.getRow();
    }
}
