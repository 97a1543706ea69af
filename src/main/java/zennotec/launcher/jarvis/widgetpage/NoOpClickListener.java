package zennotec.launcher.jarvis.widgetpage;

import android.view.View;

/** Swallows taps on the edit-mode click blocker, so they never reach the widget. */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        WidgetAdapter$WidgetViewHolder.dispatchNoOpClick(view);
    }
}
