/*
 * A Binder interface with one method that receives a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
    void handleBundle(Bundle bundle);
}
