/*
 * Binder interface for logging an origin-tagged event and reporting a version.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface IEventHandler extends IInterface {
    void logEvent(String origin, String name, Bundle params, long timestamp);

    int getVersion();
}
