/*
 * Marks the TouchFilterFrameLayout as long-pressed. When a listener is set, it passes that
 * listener's holder and view to dispatchNewClick, which switches the widget page into edit mode.
 */
package zennotec.launcher.jarvis.widgetpage;

import unnamed.LongPressListener;

public final class LongPressRunnable implements Runnable {
    public final TouchFilterFrameLayout frame;

    public LongPressRunnable(TouchFilterFrameLayout frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        TouchFilterFrameLayout frame = this.frame;
        frame.longPressed = true;
        LongPressListener listener = frame.longPressListener;
        if (listener != null) {
            LongPressTarget target = (LongPressTarget)listener;
            WidgetAdapter$WidgetViewHolder.dispatchNewClick(target.holder, target.view);
        }
    }
}
