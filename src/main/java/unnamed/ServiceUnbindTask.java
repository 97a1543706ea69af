/*
 * Runs one of two teardown steps for a service connection, chosen by kind. Kind 0 treats owner as
 * a ServiceConnectionManager: under its lock it drops one active call, unbinds only when none
 * remain, then calls finishUnbind. Any other kind reads the manager from a ConnectionHolder,
 * removes its death recipient, and clears the service and bound state.
 */
package unnamed;

public final class ServiceUnbindTask extends ServiceTask {
    public final int kind;
    public final Object owner;

    public ServiceUnbindTask(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ServiceConnectionManager manager = (ServiceConnectionManager) this.owner;
                synchronized (manager.lock) {
                    int i = ((ServiceConnectionManager) this.owner).activeCalls.get();
                    // With 2 active calls, finishing one leaves 1 and keeps the binding; with 1,
                    // the count drops to 0 and the code unbinds. A count already at 0 goes
                    // straight to unbinding.
                    if (i > 0) {
                        int decrementAndGet = ((ServiceConnectionManager) this.owner).activeCalls.decrementAndGet();
                        // Other calls still use the connection, so keep it bound.
                        if (decrementAndGet > 0) {
                            ((ServiceConnectionManager) this.owner).logger.log("Leaving the connection open for other ongoing calls.");
                            break;
                        }
                    }
                    ServiceConnectionManager current = (ServiceConnectionManager) this.owner;
                    // A null service means nothing is bound, so only finishUnbind runs.
                    if (current.service != null) {
                        current.logger.log("Unbind from service.");
                        ServiceConnectionManager unbinding = (ServiceConnectionManager) this.owner;
                        unbinding.context.unbindService(unbinding.connection);
                        ServiceConnectionManager unbound = (ServiceConnectionManager) this.owner;
                        // Clearing these fields after unbindService keeps the manager from reusing
                        // a released connection.
                        unbound.bound = false;
                        unbound.service = null;
                        unbound.connection = null;
                    }
                    ((ServiceConnectionManager) this.owner).finishUnbind();
                    break;
                }
            default:
                ServiceConnectionManager linked = (ServiceConnectionManager) ((ConnectionHolder) this.owner).manager;
                linked.logger.log("unlinkToDeath");
                // unlinkToDeath with flags 0 stops the death recipient from being notified for
                // this binder.
                linked.service.asBinder().unlinkToDeath(linked.deathRecipient, 0);
                ServiceConnectionManager unlinked = (ServiceConnectionManager) ((ConnectionHolder) this.owner).manager;
                unlinked.service = null;
                unlinked.bound = false;
                break;
        }
    }
}
