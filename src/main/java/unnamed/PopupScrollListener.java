/*
 * Acts only on scroll state changes of a DropdownPopup's list.
 */
package unnamed;

import android.os.Handler;
import android.widget.AbsListView;

public final class PopupScrollListener implements AbsListView.OnScrollListener {
   public final DropdownPopup popup;

   public PopupScrollListener(DropdownPopup popup) {
      this.popup = popup;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      // On a touch scroll, unless the popup's input method mode is 2 or it has no content view,
      // the queued dismissRunnable is removed from the handler and run at once, so it runs now
      // rather than later as well.
      if (scrollState == 1) {
         DropdownPopup popup = this.popup;
         if (popup.popupWindow.getInputMethodMode() != 2 && popup.popupWindow.getContentView() != null) {
            Handler handler = popup.handler;
            DropdownRunnable runnable = popup.dismissRunnable;
            handler.removeCallbacks(runnable);
            runnable.run();
         }

      }
   }
}
