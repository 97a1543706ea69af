package unnamed;

import android.content.Intent;

import zennotec.launcher.jarvis.settings.ThemeCatalogActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;

/**
 * A tone group's entry points in the catalog (kind 0 the section's action, 1 its View all tile,
 * 2 its chip): each opens the tone themes screen on that group's tab.
 */
public final class ToneGroupClickHandler implements Runnable {
    public final ThemeCatalogActivity activity;
    public final int tone;
    public final int kind;

    public ToneGroupClickHandler(ThemeCatalogActivity activity, int tone, int kind) {
        this.activity = activity;
        this.tone = tone;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, ThemesActivity.class).putExtra("open_tone", tone));
    }
}
