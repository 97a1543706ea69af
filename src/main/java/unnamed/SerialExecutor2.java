/*
 * Public shared state: a lock object, an initially empty task list, an executor and an active
 * flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class SerialExecutor2 {
    public final Object lock = new Object();
    public final ArrayList tasks = new ArrayList<>();
    public Executor executor;
    public boolean active;

    public SerialExecutor2(androidx.activity.a owner, ReportAction action) {
    }
}
