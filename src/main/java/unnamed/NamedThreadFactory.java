/*
 * Creates every thread as a PriorityThread from the runnable plus this factory's public namePrefix
 * and priority fields.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public String namePrefix;
    public int priority;

    @Override
    public final Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable, this.namePrefix, this.priority);
    }
}
