/*
 * Publishes per-app notification counts as badge entries. start registers a receiver for the
 * badges-changed broadcast and dispatches once right away, and stop unregisters that receiver.
 * dispatchBadges turns the shared counter into a sorted, read-only list posted on the event bus.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotificationBadgeManager implements Updater {

    public ConfigReceiver receiver;
    public Context context;

    @Override
    public final void start(Context context) {
        this.context = context;
        ConfigReceiver r = new ConfigReceiver(9, context);
        BroadcastHub.getInstance(context).registerReceiver(r, new IntentFilter("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED"));
        receiver = r;
        // Dispatching here gives listeners the current badges without waiting for the first
        // broadcast.
        dispatchBadges(context);
    }

    @Override
    public final void stop() {
        ConfigReceiver r = receiver;
        // A repeated stop, or stop before start, returns here; receiver is cleared first, so
        // unregistering happens once per start.
        if (r == null) return;
        receiver = null;
        try { BroadcastHub.getInstance(context).unregisterReceiver(r); } catch (Exception ignored) {}
        context = null;
    }

    public static void dispatchBadges(Context context) {
        String ownPkg = context.getPackageName();
        NotificationCounter counter = NotificationCounter.instance;
        Map<String, Integer> snapshot;
        // The counts are copied while holding the counter's monitor, so the loop below works on a
        // fixed snapshot.
        synchronized (counter) {
            snapshot = Collections.unmodifiableMap(new HashMap<String, Integer>(counter.counts));
        }
        ArrayList<BarIcon> list = new ArrayList<>(snapshot.size());
        for (Map.Entry<String, Integer> e : snapshot.entrySet()) {
            Integer countBoxed = e.getValue();
            String pkg = e.getKey();
            // Null, zero and negative counts are skipped, as is this app's own package: {mail=3,
            // own=2, chat=0} yields only mail.
            if (countBoxed == null || countBoxed <= 0) continue;
            if (pkg == null || pkg.equals(ownPkg)) continue;
            list.add(new BarIcon(pkg, countBoxed));
        }
        list.sort(new SortComparator(18));
        // An empty result is posted as the shared empty list rather than as a wrapper.
        List<BarIcon> immutable = list.isEmpty()
                ? Collections.emptyList()
                : Collections.unmodifiableList(list);
        EventBus.post(new ForwardingCallback(16, immutable));
    }
}
