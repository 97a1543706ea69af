/*
 * Dismiss listener for a SpinnerPopupWindow that detaches a global layout listener from the anchor
 * view's ViewTreeObserver when the popup closes. This stops the layout callback from running after
 * the popup is gone. If the observer is null, nothing is removed.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupLayoutListener implements PopupWindow.OnDismissListener {
    public final SpinnerPopupWindow host;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PopupLayoutListener(SpinnerPopupWindow spinnerPopupWindow, GlobalLayoutHandler globalLayoutHandler) {
        this.host = spinnerPopupWindow;
        this.layoutListener = globalLayoutHandler;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = this.host.anchorView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
