/*
 * IPrimaryService proxy that hands its binder, descriptor and code to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class PrimaryServiceProxy extends BinderProxyBase implements IPrimaryService {
    public PrimaryServiceProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
