/*
 * Binder proxy passing its binder, preference key and profile straight to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class ParcelableBinderProxy extends BinderProxyBase implements RemoteServiceInterface {
    public ParcelableBinderProxy(IBinder binder, String prefKey, int profile) {
        super(binder, prefKey, profile);
    }
}
