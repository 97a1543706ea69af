/*
 * Caps the lifecycle of the fragments a FragmentStateAdapter holds behind a ViewPager2: the
 * fragment for the current item may reach RESUMED and every other added fragment is held at
 * STARTED. updateFragmentMaxLifecycle sets those limits in one PagerTransaction, executes it, then
 * runs the collected callback lists in reverse. primaryItemId remembers the last primary item so
 * repeat calls do nothing unless forced.
 */
package unnamed;

import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FragmentMaxLifecycleEnforcer
{
    public final androidx.viewpager2.adapter.FragmentStateAdapter adapter;
    public PagerDataObserver dataObserver;
    public PagerScrollListener scrollListener;
    public PageChangeDispatcher pageChangeCallback;
    public ViewPager2 viewPager;
    /**
     * Starts at -1 and changes only once an added fragment for the current item is found.
     */
    public long primaryItemId;
    
    public FragmentMaxLifecycleEnforcer(final androidx.viewpager2.adapter.FragmentStateAdapter adapter) {
        this.adapter = adapter;
        this.primaryItemId = -1L;
    }
    
    /**
     * Only a direct ViewPager2 parent is accepted; any other parent, or none, throws
     * IllegalStateException.
     */
    public static ViewPager2 getViewPager(final RecyclerView recyclerView) {
        final ViewParent parent = recyclerView.getParent();
        if (parent instanceof ViewPager2) {
            return (ViewPager2)parent;
        }
        throw new IllegalStateException("Expected ViewPager2 instance. Got: " + parent);
    }
    
    /**
     * Every early return leaves primaryItemId as it was, so a later call retries; it stops on
     * saved state, a scroll in progress, no fragments or items, a current item past the count, or
     * a current fragment that is missing or not added.
     */
    public final void updateFragmentMaxLifecycle(final boolean force) {
        final androidx.viewpager2.adapter.FragmentStateAdapter adapter = this.adapter;
        if (adapter.b.isStateSaved()) {
            return;
        }
        if (this.viewPager.getScrollState() != 0) {
            return;
        }
        final LongKeyedArray fragments = adapter.c;
        if (fragments.size() == 0) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            return;
        }
        final int currentItem = this.viewPager.getCurrentItem();
        if (currentItem >= adapter.getItemCount()) {
            return;
        }
        final long itemId = adapter.getItemId(currentItem);
        // Example: with primaryItemId 5 and the pager still showing id 5, force false stops here
        // while force true reapplies every limit.
        if (itemId == this.primaryItemId && !force) {
            return;
        }
        final BaseFragment baseFragment = (BaseFragment)fragments.get(itemId);
        if (baseFragment == null) {
            return;
        }
        if (!baseFragment.isAdded()) {
            return;
        }
        this.primaryItemId = itemId;
        final PagerFragmentManager fragmentManager = adapter.b;
        fragmentManager.getClass();
        final PagerTransaction transaction = new PagerTransaction(fragmentManager);
        final ArrayList<List> list = new ArrayList<>();
        BaseFragment lastFrag = null;
        // Fragments not added are skipped; the primary is set aside so its RESUMED limit is queued
        // after all STARTED ones.
        for (int i = 0; i < fragments.size(); ++i) {
            final long itemKey = fragments.keyAt(i);
            final BaseFragment baseFragment2 = (BaseFragment)fragments.valueAt(i);
            if (baseFragment2.isAdded()) {
                if (itemKey != this.primaryItemId) {
                    transaction.setMaxLifecycle(baseFragment2, LifecycleState.STARTED);
                    final SwipeDismissState dispatcher = adapter.g;
                    dispatcher.getClass();
                    final ArrayList<Object> list2 = new ArrayList<>();
                    final Iterator iterator = ((CopyOnWriteArrayList)dispatcher.value).iterator();
                    while (iterator.hasNext()) {
                        Easing.checkCallback(iterator.next());
                        throw null;
                    }
                    list.add(list2);
                }
                else {
                    lastFrag = baseFragment2;
                }
                final boolean isPrimary = itemKey == this.primaryItemId;
                // Updated for every added fragment, so the old primary loses the flag in the same
                // pass that gives it to the new one.
                if (baseFragment2.primaryItem != isPrimary) {
                    baseFragment2.primaryItem = isPrimary;
                }
            }
        }
        if (lastFrag != null) {
            transaction.setMaxLifecycle(lastFrag, LifecycleState.RESUMED);
            final SwipeDismissState dispatcher2 = adapter.g;
            dispatcher2.getClass();
            final ArrayList<Object> list3 = new ArrayList<>();
            final Iterator iterator2 = ((CopyOnWriteArrayList)dispatcher2.value).iterator();
            while (iterator2.hasNext()) {
                Easing.checkCallback(iterator2.next());
                throw null;
            }
            list.add(list3);
        }
        if (transaction.ops.isEmpty()) {
            return;
        }
        if (transaction.addedToBackStack) {
            throw new IllegalStateException("This transaction is already being added to the back stack");
        }
        // Back stack use is switched off before the manager executes the transaction, and the
        // callback lists run only after it.
        transaction.allowAddToBackStack = false;
        transaction.manager.executeTransaction(transaction, false);
        // Reversed so the primary's list, added last, runs first.
        Collections.reverse(list);
        final Iterator iterator3 = list.iterator();
        while (iterator3.hasNext()) {
            adapter.g.getClass();
            SwipeDismissState.runCallbacks((List)iterator3.next());
        }
    }
}
