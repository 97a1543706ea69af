/*
 * Runnable that performs one of two actions on a dropdown popup, chosen by kind: kind 0 hides the
 * list selection and asks for a new layout, and any other kind shows the popup again under the
 * conditions below. Both actions do nothing when the popup has no list.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class DropdownRunnable implements Runnable {

    public final DropdownPopup mPopup;
    public final int kind;

    public DropdownRunnable(DropdownPopup popup, int kind) {
        this.kind = kind;
        mPopup = popup;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Hide the list selection
                DropDownListView lv = mPopup.mDropDownList;
                if (lv != null) {
                    lv.setListSelectionHidden(true);
                    lv.requestLayout();
                }
                break;
            }
            default: {
                // Show the popup again when the list has more items than it currently displays
                final DropdownPopup mPopup = this.mPopup;
                final View view = mPopup.mDropDownList;
                // Reshows only if the list is attached to a window, has more items than child
                // views, and has no more child views than maxExpandItems. For example, 20 items
                // with 5 children and maxExpandItems 8 reshows; with 8 children it does not.
                if (view != null && view.isAttachedToWindow()
                    && mPopup.mDropDownList.getCount() > mPopup.mDropDownList.getChildCount()
                            && mPopup.mDropDownList.getChildCount() <= mPopup.maxExpandItems) {
                // The input method mode is set before show() so the popup is shown again with that
                // mode.
                mPopup.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    mPopup.show();
                }
                break;
            }
        }
    }
}
