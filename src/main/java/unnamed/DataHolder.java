/*
 * Abstract base that only holds a mutable handler reference.
 */
package unnamed;

public abstract class DataHolder {
    public MessageHandler handler;
}
