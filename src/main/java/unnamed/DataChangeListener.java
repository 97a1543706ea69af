/*
 * Callbacks for changes to a whole data set or to item ranges; only onInvalidated has a default,
 * and it does nothing.
 */
package unnamed;

public abstract class DataChangeListener {
    public void onInvalidated() {
    }

    public abstract void onChanged();

    public abstract void onItemRangeChanged(int i, int i2, Object obj);

    public abstract void onItemRangeInserted(int i, int i2);

    public abstract void onItemRangeMoved(int i, int i2);

    public abstract void onItemRangeRemoved(int i, int i2);
}
