/*
 * Wraps a delegate; stopService only calls O on the delegate's lifecycleHelper field.
 */
package unnamed;

public final class ServiceBinder {
    public final ActivityHostDelegate service;

    public ServiceBinder(ActivityHostDelegate service) {
        this.service = service;
    }

    public final void stopService() {
        this.service.lifecycleHelper.O();
    }
}
