package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Frame ticks of a view-driven animation: every animator frame redraws the view named by the
 * kind. Kind 26 is TouchPulseView's pulse clock (its onDraw works out each pulse's progress from
 * the wall clock and cancels the animator once no pulse is left).
 */
public final class IndexedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View view;

    public IndexedUpdateListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 26:
            default:
                this.view.postInvalidateOnAnimation();
                break;
        }
    }
}
