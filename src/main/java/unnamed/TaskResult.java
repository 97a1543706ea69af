/*
 * Pairs an enabled flag with an optional error. DISABLED and ENABLED are shared instances with no
 * error; they are created only when I50.f is false, and both stay null otherwise.
 */
package unnamed;

public final class TaskResult  {

    /**
     * Not final, so both fields can be reassigned after the static block.
     */
    public static TaskResult DISABLED;

    public static TaskResult ENABLED;

    public final boolean enabled;

    public final Throwable error;

    static {
        if (I50.f) {
            DISABLED = null;
            ENABLED = null;
        } else {
            DISABLED = new TaskResult(null, false);
            ENABLED = new TaskResult(null, true);
        }
    }

    public TaskResult(Throwable error, boolean enabled) {
        this.enabled = enabled;
        this.error = error;
    }
}
