/*
 * Watches either cellular state (kind 0) or the default network and Wi-Fi (any other kind), and
 * posts each reading to EventBus. start registers the platform listeners, stores them in manager,
 * callback and listener, and posts an initial reading. stop must run afterwards to unregister them
 * and clear those fields. The three fields are untyped slots whose contents depend on kind, and
 * stop casts them back to match.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * Tracks telephony state (kind 0) or Wi-Fi state (any other kind) and posts the
 * readings as events.
 */
public final class SignalTracker extends BaseTracker {

    /**
     * 0 selects telephony tracking; any other value selects network and Wi-Fi tracking.
     */
    public final int kind;

    /**
     * Kind 0 holds the TelephonyManager; other kinds hold the ConnectivityManager. It is null
     * before start and after stop.
     */
    public Object manager;
    /**
     * Kind 0 on API 31+ holds the registered TelephonyCallback. Other kinds hold the WifiManager
     * used as an RSSI fallback.
     */
    public Object callback;
    /**
     * Kind 0 below API 31 holds the LegacyPhoneListener. Other kinds hold the NetworkCallback, set
     * only after it registers successfully.
     */
    public Object listener;

    public SignalTracker(int kind) {
        this.kind = kind;
    }

    public static void reportSignal(Context context, TelephonyManager telephonyManager, SignalStrength signalStrength) {
        int level;
        try {
            // Clamped to 0..4, so a level of 6 becomes 4. A level of -1 marks a failed read.
            level = Math.max(0, Math.min(4, signalStrength.getLevel()));
        } catch (Exception ignored) {
            level = -1;
        }
        EventBus.post(new InsetsListener(level));
        // Each signal reading is followed by a full telephony-state event.
        reportTelephonyState(context, telephonyManager);
    }

    public static void reportTelephonyState(Context context, TelephonyManager telephonyManager) {
        boolean airplane = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        // Stays true if the SIM state cannot be read.
        boolean simReady = true;
        try {
            simReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception ignored) {
        }
        String operator = null;
        try {
            operator = telephonyManager.getNetworkOperatorName();
            // A blank network operator name falls back to the SIM operator name, and a blank
            // result becomes null.
            if (TextUtils.isEmpty(operator) || operator.trim().isEmpty()) {
                operator = telephonyManager.getSimOperatorName();
            }
            if (operator != null && operator.trim().isEmpty()) {
                operator = null;
            }
        } catch (Exception ignored) {
        }
        String generation = null;
        try {
            int networkType;
            // API 33+ accepts either phone-state permission, API 30–32 needs READ_PHONE_STATE, and
            // older versions query without a check. A missing permission yields -1, which matches
            // no case, so generation stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_BASIC_PHONE_STATE") == 0
                        || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                    networkType = telephonyManager.getDataNetworkType();
                } else
                {
                    networkType = -1;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                    networkType = telephonyManager.getDataNetworkType();
                } else
                {
                    networkType = -1;
                }
            } else
            {
                networkType = telephonyManager.getNetworkType();
            }
            // Unlisted network types leave generation null. For example, NETWORK_TYPE_IWLAN
            // reports "LTE" and NETWORK_TYPE_EDGE reports "E".
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_NR:
                    generation = "5G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    generation = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    generation = "4G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    generation = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    generation = "E";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    generation = "G";
                    break;
            }
        } catch (Exception ignored) {
        }
        // Posted even when every lookup failed, in which case operator and generation are null.
        EventBus.post(new PhoneStateEvent(airplane, simReady, operator, generation));
    }

    @Override
    public void start(Context context) {
        NetworkCapabilities capabilities;
        switch (kind) {
            case 0:
                // Devices without telephony get a NoTelephonyEvent, nothing is registered, and
                // manager stays null.
                if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    EventBus.post(new NoTelephonyEvent(3));
                    return;
                }
                TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
                if (telephonyManager == null) {
                    return;
                }
                manager = telephonyManager;
                // On API 28+ the current strength can be read at once, so a level is posted
                // without waiting for a callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        SignalStrength initialStrength = telephonyManager.getSignalStrength();
                        if (initialStrength != null) {
                            reportSignal(context, telephonyManager, initialStrength);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // API 31+ uses TelephonyCallback on the main executor; older versions use
                // PhoneStateListener. A failed registration leaves callback or listener null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        ServiceListener serviceListener = new ServiceListener(context, 0, telephonyManager);
                        TelephonyCallback signalCallback = new TelephonyCallback(serviceListener);
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), signalCallback);
                        callback = signalCallback;
                    } catch (Exception ignored) {
                    }
                } else
                {
                    LegacyPhoneListener phoneListener = new LegacyPhoneListener(context, telephonyManager);
                    try {
                        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                        listener = phoneListener;
                    } catch (Exception ignored) {
                    }
                }
                // Airplane-mode and SIM-state broadcasts are registered through the base class, so
                // super.stop in stop runs for this kind too.
                register(context, LocaleUtil.buildFilter(new String[]{"android.intent.action.AIRPLANE_MODE",
                        "android.intent.action.SIM_STATE_CHANGED"}), new ServiceListener(context, 1, telephonyManager));
                // The initial state is posted only after every listener is in place.
                reportTelephonyState(context, telephonyManager);
                return;
            default:
                ConnectivityManager manager = null;
                try {
                    manager = context.getSystemService(ConnectivityManager.class);
                } catch (Exception ignored) {
                }
                if (manager == null) {
                    return;
                }
                this.manager = manager;
                try {
                    // The WifiManager is stored in callback, and reportWifiState reads it for RSSI
                    // when the capabilities carry none.
                    callback = context.getSystemService(WifiManager.class);
                } catch (Exception ignored) {
                }
                NetworkCallback callback = new NetworkCallback(1, this);
                try {
                    // listener is set only if registration succeeds, so stop unregisters only what
                    // was actually registered.
                    manager.registerDefaultNetworkCallback(callback);
                    listener = callback;
                } catch (Exception ignored) {
                }
                // Below API 29, RSSI changes also arrive through the RSSI_CHANGED broadcast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    register(context, LocaleUtil.buildFilter(new String[]{WifiManager.RSSI_CHANGED_ACTION}), new ServiceListener(this, 2, manager));
                }
                capabilities = null;
                try {
                    Network network = manager.getActiveNetwork();
                    if (network != null) {
                        capabilities = manager.getNetworkCapabilities(network);
                    }
                } catch (Exception ignored) {
                }
                // Reports the currently active network. Null capabilities post a disconnected
                // event.
                reportWifiState(capabilities);
        }
    }

    public void reportWifiState(NetworkCapabilities capabilities) {
        // Only a Wi-Fi transport counts as connected; any other case posts level -1.
        boolean connected = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        int level = -1;
        if (connected) {
            int rssi = Integer.MIN_VALUE;
            // Integer.MIN_VALUE means no reading yet. On API 29+ the capabilities may supply the
            // strength; otherwise the WifiManager's connection info is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                rssi = capabilities.getSignalStrength();
            }
            WifiManager wifiManager = (WifiManager) callback;
            if (rssi == Integer.MIN_VALUE && wifiManager != null) {
                try {
                    int connectionRssi = wifiManager.getConnectionInfo().getRssi();
                    rssi = connectionRssi;
                } catch (Exception ignored) {
                }
            }
            // Connected without a usable RSSI (no reading, or -127) reports level 3.
            level = 3;
            if (rssi != Integer.MIN_VALUE && rssi != -127) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && wifiManager != null) {
                        int maxLevel = wifiManager.getMaxSignalLevel();
                        if (maxLevel > 0) {
                            int calculated = wifiManager.calculateSignalLevel(rssi);
                            // Scales the platform level into 0..3 with integer division: level 2
                            // of max 4 gives 6/4 = 1.
                            level = Math.max(0, Math.min(3, (calculated * 3) / maxLevel));
                        }
                    } else level = Math.max(0, Math.min(3, WifiManager.calculateSignalLevel(rssi, 4)));
                } catch (Exception ignored) {
                }
            }
        }
        // Posted in every case, with level -1 and false when not on Wi-Fi.
        EventBus.post(new ModeSwitchAction(level, connected));
    }


    @Override
    public void stop() {
        NetworkCallback network;
        ConnectivityManager connectivityManager;
        switch (kind) {
            case 0:
                // The base stop runs first for both kinds.
                super.stop();
                TelephonyManager telephonyManager = (TelephonyManager) manager;
                if (telephonyManager != null) {
                    // Unregisters with the same API-level split that start used to register.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        TelephonyCallback telephonyCallback = (TelephonyCallback) callback;
                        if (CallbackHelper.isRegistered(telephonyCallback)) {
                            try {
                                telephonyManager.unregisterTelephonyCallback(CallbackHelper.unwrap(telephonyCallback));
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        PhoneStateListener phoneStateListener = (LegacyPhoneListener) listener;
                        if (phoneStateListener != null) {
                            try {
                                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // The fields are cleared only inside this branch, because start sets none of
                    // them when there is no TelephonyManager.
                    callback = null;
                    listener = null;
                    manager = null;
                    return;
                }
                return;
            default:
                super.stop();
                network = (NetworkCallback) listener;
                if (network != null) {
                    connectivityManager = (ConnectivityManager) manager;
                    if (connectivityManager != null) {
                        try {
                            connectivityManager.unregisterNetworkCallback(network);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // All three slots are cleared even if unregistering failed, so a later start sets
                // them afresh.
                listener = null;
                manager = null;
                callback = null;
        }
    }
}
