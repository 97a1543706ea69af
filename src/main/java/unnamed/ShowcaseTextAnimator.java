package unnamed;

import android.widget.TextView;

import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

/**
 * Swaps the overlay's caption text with a fade out followed by a fade in.
 */
public final class ShowcaseTextAnimator implements Runnable {
    /**
     * Phase 0 fades the caption out. Any other phase sets the text and fades it back in.
     */
    public final int phase;
    /** Overlay whose caption is animated. */
    public final JarvisShowcaseOverlay overlay;
    public final int messageRes;

    public ShowcaseTextAnimator(JarvisShowcaseOverlay overlay, int messageRes, int phase) {
        this.phase = phase;
        this.overlay = overlay;
        this.messageRes = messageRes;
    }

    @Override public final void run() {
        switch (phase) {
            case 0: {
                // 0 = fade out, then swap text, then fade in.
                JarvisShowcaseOverlay overlay = this.overlay;
                // The text changes only in the end action, after the fade out finishes, so the
                // switch never shows at full alpha. The whole swap takes 320 ms + 320 ms.
                overlay.captionView.animate().alpha(0f).setDuration(320)
                        .withEndAction(new ShowcaseTextAnimator(overlay, messageRes, 1)).start();
                break;
            }
            default: {
                TextView t = this.overlay.captionView;
                t.setText(messageRes);
                t.animate().alpha(1f).setDuration(320).start();
                break;
            }
        }
    }
}
