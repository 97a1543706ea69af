/*
 * Same shape as the callback proxy but typed as RemoteServiceInterface, with all arguments passed
 * unchanged to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends BinderProxyBase implements RemoteServiceInterface {
    public RemoteServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
