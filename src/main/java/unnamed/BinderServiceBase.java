/*
 * Abstract binder service base that adds only a static VERSION constant, set to 0.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderServiceBase extends Binder implements ServiceInterface, IInterface {
    public static final int VERSION;

    static {
        VERSION = 0;
    }
}
