/*
 * Decides the apply tap on the widget preview by the locked flag set at construction. Only an
 * unlocked tap changes the widget, preview flags, saved preview keys or the container.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;

/**
 * The apply button of the home widget preview bar: a locked widget opens the paywall and changes
 * nothing; otherwise the previewed widget is kept and the preview ends.
 */
public final class WidgetPreviewClickListener implements View.OnClickListener {
    public final boolean locked;
    public final MainActivity activity;
    public final FrameLayout container;
    public final String candidate;
    public final int kind;

    public WidgetPreviewClickListener(boolean locked, MainActivity activity, FrameLayout container, String candidate, int kind) {
        this.locked = locked;
        this.activity = activity;
        this.container = container;
        this.candidate = candidate;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // This returns before any state is touched, so the preview stays active and the user can
        // still apply or leave it after the paywall.
        if (locked) {
            activity.startActivity(new Intent(activity, NewBillingPage.class));
            return;
        }
        // The candidate is applied first, and then the in-memory flag and the three saved preview
        // keys are cleared, so the preview does not come back on a later start.
        NotificationFlags.applyWidgetPreview(activity, candidate);
        DensityUtils.previewActive = false;
        // commit writes the keys synchronously, so they are gone before the widgets are refreshed
        // below.
        MyApplication.getPrefs(activity).edit()
                .remove("home_widget_preview_active")
                .remove("home_widget_preview_saved")
                .remove("home_widget_preview_candidate")
                .commit();
        // A null container is skipped; otherwise the preview views are dropped and the bar is
        // hidden.
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        ActivityRefresher.refreshWidgets(activity);
    }
}
