/*
 * Pairs an int status with an item list: the no-argument form gives status 1 with one null item,
 * and the list-only form gives status 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemBatch {
    public final int status;
    public final List items;

    public ItemBatch(int status, ArrayList items) {
        this.status = status;
        this.items = items;
    }

    public ItemBatch() {
        this.status = 1;
        this.items = Collections.singletonList(null);
    }

    public ItemBatch(ArrayList items) {
        this.status = 0;
        this.items = items;
    }
}
