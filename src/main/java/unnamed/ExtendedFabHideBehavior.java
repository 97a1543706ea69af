/*
 * Runs the hide animation of an ExtendedFloatingActionButton through the FabMotionStrategy
 * callbacks. Start cancels any animator still stored in the shared tracker, stores the new one and
 * keeps the button visible with E at 1; end clears the tracker, sets E to 0, and hides the button
 * only if no cancel came in between.
 */
package unnamed;

import android.animation.Animator;

import zennotec.launcher.jarvis.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ExtendedFabHideBehavior extends FabMotionStrategy
{
    /**
     * Set by onAnimationCancel and cleared on each start, so a cancelled hide leaves the button
     * visible.
     */
    public boolean cancelled;
    public final ExtendedFloatingActionButton fab;
    
    public ExtendedFabHideBehavior(final ExtendedFloatingActionButton fab, final SwipeDismissState swipeDismissState) {
        super(fab, swipeDismissState);
        this.fab = fab;
    }
    
    @Override
    public final int getMotionSpecResource() {
        return R.animator.mtrl_extended_fab_hide_motion_spec;
    }
    
    @Override
    public final void onAnimationCancel() {
        super.onAnimationCancel();
        this.cancelled = true;
    }
    
    @Override
    public final void onAnimationEnd() {
        this.tracker.value = null;
        this.fab.E = 0;
        if (!this.cancelled) {
            this.fab.setVisibility(8);
        }
    }
    
    @Override
    public final void onAnimationStart(final Animator animator) {
        final SwipeDismissState tracker = this.tracker;
        final Animator animator2 = (Animator)tracker.value;
        if (animator2 != null) {
            animator2.cancel();
        }
        tracker.value = animator;
        this.cancelled = false;
        final ExtendedFloatingActionButton fab = this.fab;
        fab.setVisibility(0);
        fab.E = 1;
    }
    
    @Override
    public final void performNow() {
        final ExtendedFloatingActionButton fab = this.fab;
        fab.setVisibility(8);
    }
    
    /**
     * True when the button is visible and E is 1, or when it is not visible and E is anything
     * other than 2.
     */
    @Override
    public final boolean shouldCancel() {
        final FabSizeProperty sizeProperty = ExtendedFloatingActionButton.T;
        final ExtendedFloatingActionButton fab = this.fab;
        if (fab.getVisibility() == 0) {
            return fab.E == 1;
        }
        return fab.E != 2;
    }
}
