package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import zennotec.launcher.jarvis.R;

import java.util.List;

/**
 * Inset animation helpers that walk the view tree. A view takes part only if its tag holds a
 * WindowInsetsAnimator.
 */
public final class WindowInsetsAnimationUtil extends InsetsAnimationImpl {

    public static final SimpleInsetsCallback SIMPLE_CALLBACK = new SimpleInsetsCallback(0);

    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * The 1.1 control point makes the curve briefly exceed 1 before settling, which produces the
     * overshoot.
     */
    public static final PathInterpolator OVERSHOOT_INTERPOLATOR = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);

    public WindowInsetsAnimationUtil(
            final int dispatchMode,
            final Interpolator interpolator,
            final long durationMillis) {
        super(dispatchMode, interpolator, durationMillis);
    }


    /**
     * Unlike the other walks, this one visits the whole subtree, and every listener receives the
     * insets. Only the first listener on each path records a start position, because
     * partOfAnimation is true for its descendants. Passing true skips recording entirely.
     */
    public static void applyInsets(
            View view, WindowInsets windowInsets, boolean partOfAnimation) {
        WindowInsetsHolder listener = getAnimationState(view);
        if (listener != null) {
            listener.insets = windowInsets;
            if (!partOfAnimation) {
                View holderView = (View) listener.view;
                int[] location = (int[]) listener.location;
                holderView.getLocationOnScreen(location);
                partOfAnimation = true;
                // startTop is the on-screen y before the insets change, and applyTranslation
                // measures against it.
                listener.startTop = location[1];
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0, count = vg.getChildCount(); i < count; i++) {
                applyInsets(vg.getChildAt(i), windowInsets, partOfAnimation);
            }
        }
    }

    /**
     * Recursively visits the whole view hierarchy starting at <code>view</code> and dispatches the
     * animation to all listeners found.
     */
    public static void dispatchAnimation(View view, WindowInsetsCompat insets,
                                         List runningAnimations) {
        // The walk stops at the first listener on each branch, so nested listeners below it are
        // not dispatched to.
        WindowInsetsHolder listener = getAnimationState(view);
        if (listener != null) {
            listener.dispatch(insets, runningAnimations);
        } else {
            // If a view doesn't have a listener, recursively visit children until one of
            // them does
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0, count = vg.getChildCount(); i < count; i++) {
                    dispatchAnimation(vg.getChildAt(i), insets, runningAnimations);
                }
            }
        }
    }

    /**
     * Recursively visits the whole view hierarchy starting at <code>view</code> and updates the
     * translation of each listener's view from its position on screen.
     */
    public static void applyTranslation(View view,
                                        InsetsAnimationBounds bounds) {
        WindowInsetsHolder listener = getAnimationState(view);
        if (listener != null) {
            View holderView = (View) listener.view;
            int[] location = (int[]) listener.location;
            holderView.getLocationOnScreen(location);
            int top = location[1];

            // Example: startTop 800 and current top 500 give translationY 300, which draws the
            // view at its pre-change position.
            listener.translationY = listener.startTop - top;

            // Translate the view
            holderView.setTranslationY(listener.translationY);
        } else {
            // View doesn't have a listener; recursively visit children until one of them
            // does (and stop the recursion when we find an animation callback to dispatch
            // to)
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0, count = vg.getChildCount(); i < count; i++) {
                    applyTranslation(vg.getChildAt(i), bounds);
                }
            }
        }
    }

    /**
     * Reset the translation state of {@code view} and its view hierarchy.
     */
    public static void resetTranslation(View view) {
        // Only the listener's view is reset. Its descendants are not visited.
        WindowInsetsHolder listener = getAnimationState(view);
        if (listener != null) {
            ((View) listener.view).setTranslationY(0f);
        } else {
            // If a view doesn't have a listener, recursively clear the translation state
            // for children until one of them does.
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0, count = vg.getChildCount(); i < count; i++) {
                    resetTranslation(vg.getChildAt(i));
                }
            }
        }
    }

    public static WindowInsetsHolder getAnimationState(View view) {
        // A tag holding any other type yields null, so that view is treated as having no listener.
        Object listener = view.getTag(R.id.tag_window_insets_animation_callback);
        if (listener instanceof WindowInsetsAnimator) {
            return ((WindowInsetsAnimator) listener).listener;
        }
        return null;
    }

    public static WindowInsets applyWindowInsets(View v, WindowInsets insets) {
        // A view with an apply-insets listener tag gets the insets back unchanged
        if (v.getTag(R.id.tag_on_apply_window_listener) != null) {
            return insets;
        }

        return v.onApplyWindowInsets(insets);
    }
}
