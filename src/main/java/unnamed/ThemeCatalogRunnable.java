/*
 * Runs one theme catalog action, chosen by the code fixed at construction. Code 0 closes the
 * activity, 1 starts the theme studio, and 2 through 5 open the pixel, billing, premium and
 * synthwave pages. Any other code reloads the premium theme feed and rebuilds the screen.
 */
package unnamed;

import android.content.Intent;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.settings.PixelThemesActivity;
import zennotec.launcher.jarvis.settings.PremiumThemesActivity;
import zennotec.launcher.jarvis.settings.SynthwaveThemesActivity;
import zennotec.launcher.jarvis.settings.ThemeCatalogActivity;
import zennotec.launcher.jarvis.themes.PremiumThemeFeed;
import zennotec.launcher.jarvis.themes.studio.ThemeStudioController;

public final class ThemeCatalogRunnable implements Runnable {
    public final int action;
    public final ThemeCatalogActivity activity;

    public ThemeCatalogRunnable(ThemeCatalogActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ThemeCatalogActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                // The return-animation flag on HomeFragment is cleared before the studio starts.
                HomeFragment.pendingReturnAnim = false;
                ThemeStudioController.start(activity);
                return;
            }
            case 2: {
                activity.startActivity(new Intent(activity, PixelThemesActivity.class));
                return;
            }
            case 3: {
                activity.startActivity(new Intent(activity, NewBillingPage.class));
                return;
            }
            case 4: {
                activity.startActivity(new Intent(activity, PremiumThemesActivity.class));
                return;
            }
            case 5: {
                activity.startActivity(new Intent(activity, SynthwaveThemesActivity.class));
                return;
            }
            default: {
                // offline is reset before the feed load begins, and buildContent is called as soon
                // as load returns, whether or not FeedCallback has been called by then.
                activity.offline = false;
                PremiumThemeFeed.load(activity.feedLoader, "ThemeCatalog", new FeedCallback(activity));
                activity.buildContent();
                return;
            }
        }
    }
}
