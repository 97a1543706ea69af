/*
 * Wraps one process-wide LocalBroadcastManager so the launcher's screens send and receive in-app
 * broadcasts through one shared object. getInstance builds it on the first call; get, forContext
 * and instanceFor all return that same instance. The send, register and unregister methods only
 * forward to the manager.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The launcher's in-process broadcasts (theme changes, app list updates, badge changes...): the
 * served LocalBroadcastManager under the names the code calls.
 */
public final class BroadcastHub {

    private static BroadcastHub instance;
    private final LocalBroadcastManager manager;

    private BroadcastHub(Context context) {
        // The application context is taken so this process-long singleton does not keep hold of
        // whichever activity or service asked first.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance; the context
     * passed on later calls is ignored.
     */
    public static synchronized BroadcastHub getInstance(Context context) {
        if (instance == null) instance = new BroadcastHub(context);
        return instance;
    }

    public static BroadcastHub get(Context context) { return getInstance(context); }

    public static BroadcastHub forContext(Context context) { return getInstance(context); }

    public static BroadcastHub instanceFor(Context context) { return getInstance(context); }

    public boolean sendBroadcast(Intent intent) { return manager.sendBroadcast(intent); }

    public boolean send(Intent intent) { return sendBroadcast(intent); }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) { manager.registerReceiver(receiver, filter); }

    public void register(BroadcastReceiver receiver, IntentFilter filter) { registerReceiver(receiver, filter); }

    public void unregisterReceiver(BroadcastReceiver receiver) { manager.unregisterReceiver(receiver); }

    public void unregister(BroadcastReceiver receiver) { unregisterReceiver(receiver); }
}
