/*
 * Stores loaded rows and the provider count on the WidgetPicker, then runs its onLoaded callback
 * if one is set.
 */
package unnamed;

import java.util.ArrayList;

/** Kind 9: hands the widget picker its loaded rows on the main thread. */
public final class ListResultTask implements Runnable {
    public final WidgetPicker holder;
    public final ArrayList<Object> items;
    public final int count;
    public final int kind;

    public ListResultTask(WidgetPicker holder, ArrayList<Object> items, int count, int kind) {
        this.holder = holder;
        this.items = items;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Both fields are written before the callback runs, so onLoaded reads the new rows.
        holder.items = items;
        holder.providerCount = count;
        if (holder.onLoaded != null) holder.onLoaded.run();
    }
}
