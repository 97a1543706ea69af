/*
 * Animation helper for a container that clips its content to rounded corners. It builds an
 * animator that returns the view to unscaled, untranslated identity and computes a corner radius
 * that follows the display's rounded corners. Two dimension resources are read once at
 * construction. The corner radius is computed lazily on first request and cached for the object's
 * lifetime.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

import zennotec.launcher.jarvis.R;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.search.SearchBar;

public final class ExpandAnimationController extends BaseAnimationController {
    /**
     * Null until getRoundedCornerRadius first runs; later calls return this value without
     * measuring again.
     */
    public Integer cachedCornerRadius;
    public Rect endRect;
    public float progress;
    public Rect startRect;

    public final float minEdgeGap;
    public final float maxTranslationY;

    public ExpandAnimationController(ClippableRoundedCornerLayout clippableRoundedCornerLayout) {
        super(clippableRoundedCornerLayout);
        Resources resources = clippableRoundedCornerLayout.getResources();
        this.minEdgeGap = resources.getDimension(R.dimen.m3_back_progress_main_container_min_edge_gap);
        this.maxTranslationY = resources.getDimension(R.dimen.m3_back_progress_main_container_max_translation_y);
    }

    /**
     * The returned set is not started here; the caller decides when to run it.
     */
    public final AnimatorSet createExpandAnimator(SearchBar searchBar) {
        AnimatorSet animatorSet = new AnimatorSet();
        View view = this.b;
        // All four properties animate together to their identity values, undoing any scale or
        // shift applied earlier.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f), ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f), ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0.0f), ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0.0f));
        animatorSet.addListener(new AnimationEndListener2(12, searchBar));
        return animatorSet;
    }

    public final int getRoundedCornerRadius() {
        if (this.cachedCornerRadius == null) {
            int[] location = new int[2];
            View view = this.b;
            view.getLocationOnScreen(location);
            // Only the vertical screen position matters for the top-of-screen check below.
            int top = location[1];
            int radius = 0;
            // Only a view at the very top of the screen follows the display's rounded corners
            if (top == 0 && Build.VERSION.SDK_INT >= 31) {
                WindowInsets rootWindowInsets = view.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    // Indices 0 to 3 are the WindowInsets rounded-corner positions top-left,
                    // top-right, bottom-right and bottom-left. A corner the display lacks counts
                    // as 0.
                    RoundedCorner topLeft = rootWindowInsets.getRoundedCorner(0);
                    int topLeftRadius = topLeft != null ? topLeft.getRadius() : 0;
                    RoundedCorner topRight = rootWindowInsets.getRoundedCorner(1);
                    int topMax = Math.max(topLeftRadius, topRight != null ? topRight.getRadius() : 0);
                    RoundedCorner bottomLeft = rootWindowInsets.getRoundedCorner(3);
                    int bottomLeftRadius = bottomLeft != null ? bottomLeft.getRadius() : 0;
                    RoundedCorner bottomRight = rootWindowInsets.getRoundedCorner(2);
                    if (bottomRight != null) {
                        radius = bottomRight.getRadius();
                    }
                    // The result is the largest of the four radii. For example, corners of 40, 40,
                    // 32 and 32 give 40.
                    radius = Math.max(topMax, Math.max(bottomLeftRadius, radius));
                }
            }
            // Zero is cached too. A view first measured away from the top edge, or below API 31,
            // keeps 0 even if it later moves.
            this.cachedCornerRadius = radius;
        }
        return this.cachedCornerRadius;
    }
}
