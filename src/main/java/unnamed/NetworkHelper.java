/*
 * Returns the ConnectivityManager's active network, or null when none is active. A null manager
 * throws from the Kotlin null check.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public abstract class NetworkHelper {
    public static final Network getActiveNetwork(ConnectivityManager connectivityManager) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(connectivityManager, "<this>");
        Network activeNetwork = connectivityManager.getActiveNetwork();
        return activeNetwork;
    }
}
