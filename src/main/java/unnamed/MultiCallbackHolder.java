/*
 * One object serves several callback roles, and each method casts target to the type it needs:
 * MenuHost, PoolHolder, Handler, BottomSheetBehavior or EventTransport. The closing flag is shared
 * but means something different in each role: a reentry guard for menu close and recycling, a
 * fallback answer for text checks, a gesture-inset switch for the sheet and a failed-init switch
 * for logging. Only the methods that match the target's actual type avoid ClassCastException.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class MultiCallbackHolder implements MenuPresenter2, MenuCallback2 {
    public boolean closing;
    public Object target;

    public MultiCallbackHolder() {
    }

    public MultiCallbackHolder(PoolHolder poolHolder, boolean z) {
        // The boolean becomes the closing flag, which handleKeyEvent returns as its fallback
        // answer.
        this(poolHolder);
        this.closing = z;
    }

    public MultiCallbackHolder(Object obj) {
        this.target = obj;
    }

    public final boolean isClosing() {
        return this.closing;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        // Reentry guard: a close triggered while this one is running returns at once.
        if (this.closing) {
            return;
        }
        this.closing = true;
        MenuHost menuHost = (MenuHost) this.target;
        ActionMenuView actionMenuView = menuHost.decorToolbar.toolbar.menuView;
        if (actionMenuView != null) {
            MenuViewPresenter presenter = actionMenuView.E;
            if (presenter != null) {
                // Hides the overflow menu and, if the action button popup is showing, dismisses
                // that too.
                presenter.hideOverflowMenu();
                SubMenuPopup popupHelper = presenter.actionButtonPopup;
                if (popupHelper != null && popupHelper.isShowing()) {
                    popupHelper.popup.dismiss();
                }
            }
        }
        menuHost.windowCallback.onPanelClosed(108, menuBuilder);
        // Cleared after the window callback is notified, so the next close runs again.
        this.closing = false;
    }

    public final boolean handleKeyEvent(CharSequence charSequence, int i) {
        // Requires non-null text and 0 <= i <= length; otherwise it throws
        // IllegalArgumentException.
        if (charSequence == null || i < 0 || charSequence.length() - i < 0) {
            throw new IllegalArgumentException();
        }
        PoolHolder poolHolder = (PoolHolder) this.target;
        if (poolHolder == null) {
            return isClosing();
        }
        // A result of 0 gives true, 1 gives false, and any other value falls back to the closing
        // flag.
        int state = poolHolder.checkDirection(charSequence, i);
        if (state == 0) {
            return true;
        }
        return state != 1 ? isClosing() : false;
    }

    public final synchronized void dispatchDismiss(ValueProvider valueProvider, boolean z) {
        // Recycle inline unless a recycle is already running or a deferred one is requested.
        if (!this.closing && !z) {
            // Holding the flag during recycle makes a nested dispatchDismiss from inside recycle
            // post to the handler instead of recursing.
            this.closing = true;
            valueProvider.recycle();
            this.closing = false;
        } else {
            ((Handler) this.target).obtainMessage(1, valueProvider).sendToTarget();
        }
    }

    @Override
    public final WindowInsetsCompat applyBottomSheetInsets(View view, WindowInsetsCompat insets, RelativePadding padding) {
        InsetsImpl impl = insets.impl;
        InsetValues systemBarInsets = impl.getInsets(7);
        InsetValues gestureInsets = impl.getInsets(32);
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
        bottomSheetBehavior.H = systemBarInsets.top;
        boolean isRtl = ScreenLockHelper.isRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (bottomSheetBehavior.z) {
            bottomSheetBehavior.G = insets.getBottom();
            paddingBottom = padding.bottom + bottomSheetBehavior.G;
        }
        boolean z = bottomSheetBehavior.A;
        int i = systemBarInsets.left;
        if (z) {
            // Left padding adds the left inset to the end padding in RTL and to the start padding
            // otherwise: LTR with start 16 and a left inset of 24 gives 40.
            paddingLeft = (isRtl ? padding.end : padding.start) + i;
        }
        boolean z2 = bottomSheetBehavior.B;
        int i2 = systemBarInsets.right;
        if (z2) {
            paddingRight = (isRtl ? padding.start : padding.end) + i2;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean z3 = false;
        if (bottomSheetBehavior.D && marginLayoutParams.leftMargin != i) {
            marginLayoutParams.leftMargin = i;
            z3 = true;
        }
        if (bottomSheetBehavior.E && marginLayoutParams.rightMargin != i2) {
            marginLayoutParams.rightMargin = i2;
            z3 = true;
        }
        boolean z4 = bottomSheetBehavior.F;
        int i3 = systemBarInsets.top;
        if (z4 && marginLayoutParams.topMargin != i3) {
            marginLayoutParams.topMargin = i3;
            z3 = true;
        }
        // Layout params are set only when a margin changed, which avoids a needless layout pass.
        if (z3) {
            view.setLayoutParams(marginLayoutParams);
        }
        // Padding is applied on every call, and the top padding is kept as it is.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        // Here the flag decides whether the bottom gesture inset is stored on the behavior.
        if (this.closing) {
            bottomSheetBehavior.x = gestureInsets.bottom;
        }
        if (bottomSheetBehavior.z || this.closing) {
            bottomSheetBehavior.T();
        }
        return insets;
    }

    public final void logBillingEvent(BillingLogRecord logRecord) {
        // Here the flag marks failed initialization, so nothing is scheduled.
        if (this.closing) {
            BillingLog.warn("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        // Any Throwable thrown while scheduling is only logged, so the caller never sees it.
        try {
            ((EventTransport) this.target).schedule(new TransportEvent(logRecord, EventPriority.DEFAULT, null), new ScheduleCallback(11));
        } catch (Throwable t) {
            BillingLog.warn("BillingLogger", "logging failed.");
        }
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        ((MenuHost) this.target).windowCallback.onMenuOpened(108, menuBuilder);
        // Returns true after the window callback is told the menu opened.
        return true;
    }
}
