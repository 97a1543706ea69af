/*
 * Animation listener that shows or hides an AppCompatDelegateImpl's actionView around an
 * animation; mode picks the target: 0 is a DelegateCallback holding the delegate, 1 is the
 * delegate itself, and any other value is an AnimationHolder. Every end path detaches the listener
 * from currentAnimation and clears it, so the delegate no longer holds a finished animation.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class TransitionAction
    extends AnimationListenerAdapter {

  public final int mode;
  public final Object target;

  public TransitionAction(int mode, Object target) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void end() {
    // A target of the wrong type for the mode throws ClassCastException at the cast.
    Object target2 = target;
    switch (mode) {
      case 0:
        DelegateCallback object = (DelegateCallback) target2;
        // Setting full alpha at the end leaves the view opaque, whatever value the animation
        // stopped at.
        object.delegate.actionView.setAlpha(1.0f);
        AppCompatDelegateImpl delegate = object.delegate;
        delegate.currentAnimation.setListener(null);
        delegate.currentAnimation = null;
        break;
      case 1:
        AppCompatDelegateImpl object2 = (AppCompatDelegateImpl) target2;
        object2.actionView.setAlpha(1.0f);
        object2.currentAnimation.setListener(null);
        object2.currentAnimation = null;
        break;
      default:
        AnimationHolder holder = (AnimationHolder) target2;
        ((AppCompatDelegateImpl) holder.delegate).actionView.setVisibility(View.GONE);
        AppCompatDelegateImpl delegate2 = (AppCompatDelegateImpl) holder.delegate;
        PopupWindow popup = delegate2.popupWindow;
        // A popup host is dismissed; otherwise the action view's parent gets its insets reapplied.
        if (popup != null) {
          popup.dismiss();
        } else if (delegate2.actionView.getParent() instanceof View) {
          View parent = (View) delegate2.actionView.getParent();
          WeakHashMap variable = ViewTags.viewMap;
          WindowInsetsHelper2.requestApplyInsets(parent);
        }
        // The view is reset and the animation cleared before the parent container's insets are
        // requested again.
        delegate2.actionView.reset();
        delegate2.currentAnimation.setListener(null);
        delegate2.currentAnimation = null;
        ViewGroup parent2 = delegate2.parentContainer;
        WeakHashMap variable = ViewTags.viewMap;
        WindowInsetsHelper2.requestApplyInsets(parent2);
        break;
    }
  }

  @Override
  public void start() {
    Object target2 = target;
    // Mode 0 only makes the view visible, mode 1 also asks its parent to reapply insets, and other
    // modes do nothing at start.
    switch (mode) {
      case 0:
        ((DelegateCallback) target2).delegate.actionView.setVisibility(View.VISIBLE);
        break;
      case 1:
        AppCompatDelegateImpl object2 = (AppCompatDelegateImpl) target2;
        object2.actionView.setVisibility(View.VISIBLE);
        if (object2.actionView.getParent() instanceof View) {
          View parent = (View) object2.actionView.getParent();
          WeakHashMap variable = ViewTags.viewMap;
          WindowInsetsHelper2.requestApplyInsets(parent);
        }
        break;
    }
  }
}
