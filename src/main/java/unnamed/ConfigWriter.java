package unnamed;

/** One change to the status bar's shared state, posted on the EventBus and applied to a copy. */
public interface ConfigWriter {
    void applyTo(ItemState state);
}
