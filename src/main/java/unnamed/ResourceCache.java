package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An executor that keeps a cache of at most maxThreads background worker threads: a thread is
 * started when a task comes and every cached one is busy, is kept for reuse while idle, and is
 * released after 30 seconds without work. Tasks beyond the limit wait in submission order.
 */
public final class ResourceCache implements Executor {
    private final ThreadPoolExecutor pool;

    public ResourceCache(int maxThreads) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "ResourceCache-" + maxThreads + "-" + count.incrementAndGet());
            // Idle cached threads never keep the process alive.
            thread.setDaemon(true);
            return thread;
        };
        this.pool = new ThreadPoolExecutor(maxThreads, maxThreads, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);
        this.pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        this.pool.execute(runnable);
    }
}
