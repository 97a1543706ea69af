/*
 * Each instance carries one action code and, for code 9, a target. run switches on the code and
 * changes static state held in HomeFragment, ThemeUtils, MyApplication and RecentSearchFragment.
 * Any code without its own case, including 5 and unlisted values, falls to the default branch.
 * That branch does not null-check recentAppsContainer, so that view must exist whenever it runs.
 */
package unnamed;

import android.appwidget.AppWidgetHost;
import android.util.Log;
import android.view.View;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Small posted steps: 1 the icon editor's save is no longer pending, 2 the hero core back to
 * rest, 3 the widget host listens again, 4 the hero page back to full size, 5 the recent apps
 * row hides, 9 the comms widget's notification card returns after a dismiss (target the widget).
 */
public final class DeferredAction implements Runnable {
    public final int action;
    public final Object target;

    /**
     * Leaves target null, which only code 9 cannot accept, because it dereferences the target.
     */
    public DeferredAction(final int action) {
        this(action, null);
    }

    public DeferredAction(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    public void run() {
        switch (this.action) {
            case 1:
                ThemeUtils.iconUpdatePending = false;
                break;
            case 2:
                final View jarvisIcon = HomeFragment.jarvisIcon;
                // Visibility, alpha and both scales go back to VISIBLE, 1 and 1, which undoes any
                // earlier animation left on the icon.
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
                    // Any Throwable from the widget host is logged as a warning, so a failure here
                    // does not escape run.
                    try {
                        listener.startListening();
                    } catch (Throwable t) {
                        Log.w("MyApplication", "widget host would not start listening", t);
                    }
                    break;
                }
                break;
            case 4:
                HomeFragment.animateHomeLayout(true, false, null);
                break;
            case 9: {
                CommsWidget comms = (CommsWidget) target;
                // The card is reset to no vertical offset and full opacity first. The refresh then
                // runs only if isAdded reports true.
                if (comms.cardView != null) {
                    comms.cardView.setTranslationY(0.0f);
                    comms.cardView.setAlpha(1.0f);
                }
                if (comms.isAdded()) {
                    comms.refreshContent();
                }
                break;
            }
            default:
                RecentSearchFragment.recentAppsContainer.setVisibility(View.GONE);
                break;
        }
    }
}
