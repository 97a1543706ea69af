package unnamed;

/** The telephony part of the status bar: airplane mode, SIM ready, operator name and network generation. */
public final class PhoneStateEvent implements ConfigWriter {
    public final boolean airplane;
    public final boolean simReady;
    public final String operator;
    public final String generation;

    public PhoneStateEvent(boolean airplane, boolean simReady, String operator, String generation) {
        this.airplane = airplane;
        this.simReady = simReady;
        this.operator = operator;
        this.generation = generation;
    }

    @Override
    public final void applyTo(ItemState state) {
        state.expanded = airplane;
        state.active = simReady;
        state.title = operator;
        state.subtitle = generation;
    }
}
