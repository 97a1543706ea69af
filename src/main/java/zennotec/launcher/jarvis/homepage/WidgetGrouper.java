package zennotec.launcher.jarvis.homepage;

import android.content.Context;

/** Groups the installed widget providers by their app for the widget picker (TaskRunnable2 kind 22). */
public final class WidgetGrouper {
    public final Context context;

    public WidgetGrouper(Context context) {
        this.context = context;
    }
}
