package unnamed;

import android.content.Intent;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.SearchSoundSettingsActivity;

/**
 * The search page's switches: mode 0 saves show_new_apps, 1 recent_app_search_enabled and any
 * other value web_search_suggestions_enabled, the keys the search screens read back.
 */
public final class SearchToggleAction implements OnToggleListener {
    public final int mode;
    public final SearchSoundSettingsActivity activity;

    public SearchToggleAction(SearchSoundSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onToggled(boolean checked) {
        String key;
        switch (mode) {
            case 0:
                key = "show_new_apps";
                break;
            case 1:
                key = "recent_app_search_enabled";
                break;
            default:
                key = "web_search_suggestions_enabled";
                break;
        }
        MyApplication.getPrefs(activity).edit().putBoolean(key, checked).apply();
        // The open search panel shows or hides its new-apps or recent-apps row at once.
        if (mode == 0 || mode == 1) BroadcastHub.getInstance(activity).sendBroadcast(new Intent("RELOAD_RECENT_FRAGMENT"));
    }
}
