package unnamed;

import android.view.ViewTreeObserver;

import zennotec.launcher.jarvis.hud.HudView;

/**
 * Runs just before a frame is drawn. For a HUD view: when the views it cuts out around have moved
 * or changed, it is redrawn. Kind 2: the keyboard's pending reveal runs once the keyboard is laid
 * out, and the listener removes itself.
 */
public final class PreDrawHandler implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object target;

    public PreDrawHandler(HudView view) {
        this.kind = 0;
        this.target = view;
    }

    public PreDrawHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 2:
                JarvisKeyboardController controller = (JarvisKeyboardController) this.target;
                controller.keyboardView.getViewTreeObserver().removeOnPreDrawListener(this);
                controller.preDrawListenerAdded = false;
                Runnable reveal = controller.pendingShow;
                controller.pendingShow = null;
                if (reveal != null) {
                    reveal.run();
                }
                return true;
            default:
                HudView view = (HudView) this.target;
                if (!view.obstacleHashValid || view.computeObstacleHash() != view.obstacleStateHash) {
                    view.invalidate();
                }
                return true;
        }
    }
}
