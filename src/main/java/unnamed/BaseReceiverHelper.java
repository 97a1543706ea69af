/*
 * Abstract base whose untyped slots first and second hold different things depending on the
 * constructor and methods a subclass uses. Examples are a BadgeReceiver with an l3, a Context with
 * an OverridesMap or Class, a CQ with an EffectSignal, a list of Slot objects, or two
 * SparseIntArrays. Each method casts the slots to the types it expects, so calling one on an
 * object filled for another role throws ClassCastException. Subclasses supply the intent filter,
 * item spans and lifecycle hooks.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.MenuItem;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseReceiverHelper implements ComponentFactory2 {
    public Object first;
    public Object second;

    public BaseReceiverHelper(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public BaseReceiverHelper(Context context) {
        this.first = context;
    }

    public BaseReceiverHelper(int count) {
        this.second = new ArrayList();
        for (int index = 0; index < count; index++) {
            ((ArrayList) this.second).add(new Slot());
        }
    }

    public BaseReceiverHelper() {
        this.first = new SparseIntArray();
        this.second = new SparseIntArray();
    }

    public BaseReceiverHelper(l3 delegate) {
        this.second = delegate;
    }

    /**
     * Float position of value within a range: value 75, start 50, range 100 gives 0.25. A range of
     * 0 yields Infinity or NaN instead of throwing.
     */
    public static float fraction(int value, int start, int range) {
        return (float) (value - start) / range;
    }

    public abstract int getFilterPriority();

    public abstract IntentFilter getIntentFilter();

    public abstract int getItemSpan(int position);

    public abstract void onChange();

    public abstract void onStop();

    public abstract void reset();

    public abstract void refresh();

    public abstract void release();

    public abstract void bind(StateInfo stateInfo);

    public abstract void onStart();

    /**
     * Unregisters and forgets the receiver in first, if any. The IllegalArgumentException Android
     * throws for an unregistered receiver is ignored.
     */
    public void clear() {
        BadgeReceiver badgeReceiver = (BadgeReceiver) this.first;
        if (badgeReceiver != null) {
            try {
                ((l3) this.second).v.unregisterReceiver(badgeReceiver);
            } catch (IllegalArgumentException unused) {
            }
            this.first = null;
        }
    }

    public void removeListener() {
        CQ operation = (CQ) this.first;
        // operation.b() runs only when this removal emptied operation.e; removing an absent
        // listener or one of several does nothing more.
        if (operation.e.remove((EffectSignal) this.second) && operation.e.isEmpty()) {
            operation.b();
        }
    }

    public void register() {
        // clear() runs first so no receiver is registered twice, and it leaves first null, so a
        // new BadgeReceiver is built each time. A filter with no actions leaves nothing
        // registered.
        clear();
        IntentFilter intentFilter = getIntentFilter();
        if (intentFilter.countActions() == 0) {
            return;
        }
        if (((BadgeReceiver) this.first) == null) {
            this.first = new BadgeReceiver(0, this);
        }
        ((l3) this.second).v.registerReceiver((BadgeReceiver) this.first, intentFilter);
    }

    /**
     * Returns one cached WrappedMenuItem per WrappableMenuItem, creating the map and wrapper on
     * first use; other items pass through unchanged.
     */
    public MenuItem wrapMenuItem(MenuItem menuItem) {
        if (!(menuItem instanceof WrappableMenuItem)) {
            return menuItem;
        }
        WrappableMenuItem wrappable = (WrappableMenuItem) menuItem;
        if (((OverridesMap) this.second) == null) {
            this.second = new OverridesMap();
        }
        MenuItem wrapped = (MenuItem) ((OverridesMap) this.second).get(wrappable);
        if (wrapped == null) {
            wrapped = new WrappedMenuItem((Context) this.first, wrappable);
            ((OverridesMap) this.second).put(wrappable, wrapped);
        }
        return wrapped;
    }

    @Override // unnamed.ComponentFactory2
    public FC create(BillingManager factory) {
        return new MediaUriLoader((Context) this.first, factory.getLoader(File.class, (Class) this.second), factory.getLoader(Uri.class, (Class) this.second), (Class) this.second);
    }

    public void clear2() {
        ((SparseIntArray) this.first).clear();
    }

    /**
     * Counts rows filled before position, wrapping when an item overflows, plus one if this item
     * doesn't fit what remains. Spans 2,2,1 with spanCount 3: item 1 wraps, leaving rowSpan 2,
     * item 2 fits, so the result is 1.
     */
    public int countWrappedRows(int position, int spanCount) {
        int itemSpan = getItemSpan(position);
        int rows = 0;
        int rowSpan = 0;
        for (int index = 0; index < position; index++) {
            int span = getItemSpan(index);
            rowSpan += span;
            if (rowSpan == spanCount) {
                rows++;
                rowSpan = 0;
            } else if (rowSpan > spanCount) {
                rows++;
                rowSpan = span;
            }
        }
        return rowSpan + itemSpan > spanCount ? rows + 1 : rows;
    }

    /**
     * True when dN.c(operation.c.Q) equals operation.a, or when neither is 2.
     */
    public boolean isVisibilityUnchanged() {
        CQ operation = (CQ) this.first;
        int c = dN.c(operation.c.Q);
        int finalState = operation.a;
        return c == finalState || !(c == 2 || finalState == 2);
    }

    /**
     * Column offset within the item's row, using the same wrapping walk. A full-width item, or one
     * that must wrap, gets 0. Spans 2,2,1 with spanCount 3: position 2 gets 2, and position 1 gets
     * 0.
     */
    public int getWrapOffset(int position, int spanCount) {
        int itemSpan = getItemSpan(position);
        if (itemSpan == spanCount) {
            return 0;
        }
        int rowSpan = 0;
        for (int index = 0; index < position; index++) {
            int span = getItemSpan(index);
            rowSpan += span;
            if (rowSpan == spanCount) {
                rowSpan = 0;
            } else if (rowSpan > spanCount) {
                rowSpan = span;
            }
        }
        return (itemSpan + rowSpan <= spanCount) ? rowSpan : 0;
    }
}
