/*
 * Forwards data-set change and invalidation events to one target object, with kind choosing how
 * the target is cast and told. Kind 0 is a cursor list adapter: its dataValid flag is updated
 * before it notifies its own observers. Kind 1 is a dropdown popup, which is re-shown on change
 * and dismissed on invalidation. Kind 2 is a TabLayout, and any other kind is a ViewPager; for
 * both, change and invalidation run the same refresh call.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class AdapterObserver extends DataSetObserver

{
    /**
     * Fixed at construction and must match the runtime type of target, or the cast in either
     * callback throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public AdapterObserver(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public final void onChanged() {
        switch (this.kind) {
            default:
                ((ViewPager)this.target).e();
                return;
            case 2:
                ((TabLayout)this.target).h();
                return;
            case 1:
                final DropdownPopup dropdownPopup = (DropdownPopup)this.target;
                // Only a popup that is already open is re-shown, so a data change never opens a
                // closed popup.
                if (dropdownPopup.popup.isShowing()) {
                    dropdownPopup.show();
                    return;
                }
                return;
            case 0:
                final CursorListAdapter adapter = (CursorListAdapter)this.target;
                // The flag is set before the notify call so that listeners reading the adapter
                // during notification see it as valid.
                adapter.dataValid = true;
                adapter.notifyDataSetChanged();
        }
    }

    public final void onInvalidated() {
        switch (this.kind) {
            default:
                ((ViewPager)this.target).e();
                return;
            case 2:
                ((TabLayout)this.target).h();
                return;
            case 1:
                ((DropdownPopup)this.target).dismiss();
                return;
            case 0:
                final CursorListAdapter adapter = (CursorListAdapter)this.target;
                adapter.dataValid = false;
                adapter.notifyDataSetInvalidated();
        }
    }
}
