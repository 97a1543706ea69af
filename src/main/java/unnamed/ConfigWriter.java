package unnamed;

/**
 * One change to the status bar's shared state (EventBus.post): applied on the main thread to a
 * copy of the current ItemState.
 */
public interface ConfigWriter {
    void applyTo(ItemState state);
}
