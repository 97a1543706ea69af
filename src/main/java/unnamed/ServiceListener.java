package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.function.Consumer;

/**
 * SignalTracker's listeners: kind 0 hears signal strengths (through TelephonyCallback), kind 1 the
 * airplane and SIM broadcasts (owner a Context, manager the TelephonyManager), kind 2 the Wi-Fi
 * RSSI broadcasts (owner the SignalTracker, manager the ConnectivityManager).
 */
public final class ServiceListener implements Consumer {
    public final Object owner;
    public final int kind;
    public final Object manager;

    public ServiceListener(Object owner, int kind, Object manager) {
        this.owner = owner;
        this.kind = kind;
        this.manager = manager;
    }

    public final void onSignalStrengths(SignalStrength signalStrength) {
        SignalTracker.reportSignal((Context) owner, (TelephonyManager) manager, signalStrength);
    }

    @Override
    public final void accept(Object intent) {
        if (kind == 2) {
            ConnectivityManager cm = (ConnectivityManager) manager;
            NetworkCapabilities capabilities = null;
            try {
                Network network = cm.getActiveNetwork();
                if (network != null) capabilities = cm.getNetworkCapabilities(network);
            } catch (Exception ignored) {
            }
            ((SignalTracker) owner).reportWifiState(capabilities);
            return;
        }
        SignalTracker.reportTelephonyState((Context) owner, (TelephonyManager) manager);
    }
}
