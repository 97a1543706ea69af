/*
 * Static one-line helpers that forward their arguments to PopupWindow.setIsClippedToScreen and
 * PopupWindow.setEpicenterBounds.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static void setClippedToScreen(PopupWindow window, boolean value) {
        window.setIsClippedToScreen(value);
    }

    public static void setEpicenterBounds(PopupWindow window, Rect bounds) {
        window.setEpicenterBounds(bounds);
    }
}
