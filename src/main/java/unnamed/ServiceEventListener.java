/*
 * Forwards each analytics event to a measurement service interface. When that remote call throws
 * RemoteException, it logs the failure as a warning through the service's measurement host instead
 * of propagating it.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceEventListener implements AnalyticsEventListener {
    public final AppMeasurementDynamiteService service;
    public final IMeasurementService listener;

    public ServiceEventListener(AppMeasurementDynamiteService appMeasurementDynamiteService, IMeasurementService iMeasurementService) {
        this.service = appMeasurementDynamiteService;
        this.listener = iMeasurementService;
    }

    @Override // unnamed.AnalyticsEventListener
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        try {
            this.listener.logEvent(origin, name, params, timestamp);
        } catch (RemoteException e) {
            // With no host the failure is dropped silently; otherwise the database holder is
            // initialized before its warning log is used.
            MeasurementHost measurementHost = this.service.a;
            if (measurementHost != null) {
                DatabaseHolder databaseHolder = measurementHost.databaseHolder;
                MeasurementHost.ensureInitialized(databaseHolder);
                databaseHolder.warning.log(e, "Event listener threw exception");
            }
        }
    }
}
