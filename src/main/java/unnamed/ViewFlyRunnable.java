/*
 * Animates the source view so that the spot over the target's center is scaled onto the source's
 * own center while the source fades out over 350 ms, and hides the container at once.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.jarvis.utils.SwipeCatcher;

import com.nex3z.flowlayout.FlowLayout;

public final class ViewFlyRunnable implements Runnable {
    public final View source;
    public final View target;
    public final float scale;
    public final ViewGroup container;

    public ViewFlyRunnable(SwipeCatcher swipeCatcher, View view, float scale, FlowLayout flowLayout) {
        this.source = swipeCatcher;
        this.target = view;
        this.scale = scale;
        this.container = flowLayout;
    }

    @Override
    public final void run() {
        View view = this.source;
        // With the pivot at the top-left, a point x maps to x×scale + translationX, so
        // translationX = halfWidth − targetX×scale puts the target point at the source's center.
        // E.g. scale 2, half width 100 and targetX 150 give translation −200, and 150 maps to 100.
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        int[] targetLocation = new int[2];
        View target = this.target;
        target.getLocationOnScreen(targetLocation);
        int[] sourceLocation = new int[2];
        view.getLocationOnScreen(sourceLocation);
        // Target's center, relative to the source view's top-left corner
        float targetX = (target.getWidth() / 2.0f) + targetLocation[0] - sourceLocation[0];
        float targetY = (target.getHeight() / 2.0f) + targetLocation[1] - sourceLocation[1];
        float halfWidth = view.getWidth() / 2.0f;
        float halfHeight = view.getHeight() / 2.0f;
        float factor = this.scale;
        view.animate().scaleX(factor).scaleY(factor).translationX(halfWidth - (targetX * factor)).translationY(halfHeight - (targetY * factor)).alpha(0.0f).setDuration(350L).start();
        ViewGroup viewGroup = this.container;
        // When a container is given, it is hidden at once, without animation.
        if (viewGroup != null) {
            viewGroup.setAlpha(0.0f);
        }
    }
}
