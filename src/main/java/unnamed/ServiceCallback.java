/*
 * Binder interface with four one-way notifications for completion, error, readiness and update,
 * each carrying its data in a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface ServiceCallback extends IInterface {
    void notifyComplete(Bundle bundle);

    void notifyError(Bundle bundle);

    void notifyReady(Bundle bundle);

    void notifyUpdate(Bundle bundle);
}
