/*
 * Holds a ChannelWaiter and prints as "WaiterEB(" followed by the waiter's string and ")".
 */
package unnamed;

public final class WaiterEventBusWrapper {
    public final ChannelWaiter waiter;

    public WaiterEventBusWrapper(ChannelWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + waiter + ")";
    }
}
