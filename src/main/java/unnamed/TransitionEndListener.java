/*
 * Completes a switch between two TextViews owned by a TransitionController. At the start, the
 * incoming view is made visible but fully transparent. At the end, which Animator also reports
 * after a cancel, the owner's state is set to the target and its pendingAnime is cleared. The
 * outgoing view is then hidden while keeping its layout space, and the incoming view is snapped to
 * full opacity and zero translation. Mode 1 also clears the owner's label, but only when there is
 * an outgoing view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class TransitionEndListener extends AnimatorListenerAdapter
{
  public final TransitionController owner;
  public final int targetState;
  public final TextView hiddenView;
  public final int mode;
  public final TextView shownView;

  public TransitionEndListener(TransitionController owner, int state, TextView hiddenView, int mode, TextView shownView)
  {
    this.owner = owner;
    this.targetState = state;
    this.hiddenView = hiddenView;
    this.mode = mode;
    this.shownView = shownView;
  }

  @Override
  public void onAnimationStart(Animator animation)
  {
    View view = this.shownView;
    if (view != null)
    {
      view.setVisibility(View.VISIBLE);
      view.setAlpha(0.0f);
    }
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    this.owner.state = this.targetState;
    this.owner.pendingAnime = null;
    View hiddenView = this.hiddenView;
    if (hiddenView != null)
    {
      hiddenView.setVisibility(View.INVISIBLE);
      if (this.mode == 1)
      {
        TextView labelView = this.owner.label;
        if (labelView != null)
        {
          labelView.setText(null);
        }
      }
    }
    View shownView = this.shownView;
    if (shownView != null)
    {
      shownView.setTranslationY(0.0f);
      shownView.setAlpha(1.0f);
    }
  }
}
