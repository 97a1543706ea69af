package unnamed;

import android.widget.PopupWindow;

/**
 * The tile menu's window closed (outside tap or back): the popup controller cleans up the rest
 * (scrim, auto-dismiss timer, its dismiss listener).
 */
public final class DismissListener implements PopupWindow.OnDismissListener {
    public final BillingController popup;

    public DismissListener(BillingController popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        popup.dismiss();
    }
}
