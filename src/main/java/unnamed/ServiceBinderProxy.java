package unnamed;

import android.os.IBinder;

/** Proxy for a remote interface reached through the given binder. */
public final class ServiceBinderProxy extends BinderProxyBase {
    /**
     * All behaviour comes from BinderProxyBase; this class only supplies the type.
     */
    public ServiceBinderProxy(IBinder binder, String descriptor, int stubAsInterfaceTransactionId) {
        super(binder, descriptor, stubAsInterfaceTransactionId);
    }
}
