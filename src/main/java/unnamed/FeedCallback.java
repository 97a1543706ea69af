package unnamed;

import zennotec.launcher.jarvis.settings.ThemeCatalogActivity;

/** The catalogue's retry (ThemeCatalogRunnable) hears the feed the same way as the first load. */
public final class FeedCallback extends CatalogFeedCallback {
    public FeedCallback(ThemeCatalogActivity activity) {
        super(activity);
    }
}
