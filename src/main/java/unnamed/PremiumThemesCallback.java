/*
 * Forwards the result of a premium theme feed to the activity's showThemes, whether the fetch
 * succeeds or fails.
 */
package unnamed;

import zennotec.launcher.jarvis.settings.PremiumThemesActivity;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.PremiumThemeFeed;

import java.util.Collections;
import java.util.List;

public final class PremiumThemesCallback implements PremiumThemeFeed.Callback {
    public final PremiumThemesActivity activity;

    public PremiumThemesCallback(PremiumThemesActivity activity) {
        this.activity = activity;
    }

    @Override // zennotec.launcher.jarvis.themes.PremiumThemeFeed.Callback
    public final void onThemes(List<JarvisTheme> themes) {
        this.activity.showThemes(themes);
    }

    @Override // zennotec.launcher.jarvis.themes.PremiumThemeFeed.Callback
    public final void onError() {
        // On error the cached feed list is shown, or an empty list when there is none, so the
        // activity gets a list rather than null.
        List<JarvisTheme> cached = PremiumThemeFeed.cached();
        List<JarvisTheme> themes = cached != null ? cached : Collections.emptyList();
        this.activity.showThemes(themes);
    }
}
