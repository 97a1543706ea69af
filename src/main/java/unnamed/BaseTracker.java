package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * A status bar source built on system broadcasts: start registers what register(Context) asks
 * for, each broadcast goes to its Consumer, stop unregisters them all.
 */
public abstract class BaseTracker implements Updater {
    public Context context;
    public final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    public void start(Context context) {
        this.context = context;
        register(context);
    }

    /** Registers this source's receivers; sources that override start do their own. */
    public void register(Context context) {
    }

    public final void register(Context context, IntentFilter filter, Consumer consumer) {
        registerFilter(context, filter, consumer);
    }

    /** Registers the consumer for the filter's broadcasts and returns the sticky broadcast, if any. */
    public final Intent registerFilter(Context context, IntentFilter filter, Consumer consumer) {
        this.context = context;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                consumer.accept(intent);
            }
        };
        Intent sticky = ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
        receivers.add(receiver);
        return sticky;
    }

    @Override
    public void stop() {
        for (BroadcastReceiver receiver : receivers) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
        receivers.clear();
    }
}
