/*
 * Final proxy whose only constructor hands the remote binder, path and method number straight to
 * its base class.
 */
package unnamed;

import android.os.IBinder;

/**
 * Proxy for a service.
 */
public final class BinderServiceProxy
        extends BinderProxyBase {
    public BinderServiceProxy(IBinder remote, String path, int method)
    {
        super(remote, path, method);
    }
}
