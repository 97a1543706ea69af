/*
 * Immutable pair of a flag and a duration. When applied, it copies both onto an ItemState,
 * overwriting its timestamp and metric fields.
 */
package unnamed;

public final class BoolLongConfig implements ConfigWriter {
    public final long durationMs;
    public final boolean enabled;

    public BoolLongConfig(boolean enabled, long durationMs) {
        this.durationMs = durationMs;
        this.enabled = enabled;
    }

    @Override
    public final void applyTo(ItemState metricState) {
        metricState.timestamp = this.durationMs;
        metricState.metric = this.enabled;
    }
}
