/*
 * Holds a shared singleton instance and a default SchedulerType constant.
 */
package unnamed;

public final class SharedConstants implements ExecutorProvider {
    public static final SharedConstants INSTANCE = new SharedConstants();
    public static final SchedulerType DEFAULT_BATCH = new SchedulerType(12);
}
