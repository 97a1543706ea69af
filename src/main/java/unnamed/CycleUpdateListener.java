package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

/**
 * Blends the preview badge through UnreadNotificationBadge.badgeColors: the animated value runs
 * from 0 to count, each whole step one colour, the fraction between them blended.
 */
public final class CycleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final UnreadNotificationBadge screen;
    public final int count;
    public final int kind;
    public final ArgbEvaluator evaluator = new ArgbEvaluator();

    public CycleUpdateListener(UnreadNotificationBadge screen, int count, int kind) {
        this.screen = screen;
        this.count = count;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (screen.previewBadge == null || count <= 0) return;
        float value = (Float) animation.getAnimatedValue();
        int index = ((int) value) % count;
        float fraction = value - (int) value;
        int from = UnreadNotificationBadge.badgeColors[index];
        int to = UnreadNotificationBadge.badgeColors[(index + 1) % count];
        int color = (Integer) evaluator.evaluate(fraction, from, to);
        Drawable background = screen.previewBadge.getBackground();
        if (background instanceof BadgeRingDrawable) {
            ((BadgeRingDrawable) background).setFillColor(color);
            screen.previewBadge.setTextColor(IconLoader2.textColorFor(color));
        }
    }
}
