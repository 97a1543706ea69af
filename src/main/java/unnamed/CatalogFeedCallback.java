package unnamed;

import java.util.List;

import zennotec.launcher.jarvis.settings.ThemeCatalogActivity;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.PremiumThemeFeed;

/**
 * The theme catalogue's premium feed: fresh themes replace the shown ones; a failed load marks the
 * catalogue offline (an offline hint shows only when nothing is cached). Either way the page is
 * rebuilt.
 */
public class CatalogFeedCallback implements PremiumThemeFeed.Callback {
    public final ThemeCatalogActivity activity;

    public CatalogFeedCallback(ThemeCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThemes(List<JarvisTheme> themes) {
        activity.premiumThemes = themes;
        activity.offline = false;
        activity.buildContent();
    }

    @Override
    public final void onError() {
        activity.offline = true;
        activity.buildContent();
    }
}
