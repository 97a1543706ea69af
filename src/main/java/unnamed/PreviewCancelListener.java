package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.MainActivity;

/**
 * The cancel button of a preview bar on home: it restores what was there before the preview and
 * removes the bar. Kind 0 is the hero layout, 1 the home widget, 2 the reactor core and 3 the
 * status bar style.
 */
public final class PreviewCancelListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FrameLayout container;
    public final int kind;

    public PreviewCancelListener(MainActivity activity, FrameLayout container, int kind) {
        this.activity = activity;
        this.container = container;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                AppHelpers.commitLayoutPreview(activity);
                ActivityRefresher.refresh(activity);
                // The hero page is built anew in the restored layout.
                activity.pagerSelectionListener.onRefresh();
                break;
            case 1:
                DensityUtils.applyWidgetPreview(activity);
                ActivityRefresher.refreshWidgets(activity);
                break;
            case 2:
                LauncherHelpers.restoreReactorIcon(activity);
                LauncherHelpers.clearReactorPreview(activity);
                break;
            default:
                IconLoader2.restoreStatusBarStyle(activity);
                activity.updateStatusBarStyle();
                break;
        }
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
