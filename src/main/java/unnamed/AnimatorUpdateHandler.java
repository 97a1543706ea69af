/*
 * Updates views from a ValueAnimator, choosing the work by kind. Kind 0 writes the animated float
 * into one ring of a PulseRingsBackground. Any other kind turns the float into a cycling colour
 * for the preview badge of an UnreadNotificationBadge. target holds the view as a
 * KeyEvent.Callback and is cast per kind, so kind must match the target's class or the cast throws
 * ClassCastException. index is the ring slot for kind 0 and the colour count for other kinds.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import zennotec.launcher.jarvis.livebg.PulseRingsBackground;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {

    public final KeyEvent.Callback target;
    public final int index;
    public final int kind;

    public AnimatorUpdateHandler(KeyEvent.Callback target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float animatedValue;
        switch (this.kind) {
            case 0:
                PulseRingsBackground pulseRingsBackground = (PulseRingsBackground) this.target;
                // While the background is hidden, the animated value is not stored, so the ring
                // keeps its last progress.
                if (pulseRingsBackground.visible) {
                    pulseRingsBackground.ringProgress[this.index] = ((Float) animator.getAnimatedValue()).floatValue();
                    // The value is stored either way; throttleFrame only decides whether this
                    // update also triggers a redraw.
                    if (pulseRingsBackground.throttleFrame()) {
                        pulseRingsBackground.invalidate();
                        return;
                    }
                    return;
                }
                return;
            default:
                UnreadNotificationBadge unreadNotificationBadge = (UnreadNotificationBadge) this.target;
                animatedValue = ((Float) animator.getAnimatedValue()).floatValue();
                // Wrap the animated value into the badge colour cycle and blend towards the next colour
                int floor = ((((int) animatedValue) % this.index) + this.index) % this.index;
                // index is the modulus, so it must be nonzero (zero throws ArithmeticException)
                // and no larger than badgeColors.length. Example: with index 5, a value of 6.25
                // gives floor 1 and fraction 0.25, blending colors[1] with colors[2]. A value of
                // 9.5 gives floor 4, and the next colour wraps to colors[0].
                float fraction = animatedValue - (int) animatedValue;
                int[] colors = UnreadNotificationBadge.badgeColors;
                int color = ColorUtils.blend(fraction, colors[floor], colors[(floor + 1) % this.index]);
                if (unreadNotificationBadge.previewBadge != null) {

                    // Rebuilding the colour with Color.rgb drops its alpha channel, so the fill
                    // and the brightness checks below always use an opaque colour.
                    color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
                    Drawable background = unreadNotificationBadge.previewBadge.getBackground();
                    if (background instanceof BadgeRingDrawable) {
                        BadgeRingDrawable badgeBackground = (BadgeRingDrawable) background;
                        badgeBackground.setFillColor(color);

                        double perceivedBrightness = UnreadNotificationBadge.perceivedBrightness(color);

                        int strokeColor;
                        // Light fills get a fixed grey ring and dark fills a white ring. Fills in
                        // between get a ring of their own colour lightened towards white.
                        if (perceivedBrightness > 0.82d) {
                            strokeColor = Color.rgb(200, 205, 215);
                        } else if (perceivedBrightness < 0.45d) {
                            strokeColor = Color.WHITE;
                        } else {
                            // Mix the colour 40% towards white
                            float amount = Math.max(0.0f, Math.min(1.0f, 0.4f));
                            // Example: a red channel of 100 becomes (255 - 100) * 0.4 + 100 = 162,
                            // truncated to int; green and blue are handled the same way.
                            int red = (int) ((255 - Color.red(color)) * amount + (float) Color.red(color));
                            int green = (int) ((255 - Color.green(color)) * amount + (float) Color.green(color));
                            strokeColor = Color.rgb(red, green, (int) ((255 - Color.blue(color)) * amount + (float) Color.blue(color)));
                        }

                        badgeBackground.setRingColor(strokeColor);
                    }

                    // Runs even when the background is not a BadgeRingDrawable. Dark text goes on
                    // fills brighter than 0.62, and white text otherwise.
                    unreadNotificationBadge.previewBadge.setTextColor(UnreadNotificationBadge.perceivedBrightness(color) > 0.62d ? Color.rgb(20, 24, 32) : Color.WHITE);
                }
                return;
        }
    }
}
