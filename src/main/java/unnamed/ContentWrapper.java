/*
 * Passes the message straight to BaseWrapper without adding state.
 */
package unnamed;

public final class ContentWrapper extends BaseWrapper {
    public ContentWrapper(PayloadMessage message) {
        super(message);
    }
}
