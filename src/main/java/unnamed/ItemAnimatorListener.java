/*
 * Tracks one item's move animation on a view property animator. A cancel puts any non-zero X or Y
 * translation on the item view back to 0. The end detaches this listener, reports the move
 * finished to the owning animator, removes the holder from the owner's started list and asks the
 * owner to dispatch its overall finish.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final SlideItemAnimator owner;
    public final androidx.recyclerview.widget.i viewHolder;
    public final int deltaX;
    public final View itemView;
    public final int deltaY;
    public final ViewPropertyAnimator animator;


    public ItemAnimatorListener(SlideItemAnimator owner, androidx.recyclerview.widget.i viewHolder, int deltaX, View itemView, int deltaY, ViewPropertyAnimator animator) {
        super();
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.deltaX = deltaX;
        this.itemView = itemView;
        this.deltaY = deltaY;
        this.animator = animator;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        int deltaX = this.deltaX;
        View itemView = this.itemView;
        if (deltaX != 0) {
            itemView.setTranslationX(0.0f);
        }
        if (deltaY != 0) {
            itemView.setTranslationY(0.0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        // Clearing the listener first stops later animations run through the same property
        // animator from calling back into this one.
        this.animator.setListener(null);

        SlideItemAnimator owner = this.owner;
        androidx.recyclerview.widget.i viewHolder = this.viewHolder;
        owner.dispatchMoveFinished(viewHolder);
        owner.addAnimationsStarted.remove(viewHolder);
        owner.dispatchFinishedWhenDone();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        owner.getClass();
    }
}
