package unnamed;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.HeroLayoutActivity;

/**
 * The hero layout cards: 0 picks the classic layout, 1 the new one, which needs Pro; without it
 * the Prime page opens and the layout stays as it was.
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
        MyApplication.getPrefs(activity).edit().putBoolean("hero_layout_new", layout == 1).apply();
        activity.rebuildCards();
    }
}
