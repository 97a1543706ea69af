/*
 * Runnable that delivers a measurement record through the host's service connection. Mode selects
 * the payload kind: 0 for a conditional property callback, 1 for an event parcel, and any other
 * value for a parcelable record. Each mode first checks that the host has a service; if not, it
 * logs a discard message and returns. Otherwise it uploads and then flushes.
 */
package unnamed;

public final class EventUploadTask implements Runnable {

    public final int mode;
    public final ProfileRecord event;
    public final boolean fromClient;
    public final AbstractSafeParcelable payload;
    public final AppMeasurementHost host;

    /**
     * The payload must match the type that the chosen mode casts it to in run(), or a
     * ClassCastException is thrown there.
     */
    public EventUploadTask(AppMeasurementHost host, ProfileRecord event, boolean eventFromAppToService, AbstractSafeParcelable payload, Object extra, int mode) {
        this.mode = mode;
        this.event = event;
        this.fromClient = eventFromAppToService;
        this.payload = payload;
        this.host = host;
    }

    /**
     * Shortcut for mode 0, typed so that only a conditional property callback can be passed as the
     * payload.
     */
    public EventUploadTask(AppMeasurementHost host, ProfileRecord event, boolean fromClient, ConditionalPropertyCallback payload) {
        this.mode = 0;
        this.event = event;
        this.fromClient = fromClient;
        this.payload = payload;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                AppMeasurementHost host = this.host;
                MeasurementService service = host.service;
                if (service == null) {
                    host.getLogger().error.log("Discarding data. Failed to set user property");
                    return;
                }
                ProfileRecord event = this.event;
                WidgetUtils.checkNotNull(event);
                // When the record came from the client, null is passed instead of the payload. The
                // cast only runs in the other branch, so a client-side payload of any type is
                // accepted.
                host.upload(service, this.fromClient ? null : (ConditionalPropertyCallback) this.payload, event);
                // Flush follows each upload call and is skipped on the discard path.
                host.flush();
                return;
            }
            case 1: {
                AppMeasurementHost host = this.host;
                MeasurementService service = host.service;
                if (service == null) {
                    host.getLogger().error.log("Discarding data. Failed to send event to service");
                    return;
                }
                ProfileRecord event = this.event;
                WidgetUtils.checkNotNull(event);
                host.upload(service, this.fromClient ? null : (EventParcel) this.payload, event);
                host.flush();
                return;
            }
            default: {
                AppMeasurementHost host = this.host;
                MeasurementService service = host.service;
                if (service == null) {
                    host.getLogger().error.log("Discarding data. Failed to send conditional user property to service");
                    return;
                }
                ProfileRecord event = this.event;
                WidgetUtils.checkNotNull(event);
                host.upload(service, this.fromClient ? null : (ParcelableRecord) this.payload, event);
                host.flush();
                return;
            }
        }
    }
}
