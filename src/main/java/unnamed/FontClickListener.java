package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.FontsActivity;

/**
 * A font row of FontsActivity: a locked font opens the Prime page and stays unselected; any other
 * font is saved as "fontselected", which the app's typeface reads, and the list is redrawn.
 */
public final class FontClickListener implements View.OnClickListener {
    public final FontsActivity activity;
    public final boolean locked;
    public final FontEntry item;
    public final int kind;

    public FontClickListener(FontsActivity activity, boolean locked, FontEntry item, int kind) {
        this.activity = activity;
        this.locked = locked;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (locked) {
            ThemeUtils.openPrime(activity);
            return;
        }
        MyApplication.getPrefs(activity).edit().putString("fontselected", item.path).apply();
        activity.populateFontList();
    }
}
