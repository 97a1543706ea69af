/*
 * Task that registers a binder completion source with a service connector and then hands off to a
 * continuation task. Everything runs under the connector's lock, so the pending list, its listener
 * and the connection count change together.
 */
package unnamed;

public final class ConnectionTask extends ServiceTask {
    public final CompletionSource binder;
    public final ServiceTask continuation;
    public final ServiceConnector manager;

    public ConnectionTask(ServiceConnector manager, CompletionSource token, CompletionSource binder, BindServiceTask continuation) {
        super(token);

        this.binder = binder;
        this.continuation = continuation;
        this.manager = manager;
    }

    @Override
    public final void execute() {
        synchronized (this.manager.lock) {
            ServiceConnector manager = this.manager;
            CompletionSource binder = this.binder;

            manager.pendingSources.add(binder);
            // The listener is attached right after the source is added, so the source's completion
            // is always reported back to the connector.
            binder.task.addListener(new SourceCompleteListener(manager, binder));

            // getAndIncrement returns the old count: 0 becomes 1 with no log, while 1 or more
            // means an earlier connection already exists.
            if (this.manager.connectionCount.getAndIncrement() > 0) {
                this.manager.logger.log("Already connected to the service.");
            }

            ServiceConnector.runTask(this.manager, continuation);
        }
    }
}
