package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetHostView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Animates a resized home widget from its old cell rectangle to the new one (pixels in the grid),
 * then sizes the hosted widget to its new span. Posted after the new layout params are set, so
 * the view already sits in the new rectangle; the animation scales and shifts it from the old one.
 */
public final class WidgetResizeRunnable implements Runnable {
    public final JarvisHomeFragment fragment;
    public final View view;
    public final int startW, endW, startH, endH, startX, endX, startY, endY;
    public final int colSpan, rowSpan;

    public WidgetResizeRunnable(JarvisHomeFragment fragment, View view, int startW, int endW,
                                int startH, int endH, int startX, int endX, int startY, int endY,
                                int colSpan, int rowSpan) {
        this.fragment = fragment;
        this.view = view;
        this.startW = startW;
        this.endW = endW;
        this.startH = startH;
        this.endH = endH;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
    }

    @Override
    public final void run() {
        view.setPivotX(0f);
        view.setPivotY(0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (Float) animation.getAnimatedValue();
            float w = startW + (endW - startW) * t;
            float h = startH + (endH - startH) * t;
            view.setScaleX(w / endW);
            view.setScaleY(h / endH);
            view.setTranslationX(startX + (endX - startX) * t - endX);
            view.setTranslationY(startY + (endY - startY) * t - endY);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                AppWidgetHostView inner = JarvisHomeFragment.findWidgetHostView(view);
                if (inner != null) {
                    fragment.scaleWidgetView(inner, colSpan, rowSpan);
                }
                if (fragment.homeGrid != null) {
                    fragment.homeGrid.requestLayout();
                }
            }
        });
        animator.start();
    }
}
