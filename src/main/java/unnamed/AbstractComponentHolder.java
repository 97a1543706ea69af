/*
 * Wraps one owner object and reaches it through a cast chosen by each method. The MeasurementHost
 * accessors read that host's components, enqueueTask treats the owner as a bounded deque, and
 * create wraps it as a ComponentSource. The constructor that was used therefore decides which
 * methods can work: a method whose cast does not match the owner throws ClassCastException.
 * Subclasses supply the abstract get and put field methods.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayDeque;

public abstract class AbstractComponentHolder implements ComponentFactory2, HostServices {

    /**
     * Set once by a constructor. Its runtime type must match the cast in whichever method is
     * called.
     */
    public final Object owner;

    public AbstractComponentHolder(Object owner) {
        this.owner = owner;
    }

    public AbstractComponentHolder() {
        char[] chars = CharTable.CHARS;
        // Starts with room for 20, the same count at which enqueueTask stops accepting tasks.
        this.owner = new ArrayDeque(20);
    }

    public AbstractComponentHolder(MeasurementHost owner) {
        WidgetUtils.checkNotNull(owner);
        this.owner = owner;
    }

    public abstract double getDoubleField(long j, Object obj);

    public abstract float getFloatField(long j, Object obj);

    public abstract void putBooleanField(Object obj, long j, boolean z);

    public abstract void putDoubleField(Object obj, long j, double d);

    public abstract void putFloatField(Object obj, long j, float f);

    @Override
    public Component create(BillingManager rule) {
        return new SourceComponent(2, (ComponentSource) owner);
    }

    public abstract boolean getBooleanField(long j, Object obj);

    /**
     * Runs MeasurementHost.checkInitialized on the component before handing it out, and
     * getCompositeSource follows the same pattern.
     */
    public BlockingSource getBlockingSource() {
        MeasurementHost hub = (MeasurementHost) owner;
        BlockingSource source = hub.blockingSource;
        MeasurementHost.checkInitialized(source);
        return source;
    }

    public EventFactory getCompositeSource() {
        MeasurementHost hub = (MeasurementHost) owner;
        EventFactory factory = hub.eventFactory;
        MeasurementHost.checkInitialized(factory);
        return factory;
    }

    /**
     * Like getRegistry and getExecutor, this calls checkActive rather than checkInitialized, and
     * it does so before flush is called on the registry.
     */
    public void flushQueue() {
        MeasurementHost hub = (MeasurementHost) owner;
        HostRegistry queue = hub.registry;
        MeasurementHost.checkActive(queue);
        queue.flush();
    }

    /**
     * Returns the host field with no check, unlike the registry and executor getters; getLifecycle
     * and getConfig do the same.
     */
    @Override
    public Context getAppContext() {
        return ((MeasurementHost) owner).context;
    }

    @Override
    public HostRegistry getRegistry() {
        MeasurementHost hub = (MeasurementHost) owner;
        HostRegistry queue = hub.registry;
        MeasurementHost.checkActive(queue);
        return queue;
    }

    @Override
    public HostLifecycle getLifecycle() {
        return ((MeasurementHost) owner).lifecycle;
    }

    @Override
    public HostConfig getConfig() {
        return ((MeasurementHost) owner).config;
    }

    @Override
    public DatabaseHolder getExecutor() {
        MeasurementHost hub = (MeasurementHost) owner;
        DatabaseHolder holder = hub.databaseHolder;
        MeasurementHost.checkActive(holder);
        return holder;
    }

    public void enqueueTask(QueuedTask task) {
        ArrayDeque queue = (ArrayDeque) owner;
        // Once 20 tasks are queued, further tasks are dropped without notice; for example, a 21st
        // offer is ignored.
        if (queue.size() < 20) queue.offer(task);
    }
}
