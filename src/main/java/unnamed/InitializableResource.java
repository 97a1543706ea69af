/*
 * Counts itself on the owning MeasurementHost when built, and guards one-time setup. initialize
 * calls onInitialize, and only a false result raises the host's atomic initialized count and sets
 * initialized. A true result changes neither, so initialize may be called again.
 */
package unnamed;

public abstract class InitializableResource extends AbstractComponentHolder {
    public boolean initialized;

    public InitializableResource(final MeasurementHost config) {
        super(config);
        ((MeasurementHost) owner).registeredComponentCount++;
    }

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (!initialized) {
            if (!onInitialize()) {
                ((MeasurementHost) owner).initializedComponentCount.incrementAndGet();
                initialized = true;
            }
        } else {
            throw new IllegalStateException("Can't initialize twice");
        }
    }

    public abstract boolean onInitialize();
}
