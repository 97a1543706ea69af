/*
 * ISecondaryService proxy that hands its binder, descriptor and code to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class SecondaryServiceProxy extends BinderProxyBase implements ISecondaryService {
    public SecondaryServiceProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
