/*
 * Click listener for the onboarding showcase overlay; both kind 0 and every other kind simply
 * dismiss the overlay, so kind does not change the behaviour.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

public final class JarvisShowcaseClickListener implements View.OnClickListener {

    public final int kind;
    public final JarvisShowcaseOverlay overlay;

    public JarvisShowcaseClickListener(JarvisShowcaseOverlay overlay, int kind) {
        this.kind = kind;
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                overlay.dismiss();
                return;
            default:
                overlay.dismiss();
                return;
        }
    }

}
