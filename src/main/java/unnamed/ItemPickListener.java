/*
 * Callback for an item being picked or removed.
 */
package unnamed;

public interface ItemPickListener {
    void onPicked(PickItem item);

    void onRemoved(PickItem item);
}
