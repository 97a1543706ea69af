/*
 * One listener class does two jobs, chosen by mode. In mode 0, each repeat of the animation moves
 * the owning StateAnimator to its next frame. In mode 1, the end of the animation finishes the
 * owner's transition and then tells its finish listener. Any other mode only runs the adapter's
 * default behaviour.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationListener extends AnimatorListenerAdapter {
  public final StateAnimator owner;

  public AnimationListener(StateAnimator animator, int mode) {
    super();
    this.mode = mode;
    this.owner = animator;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    switch (this.mode) {
      case 1:
        super.onAnimationEnd(animation);
        StateAnimator stateAnimator = this.owner;
        // The transition is finished first, so the finish listener is called only after
        // finishTransition has run.
        stateAnimator.finishTransition();
        FinishListener finishListener = stateAnimator.finishListener;
        if (finishListener != null) {
          finishListener.onFinished((LoadingIndicatorDrawable) stateAnimator.drawable);
        }
        break;
      default:
        super.onAnimationEnd(animation);
    }

  }

  @Override
  public void onAnimationRepeat(Animator animation) {
    switch (this.mode) {
      case 0:
        super.onAnimationRepeat(animation);
        StateAnimator stateAnimator = this.owner;
        // The frame index wraps around the frame count. For example, with 3 frames an index of 2
        // becomes 0. The owner is then flagged dirty after the change.
        stateAnimator.frameIndex = (stateAnimator.frameIndex + 1) % stateAnimator.config.frames.length;
        stateAnimator.dirty = true;
        break;
      default:
        super.onAnimationRepeat(animation);
    }

  }

   /**
    * Selects the behaviour: 0 advances frames on repeat, 1 handles the end. Other values do
    * nothing beyond the adapter.
    */
   public final int mode;
}
