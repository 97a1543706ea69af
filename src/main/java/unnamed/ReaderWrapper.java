/*
 * Adds nothing to BaseWrapper and only passes the ProtoParseable to the base constructor.
 */
package unnamed;

public final class ReaderWrapper extends BaseWrapper {
    public ReaderWrapper(ProtoParseable protoParseable) {
        super(protoParseable);
    }
}
