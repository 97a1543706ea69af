package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Puts a pulsed view back to its resting scale when its pulse is cancelled or ends. */
public final class PulseAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public final float restScale;

    public PulseAnimatorListener(View view, float restScale) {
        this.view = view;
        this.restScale = restScale;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setScaleX(restScale);
        view.setScaleY(restScale);
    }
}
