/*
 * Click handler for the theme preview screen, where the action code picks the response after
 * ThemeUtils.handleClick runs on the clicked view. Code 0 finishes the activity, and codes 1, 3
 * and 4 call onDownloadClicked. Code 2 applies with a null icon choice and true, and any other
 * code runs the premium try-on.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.themes.PremiumThemeLook;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;

import java.io.File;

public final class ThemePreviewClickListener implements View.OnClickListener {
    public final int action;
    public final ThemePreviewActivity activity;

    public ThemePreviewClickListener(ThemePreviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemePreviewActivity activity1 = activity;
        switch (action) {
            case 0 -> {
                int i = activity1.DEFAULT_INDEX;
                activity1.getClass();
                ThemeUtils.handleClick(v);
                activity1.finish();
            }
            case 1 -> {
                int i = activity1.DEFAULT_INDEX;
                activity1.getClass();
                ThemeUtils.handleClick(v);
                activity1.onDownloadClicked();
            }
            case 2 -> {
                int i = activity1.DEFAULT_INDEX;
                activity1.getClass();
                ThemeUtils.handleClick(v);
                activity1.applyWithIconChoice(null, true);
            }
            case 3 -> {
                int i = activity1.DEFAULT_INDEX;
                activity1.getClass();
                ThemeUtils.handleClick(v);
                activity1.onDownloadClicked();
            }
            case 4 -> {
                int i = activity1.DEFAULT_INDEX;
                activity1.getClass();
                ThemeUtils.handleClick(v);
                activity1.onDownloadClicked();
            }
            default -> {
                int i = activity1.DEFAULT_INDEX;
                activity1.getClass();
                ThemeUtils.handleClick(v);
                // Logs the try-on event before checking installation, so it is recorded whether
                // the preview or a download follows.
                AnalyticsLogger.logEvent(activity1.activity, "premium_theme_try_on", null);
                File dir = PremiumThemeLook.installedDir(activity1.activity, activity1.theme);
                if (dir.isDirectory()) {
                    // An installed theme directory starts the premium preview only while the
                    // activity is neither finishing nor destroyed. The try-on button is disabled
                    // first so it cannot be clicked again meanwhile.
                    if (!activity1.isFinishing() && !activity1.isDestroyed()) {
                        activity1.tryOnButton.setEnabled(false);
                        ThemePreviewController.startPremium(activity1, activity1.theme, dir);
                    }
                } else {
                    // When the theme is not installed, starts a download with a
                    // ThemeResultConsumer of code 1.
                    activity1.startDownload(new ThemeResultConsumer(1, activity1));
                }
            }
        }
    }
}
