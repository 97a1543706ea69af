/*
 * Carries a widget holder and its root view, so that LongPressRunnable can hand both to
 * dispatchNewClick.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.view.View;

import unnamed.LongPressListener;

public final class LongPressTarget implements LongPressListener {
    public final WidgetAdapter$WidgetViewHolder holder;
    public final View view;

    public LongPressTarget(WidgetAdapter$WidgetViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }
}
