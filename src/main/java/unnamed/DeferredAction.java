package unnamed;

import android.appwidget.AppWidgetHost;
import android.util.Log;
import android.view.View;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.settings.EditIconActivity;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class DeferredAction implements Runnable {
    public final int action;

    public DeferredAction(final int action) {
        this.action = action;
    }

    public void run() {
        switch (this.action) {
            case 0:
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
            case 1:
                int[] iconIds = EditIconActivity.iconIds;
                GlobalFlags.pending = false;
                break;
            case 2:
                final View jarvisIcon = HomeFragment.jarvisIcon;
                if (jarvisIcon != null) {
                    HomeFragment.jarvisIcon.setVisibility(View.VISIBLE);
                    HomeFragment.jarvisIcon.setAlpha(1.0f);
                    HomeFragment.jarvisIcon.setScaleX(1.0f);
                    HomeFragment.jarvisIcon.setScaleY(1.0f);
                }
                final View pulseLayout = HomeFragment.pulseLayout;
                if (pulseLayout != null) {
                    pulseLayout.setScaleX(1.0f);
                    HomeFragment.pulseLayout.setScaleY(1.0f);
                    break;
                }
                break;
            case 3:
                final AppWidgetHost listener = MyApplication.listener;
                if (listener != null) {
                    try {
                        listener.startListening();
                    } catch (Throwable t) {
                        Log.w("MyApplication", "widget host would not start listening", t);
                    }
                    break;
                }
                break;
            case 4:
                NewsActivity.resetHomeScale();
                break;
            default:
                RecentSearchFragment.recentAppsContainer.setVisibility(View.GONE);
                break;
        }
    }
}
