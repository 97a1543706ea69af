/*
 * Routes a click on one of a widget row's two resize buttons to the row's holder, together with
 * the item it resizes; the listener keeps only the holder, item and kind it was built with.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.view.View;

/** A widget row's resize buttons: kind 0 cycles its width, kind 1 its height. */
public final class SpanResizeClickListener implements View.OnClickListener {
    public final WidgetAdapter$WidgetViewHolder holder;
    public final WidgetItem item;
    public final int kind;

    public SpanResizeClickListener(WidgetAdapter$WidgetViewHolder holder, WidgetItem item, int kind) {
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 takes the height path, so only 0 selects the width.
        if (kind == 0) {
            WidgetAdapter$WidgetViewHolder.dispatchSpanXClick(holder, item, view);
        } else {
            WidgetAdapter$WidgetViewHolder.dispatchSpanYClick(holder, item, view);
        }
    }
}
