/*
 * step selects the action. 0 advances the countdown. 1 fades the caption out, slides the content
 * in and starts typing the title. 2 reveals the continue area, starts a countdown of 5 and drains
 * a line. 3 clears the title visuals, resets the device renderer's motion and schedules the steps
 * again. Any other value removes the overlay and fires the dismiss callback.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

/** Runs one of the showcase overlay's scheduled steps, picked by {@code step}. */
public final class ShowcaseStep implements Runnable {

    public final int step;
    public final JarvisShowcaseOverlay overlay;

    public ShowcaseStep(JarvisShowcaseOverlay overlay, int i) {
        this.step = i;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0: {
                long[] stepDelays = JarvisShowcaseOverlay.STEP_DELAYS_MS;
                this.overlay.tickCountdown();
                return;
            }
            case 1: {
                JarvisShowcaseOverlay overlay = this.overlay;
                overlay.captionView.animate().alpha(0.0f).setDuration(320L).start();
                View content = this.overlay.contentLayout;
                content.setAlpha(0.0f);
                // The content starts 14 dp low and invisible, then rises into place while fading
                // in over 420 ms, overlapping the 320 ms caption fade-out.
                content.setTranslationY(this.overlay.dp(14.0f));
                content.animate().alpha(1.0f).translationY(0.0f).setDuration(420L).start();
                this.overlay.typeCaption(0, this.overlay.getResources().getString(R.string.showcase_title));
                return;
            }
            case 2: {
                View content = this.overlay.continueLayout;
                content.setAlpha(0.0f);
                content.setTranslationY(this.overlay.dp(16.0f));
                content.animate().alpha(1.0f).translationY(0.0f).setDuration(520L).start();
                // The countdown starts at 5, and the continue line drains from full width to zero
                // over 5000 ms at a linear rate; tickCountdown runs right away for the first tick.
                this.overlay.countdown = 5;
                View line = this.overlay.continueLine;
                line.setScaleX(1.0f);
                line.animate().scaleX(0.0f).setDuration(5000L).setInterpolator(new LinearInterpolator()).start();
                this.overlay.tickCountdown();
                return;
            }
            case 3: {
                JarvisShowcaseOverlay overlay = this.overlay;
                overlay.titleView.setText("");
                overlay.taglineView.setAlpha(0.0f);
                overlay.accentLine.setScaleX(0.0f);
                // Restart the renderer's animation state
                ShowcaseRenderer renderer = this.overlay.deviceView.parts;
                // The fields are reset in one block under the renderer's lock: firstFrameTime
                // becomes the current time, and the sway positions and velocities go back to zero.
                synchronized (renderer) {
                    renderer.firstFrameTime = System.currentTimeMillis();
                    renderer.flashStarted = false;
                    renderer.flashStartTime = -1L;
                    renderer.swayY = 0.0f;
                    renderer.swayX = 0.0f;
                    renderer.swayVelocityY = 0.0f;
                    renderer.swayVelocityX = 0.0f;
                }
                // Steps are scheduled only after the reset, so the next steps find cleared views
                // and renderer state.
                this.overlay.scheduleSteps();
                return;
            }
            default: {
                // Detach the overlay and run the pending dismiss callback once.
                long[] stepDelays = JarvisShowcaseOverlay.STEP_DELAYS_MS;
                JarvisShowcaseOverlay overlay = this.overlay;
                // Clearing every pending message on the overlay's handler keeps scheduled steps
                // from running once the overlay is detached.
                overlay.handler.removeCallbacksAndMessages(null);
                ViewGroup parent = (ViewGroup) overlay.getParent();
                if (parent != null) {
                    parent.removeView(overlay);
                }
                Runnable runnable = JarvisShowcaseOverlay.onDismissed;
                // The static field is cleared before the callback runs, so a later dismissal finds
                // null and the callback cannot run twice, even if it starts another dismissal.
                JarvisShowcaseOverlay.onDismissed = null;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
        }
    }
}
