/*
 * Binder proxy that passes its binder, string and int straight to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class BinderServiceProxy2 extends BinderProxyBase implements RemoteInterface {
    public BinderServiceProxy2(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
