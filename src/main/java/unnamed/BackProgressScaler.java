/*
 * Animates a side container during a back gesture: updateProgress scales the view as gesture
 * progress changes, startAnimation slides it past its anchored edge, and resetScale animates its
 * scale back to 1. The three maximum distances come from dimension resources once in the
 * constructor, while view, interpolator and durations come from the base class. Each method
 * resolves the alignment to an absolute gravity using the view's layout direction, and whether
 * that is left decides pivots, grow or shrink, and slide direction.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.jarvis.R;

public final class BackProgressScaler extends BackAnimationBase {

    /**
     * Pixel distances; updateProgress divides them by the current width or height to turn them
     * into scale changes.
     */
    public final float maxScaleXShrinkDistance;
    public final float maxScaleXGrowDistance;
    public final float maxScaleYDistance;

    public BackProgressScaler(View view) {
        super(view);
        Resources resources = view.getResources();
        maxScaleXShrinkDistance =
                resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        maxScaleXGrowDistance =
                resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        maxScaleYDistance =
                resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    public final void updateProgress(
            float progress,
            int screenHorizontalAlignment,
            boolean progressValueGrowsPositively) {
        // Raw progress is eased through the base interpolator before it drives any scale.
        float interpolatedProgress = interpolator.getInterpolation(progress);

        // The layout direction is applied first, so START in a right-to-left layout does not count
        // as left.
        boolean leftOrTopEdge = (Gravity.getAbsoluteGravity(screenHorizontalAlignment,
                this.view.getLayoutDirection()) & Gravity.LEFT) == Gravity.LEFT;
        // The view grows horizontally when the progress direction matches the edge side, and
        // shrinks otherwise.
        boolean isTranslateEnd = progressValueGrowsPositively == leftOrTopEdge;

        float width = this.view.getWidth();
        float height = this.view.getHeight();
        // A view that has not been laid out has zero size, and returning here avoids dividing by
        // zero below.
        if (width <= 0F || height <= 0F) {
            return;
        }

        // For example, a 400 px wide view with a 40 px grow distance gives a maximum X scale
        // change of 0.1.
        float maxXShrinkScale = maxScaleXShrinkDistance / width;
        float maxXGrowScale = maxScaleXGrowDistance / width;
        float maxYScale = maxScaleYDistance / height;

        // The pivot sits on the anchored edge, so scaling keeps that edge in place.
        float percentage = leftOrTopEdge ? 0F : width;
        this.view.setPivotX(percentage);

        // Shrinking uses a negative limit, so scaleX drops below 1 instead of rising above it.
        float maxXScale = isTranslateEnd ? maxXGrowScale : -maxXShrinkScale;
        float scaleXDelta = Interpolation.lerp(0F, maxXScale, interpolatedProgress);
        float scaleX = 1F + scaleXDelta;
        this.view.setScaleX(scaleX);

        float scaleY = 1F - Interpolation.lerp(0F, maxYScale, interpolatedProgress);
        this.view.setScaleY(scaleY);

        // Only a container has children that need counter-scaling.
        if (!(this.view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) this.view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View innerView = viewGroup.getChildAt(i);

            // In child coordinates, width minus right plus the child's width equals width minus
            // left, the container's right edge; the else branch uses the container's left edge, so
            // each child pivots on the edge opposite the container's own pivot.
            if (leftOrTopEdge) {
                innerView.setPivotX(width - innerView.getRight() + innerView.getWidth());
            } else {
                innerView.setPivotX(-innerView.getLeft());
            }

            // Negative top puts the child's Y pivot on the container's top edge.
            innerView.setPivotY(-innerView.getTop());

            // Counter-scale children so their content is not distorted by the container scaling.
            float scaleXDistortion = isTranslateEnd ? 1F - scaleXDelta : 1F;
            // The zero check avoids division by zero; for example scaleX 1.1, scaleY 0.95 and an X
            // distortion of 0.9 give a Y scale of about 1.04.
            float scaleYDistortion = scaleY != 0F ? scaleX / scaleY * scaleXDistortion : 1F;
            innerView.setScaleX(scaleXDistortion);
            innerView.setScaleY(scaleYDistortion);
        }
    }

    public final void startAnimation(
            SwipeBackEvent backEvent,
            int screenHorizontalAlignment,
            AnimatorListenerAdapter animatorListener,
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {

        // A swipe edge of 0 becomes the finish flag handed to SlideEndListener.
        boolean finishSwipeBack = backEvent.swipeEdge == 0;
        boolean leftOrTopEdge =
                (Gravity.getAbsoluteGravity(
                        screenHorizontalAlignment,
                        this.view.getLayoutDirection())
                        & Gravity.LEFT) == Gravity.LEFT;

        // The scaled width is used, so a view already shrunk by updateProgress slides a shorter
        // distance.
        float viewWidth = this.view.getWidth() * this.view.getScaleX();
        int margin = 0;
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            // Only the margin on the anchored side is added, so the view travels fully past that
            // edge: a 300 px view at scale 0.9 with a 16 px left margin ends at translationX -286.
            margin = leftOrTopEdge ? marginLayoutParams.leftMargin : marginLayoutParams.rightMargin;
        }

        float rightPos = viewWidth + margin;
        float targetTranslationX = leftOrTopEdge ? -rightPos : rightPos;

        ObjectAnimator slideAnimator =
                ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, targetTranslationX);

        // The update listener is optional and a null one is skipped.
        if (animatorUpdateListener != null) {
            slideAnimator.addUpdateListener(animatorUpdateListener);
        }

        slideAnimator.setInterpolator(new EasingInterpolator(1));
        slideAnimator.setDuration(
                Interpolation.computeDuration(minDuration, maxDuration, backEvent.progress));

        // SlideEndListener is added before the caller's listener, so it hears each animator event
        // first.
        slideAnimator.addListener(new SlideEndListener(this, finishSwipeBack, screenHorizontalAlignment));
        slideAnimator.addListener(animatorListener);
        slideAnimator.start();
    }

    public final void resetScale() {
        // Without a stored back event there is nothing to undo, so no animator is created.
        if (getBackEvent() == null) {
            return;
        }

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(this.view, View.SCALE_X, 1F),
                ObjectAnimator.ofFloat(this.view, View.SCALE_Y, 1F));

        if (this.view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) this.view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Each child's Y scale is animated back to 1 alongside the container.
                scaleAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, 1F));
            }
        }

        // Every animator in the set runs for the base resetDuration.
        scaleAnimatorSet.setDuration(resetDuration);
        scaleAnimatorSet.start();
    }
}
