package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.HeroLayoutActivity;

/**
 * The hero layout cards: 0 picks the classic layout, 1 the new one, which needs Pro; without it
 * the Prime page opens and the layout stays as it was. A pick is tried on at home: the layout
 * before it is saved and home shows the picked one with the preview bar (Apply keeps it, Cancel
 * restores).
 */
public final class CardClickListener implements Runnable {
    public final HeroLayoutActivity activity;
    public final int layout;

    public CardClickListener(HeroLayoutActivity activity, int layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (layout == 1 && !NotificationFlags.isPro(activity)) {
            ParcelWriter.showPrime(activity);
            return;
        }
        SharedPreferences prefs = MyApplication.getPrefs(activity);
        AppHelpers.initialized = true;
        // The layout is saved only when no preview is active yet, so repeated picks keep the
        // layout from before the first one.
        if (!AppHelpers.isLayoutPreviewActive(activity)) {
            prefs.edit()
                    .putBoolean("hero_layout_preview_active", true)
                    .putBoolean("hero_layout_preview_saved", AppCategoryUtils.isNewLayout(activity))
                    .commit();
        }
        prefs.edit().putBoolean("hero_compact_layout", layout == 1).commit();
        activity.rebuildCards();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
