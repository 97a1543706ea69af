/*
 * Spacer rows have no content: bind ignores the item and only sets the row height from the screen
 * height.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ViewUtils;

class WidgetAdapter$SpacerViewHolder extends RecyclerView.ViewHolder {
    final WidgetAdapter this$0;

    public WidgetAdapter$SpacerViewHolder(WidgetAdapter adapter, View view) {
        super(view);
        this.this$0 = adapter;
    }

    public void bind(WidgetItem item) {
        android.view.ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
        // Ten percent of screen height: for example, a 2000 px screen gives 200 px, truncated to
        // int.
        params.height = (int) (ViewUtils.getScreenHeight(this.this$0.context) * 0.1d);
        this.itemView.setLayoutParams(params);
    }
}
