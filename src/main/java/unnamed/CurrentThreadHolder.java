package unnamed;

public abstract class CurrentThreadHolder {
    public static final ThreadLocal threadLocal = new ThreadLocal();

    /**
     * On the first call from a thread, creates a ThreadEventLoop bound to that thread and stores
     * it in the ThreadLocal. Later calls on the same thread return that same handle.
     */
    public static EventLoopHandle current() {
        ThreadLocal holder = threadLocal;
        EventLoopHandle eventLoopHandle = (EventLoopHandle) holder.get();
        if (eventLoopHandle != null) {
            return eventLoopHandle;
        }
        ThreadEventLoop threadEventLoop = new ThreadEventLoop(Thread.currentThread());
        holder.set(threadEventLoop);
        return threadEventLoop;
    }
}
