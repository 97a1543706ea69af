package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The status bar's shared state. Sources post changes (ConfigWriter) from any thread; each is
 * applied on the main thread to a copy of the current state, and when the state changed every
 * visible bar (listeners) gets the new one. sources holds the running Updaters while any bar is
 * visible.
 */
public final class EventBus {
    public static volatile ItemState currentState = new ItemState();
    public static final ArrayList listeners = new ArrayList();
    public static List sources = Collections.emptyList();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static void post(ConfigWriter change) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply(change);
        } else {
            mainHandler.post(() -> apply(change));
        }
    }

    static void apply(ConfigWriter change) {
        ItemState next = copy(currentState);
        change.applyTo(next);
        if (next.equals(currentState)) return;
        currentState = next;
        for (Object listener : new ArrayList(listeners)) {
            ((StatusBarListener) listener).applyState(next);
        }
    }

    static ItemState copy(ItemState s) {
        ItemState c = new ItemState();
        c.active = s.active;
        c.dirty = s.dirty;
        c.locked = s.locked;
        c.pinned = s.pinned;
        c.hidden = s.hidden;
        c.visible = s.visible;
        c.title = s.title;
        c.subtitle = s.subtitle;
        c.order = s.order;
        c.position = s.position;
        c.level = s.level;
        c.timestamp = s.timestamp;
        c.items = s.items;
        c.metric = s.metric;
        c.enabled = s.enabled;
        c.expanded = s.expanded;
        c.selectedIndex = s.selectedIndex;
        return c;
    }
}
