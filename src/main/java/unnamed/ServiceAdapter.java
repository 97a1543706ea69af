/*
 * Passes a wrapped message to the base wrapper and adds no behaviour of its own.
 */
package unnamed;

public final class ServiceAdapter extends BaseWrapper {
    public ServiceAdapter(WrappedMessage message) {
        super(message);
    }
}
