package unnamed;

/**
 * A status bar source's on/off change for the shared state (EventBus): kind 0 an alarm is set
 * (the bar's alarm glyph, ItemState.hidden), kind 1 Bluetooth is on (ItemState.pinned).
 */
public final class StateEvent implements ConfigWriter {
    public final int kind;
    public final boolean value;

    public StateEvent(int kind, boolean value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void applyTo(ItemState state) {
        if (kind == 0) {
            state.hidden = value;
        } else {
            state.pinned = value;
        }
    }
}
