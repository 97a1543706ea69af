/*
 * Accessibility delegate for a RecyclerView's item views that lets each item view carry its own
 * AccessibilityDelegateCompat. Every callback looks the host view up in delegates and forwards to
 * that delegate if one is stored, and otherwise to this.a or the superclass. Node info and actions
 * also involve the layout manager of the adapter's RecyclerView, but only while recyclerView.Q()
 * returns false and a layout manager is set.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.util.WeakHashMap;

public final class RecyclerAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final RecyclerAdapter adapter;
    /**
     * Keys are host views held weakly, so an entry disappears once its view is otherwise
     * unreferenced. Values are the per-view delegates.
     */
    public final WeakHashMap delegates = new WeakHashMap();

    public RecyclerAccessibilityDelegate(RecyclerAdapter recyclerView) {
        this.adapter = recyclerView;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegateCompat = (AccessibilityDelegateCompat) this.delegates.get(host);
        if (delegateCompat != null) {
            return delegateCompat.dispatchPopulateAccessibilityEvent(host, event);
        }
        return this.a.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final g0 getAccessibilityNodeProvider(View host) {
        AccessibilityDelegateCompat delegateCompat = (AccessibilityDelegateCompat) this.delegates.get(host);
        if (delegateCompat != null) {
            return delegateCompat.getAccessibilityNodeProvider(host);
        }
        return super.getAccessibilityNodeProvider(host);
    }

    @Override
    public final void c(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegateCompat = (AccessibilityDelegateCompat) this.delegates.get(host);
        if (delegateCompat != null) {
            delegateCompat.c(host, event);
        } else {
            super.c(host, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        RecyclerAdapter adapter = this.adapter;
        if (!adapter.recyclerView.Q() && adapter.recyclerView.getLayoutManager() != null) {
            // The layout manager fills the item's node info first. Then the per-view delegate, or
            // this.a with the wrapped info.a, adds to it.
            adapter.recyclerView.getLayoutManager().onInitializeAccessibilityNodeInfoForItem(host, info);
            AccessibilityDelegateCompat delegateCompat = (AccessibilityDelegateCompat) this.delegates.get(host);
            if (delegateCompat != null) {
                delegateCompat.onInitializeAccessibilityNodeInfo(host, info);
                return;
            } else {
                this.a.onInitializeAccessibilityNodeInfo(host, info.a);
                return;
            }
        }
        // Reached when recyclerView.Q() is true or no layout manager is set, so only this.a fills
        // the info.
        this.a.onInitializeAccessibilityNodeInfo(host, info.a);
    }

    @Override
    public final void e(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegateCompat = (AccessibilityDelegateCompat) this.delegates.get(host);
        if (delegateCompat != null) {
            delegateCompat.e(host, event);
        } else {
            super.e(host, event);
        }
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegateCompat = (AccessibilityDelegateCompat) this.delegates.get(host);
        if (delegateCompat != null) {
            return delegateCompat.onRequestSendAccessibilityEvent(host, child, event);
        }
        return this.a.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        RecyclerAdapter adapter = this.adapter;
        // In the same state as above, the action goes only to the superclass and never to the
        // layout manager.
        if (adapter.recyclerView.Q() || adapter.recyclerView.getLayoutManager() == null) {
            return super.performAccessibilityAction(host, action, args);
        }
        // The per-view delegate, or super when none is stored, gets the action first. The layout
        // manager handles it only if that returns false.
        AccessibilityDelegateCompat delegateCompat = (AccessibilityDelegateCompat) this.delegates.get(host);
        if (delegateCompat != null) {
            if (delegateCompat.performAccessibilityAction(host, action, args)) {
                return true;
            }
        } else if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        return adapter.recyclerView.getLayoutManager().performAccessibilityActionForItem(host, action, args);
    }

    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        AccessibilityDelegateCompat delegateCompat = (AccessibilityDelegateCompat) this.delegates.get(host);
        if (delegateCompat != null) {
            delegateCompat.sendAccessibilityEvent(host, eventType);
        } else {
            super.sendAccessibilityEvent(host, eventType);
        }
    }

    @Override
    public final void i(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegateCompat = (AccessibilityDelegateCompat) this.delegates.get(host);
        if (delegateCompat != null) {
            delegateCompat.i(host, event);
        } else {
            super.i(host, event);
        }
    }
}
