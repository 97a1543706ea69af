/*
 * Final subclass passing a receiver callback and intent filter unchanged.
 */
package unnamed;

public final class FilteredReceiver extends BaseReceiverHelper {
    public FilteredReceiver(Object receiverCallback, Object intentFilter) {
        super(receiverCallback, intentFilter);
    }
}
