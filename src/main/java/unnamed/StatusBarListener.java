package unnamed;

/** A view that shows the shared status bar state (EventBus.currentState). */
public interface StatusBarListener {
    void applyState(ItemState state);
}
