/*
 * Handles a click on a preview's action, with mode choosing which preview it serves. For a locked
 * preview, modes 0 and 1 open the billing page. Otherwise they clear that preview's saved
 * preference keys and empty and hide the container, and mode 1 also refreshes the status bar style
 * on MainActivity. Any other mode passes everything to ThemePreviewController.onApplyClick.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;

public final class PreviewClickListener implements View.OnClickListener {
    public final int mode;
    public final boolean locked;
    public final Activity activity;
    public final FrameLayout container;

    public PreviewClickListener(boolean z, Activity activity, FrameLayout frameLayout, int i) {
        this.mode = i;
        this.locked = z;
        this.activity = activity;
        this.container = frameLayout;
    }

    @Override
    public final void onClick(View view) {
        // Judging by the preference keys each removes, mode 0 serves the hero layout preview and
        // mode 1 the status bar preview.
        switch (this.mode) {
            case 0:
                boolean z = this.locked;
                Activity activity = this.activity;
                if (z) {
                    activity.startActivity(new Intent(activity, NewBillingPage.class));
                    return;
                }
                if (activity != null) {
                    // commit writes synchronously, so the keys are gone before the container is
                    // hidden.
                    MyApplication.getPrefs(activity).edit().remove("hero_layout_preview_active").remove("hero_layout_preview_saved").commit();
                }
                FrameLayout frameLayout = this.container;
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                    // 8 is View.GONE, so the hidden container takes no layout space.
                    frameLayout.setVisibility(8);
                    return;
                }
                return;
            case 1:
                Activity activity2 = this.activity;
                if (this.locked) {
                    activity2.startActivity(new Intent(activity2, NewBillingPage.class));
                    return;
                }
                if (activity2 != null) {
                    MyApplication.getPrefs(activity2).edit().remove("status_bar_preview_active").remove("status_bar_preview_saved_style").commit();
                }
                FrameLayout frameLayout2 = this.container;
                if (frameLayout2 != null) {
                    frameLayout2.removeAllViews();
                    frameLayout2.setVisibility(8);
                }
                // Only MainActivity gets the style refresh; other activities just hide the
                // preview.
                if (activity2 instanceof MainActivity) {
                    ((MainActivity) activity2).updateStatusBarStyle();
                    return;
                }
                return;
            default:
                ThemePreviewController.onApplyClick(this.locked, this.activity, this.container, view);
                return;
        }
    }
}
