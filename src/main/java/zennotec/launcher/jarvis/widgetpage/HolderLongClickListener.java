package zennotec.launcher.jarvis.widgetpage;

import android.view.View;

/**
 * A widget row's long presses: kind 0 (the edit-mode click blocker) starts dragging the row,
 * kind 1 (the row itself) switches the page into edit mode.
 */
public final class HolderLongClickListener implements View.OnLongClickListener {
    public final WidgetAdapter$WidgetViewHolder holder;
    public final int kind;

    public HolderLongClickListener(WidgetAdapter$WidgetViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        if (kind == 0) {
            return WidgetAdapter$WidgetViewHolder.dispatchLongPress(holder, view);
        }
        return WidgetAdapter$WidgetViewHolder.dispatchDragLongPress(holder, view);
    }
}
