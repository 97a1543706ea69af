/*
 * Binder proxy with no behaviour of its own, typed as RemoteCallbackInterface; the binder, string
 * and int go straight to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteCallbackProxy extends BinderProxyBase implements RemoteCallbackInterface {
    public RemoteCallbackProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
