/*
 * Ends a service binding in one of two ways chosen by kind. Kind 0 takes a ConnectionHolder,
 * removes the death recipient from the service's binder, and marks its ServiceConnector unbound
 * with no service. Any other kind takes the ServiceConnector itself and, under its lock, unbinds
 * only when no other active calls remain, then calls onUnbound.
 */
package unnamed;

public final class ServiceUnbinder extends BaseTask {
    public final Object owner;
    public final int kind;

    public ServiceUnbinder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void releaseBinding() {
        switch (kind) {
            case 0:
                ConnectionHolder holder = (ConnectionHolder) owner;
                ServiceConnector connection = (ServiceConnector) holder.connector;
                connection.logger.debug("unlinkToDeath");
                // The recipient is unlinked before service is set to null, because the binder is
                // reached through service.
                connection.service.asBinder().unlinkToDeath(connection.deathRecipient, 0);
                ServiceConnector connector = (ServiceConnector) holder.connector;
                connector.service = null;
                connector.bound = false;
                break;
            default:
                synchronized (((ServiceConnector) this.owner).lock) {
                    // The count is decremented only when above zero, so it never goes negative.
                    // With 2 active calls it drops to 1 and the connection stays open. With 1 it
                    // drops to 0 and unbinding proceeds. With 0, unbinding proceeds at once.
                    if (((ServiceConnector) this.owner).activeCalls.get() <= 0 || ((ServiceConnector) this.owner).activeCalls.decrementAndGet() <= 0) {
                        // onUnbound runs even when there was no service left to unbind.
                        if (((ServiceConnector) this.owner).service != null) {
                            ((ServiceConnector) this.owner).logger.debug("Unbind from service.");
                            ((ServiceConnector) this.owner).context.unbindService(((ServiceConnector) this.owner).serviceConnection);
                            ((ServiceConnector) this.owner).bound = false;
                            ((ServiceConnector) this.owner).service = null;
                            ((ServiceConnector) this.owner).serviceConnection = null;
                        }
                        ((ServiceConnector) this.owner).onUnbound();
                    } else {
                        ((ServiceConnector) this.owner).logger.debug("Leaving the connection open for other ongoing calls.");
                    }
                }
        }
    }
}
