/*
 * Runs one of several animation actions, chosen by kind, on the two objects it was built with.
 * When the animation ends or starts, first and second are cast to the types that kind expects, and
 * an object of the wrong type throws ClassCastException at that moment. Only kind 4 acts on start:
 * it shows an overlay drawable that its end action then clears.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.circularreveal.CircularRevealWidget;

import zennotec.launcher.jarvis.livebg.CircuitTracesBackground;
import zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
   public final int kind;
   public final Object first;
   public final Object second;

   public AnimatorCallbackAdapter(Object first, int kind, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Takes second before first, the reverse of the three-argument constructor's order.
    */
   public AnimatorCallbackAdapter(Object second, Object first, int kind, boolean unused) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   public AnimatorCallbackAdapter(DragController controller, ImageView view) {
      super();
      this.kind = 1;
      this.first = controller;
      this.second = view;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      int kind = this.kind;
      switch(kind) {
      case 0:
         CircuitTracesBackground background = (CircuitTracesBackground)this.first;
         background.activePulses.remove((AnimationState)this.second);
         // The pulse is removed in every case, but a redraw is requested only while the background
         // is visible.
         if (background.visible) {
            background.invalidate();
         }
         break;
      case 1:
         ((DragController)this.first).dragLayer.removeView((ImageView)this.second);
         break;
      case 2:
         View drawerView = (View)this.first;
         DrawerLayout drawer = (DrawerLayout)this.second;
         drawer.closeDrawer(drawerView, false);
         drawer.setScrimColor(-1728053248);
         break;
      // settleAnimator is cleared before endAction runs, so an end action that stores a new
      // animator there is not overwritten afterwards; a null endAction is skipped.
      case 3:
         ((EdgeQuickPanelLayout)this.first).settleAnimator = null;
         Runnable endAction = (Runnable)this.second;
         if (endAction != null) {
            endAction.run();
         }
         break;
      case 4:
         ((CircularRevealWidget)this.second).setCircularRevealOverlayDrawable((Drawable)null);
         break;
      default:
         // The transition (5) and window-insets animation (6) bodies of the libraries' own
         // copies are not kept: they need the libraries' private members.
         break;
      }

   }

   @Override
   public void onAnimationStart(Animator animator) {
      switch(this.kind) {
      // Uses first as the drawable, which onAnimationEnd later replaces with null.
      case 4:
         ((CircularRevealWidget)this.second).setCircularRevealOverlayDrawable((Drawable)this.first);
         break;
      default:
         super.onAnimationStart(animator);
      }

   }
}
