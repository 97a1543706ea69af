/*
 * Thread factory that names each new thread "glide-active-resources" and wraps its task in a
 * PriorityRunnable with argument 0.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class ActiveResourcesThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(new PriorityRunnable(0, runnable), "glide-active-resources");
    }
}
