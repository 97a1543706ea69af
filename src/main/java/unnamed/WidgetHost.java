package unnamed;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import zennotec.launcher.jarvis.widgetpage.WidgetView;

/**
 * The widget page's host (MyApplication.listener): the host views it makes are WidgetViews, which
 * hand a horizontal swipe over a widget to the home pager.
 */
public final class WidgetHost extends AppWidgetHost {

    public WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new WidgetView(context);
    }
}
