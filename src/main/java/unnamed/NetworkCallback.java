/*
 * Forwards changes of the default network to SignalTracker.reportWifiState. New capabilities are
 * passed through as they arrive, and a lost network is reported as null.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** The default network's changes, reported as the status bar's Wi-Fi state by SignalTracker. */
public final class NetworkCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final SignalTracker tracker;

    public NetworkCallback(int kind, SignalTracker tracker) {
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        tracker.reportWifiState(capabilities);
    }

    @Override
    public void onLost(Network network) {
        // Passing null tells the tracker that no network is available.
        tracker.reportWifiState(null);
    }
}
