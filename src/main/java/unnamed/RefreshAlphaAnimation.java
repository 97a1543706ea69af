/*
 * Fades the SwipeRefreshLayout's K linearly from startAlpha to endAlpha. Example: 76 to 255 at
 * interpolatedTime 0.5 gives 76 + 179 * 0.5 = 165.5, truncated to 165.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshAlphaAnimation extends Animation {
    public final SwipeRefreshLayout refreshLayout;

    public final int startAlpha;

    public final int endAlpha;

    public RefreshAlphaAnimation(SwipeRefreshLayout swipeRefreshLayout, int startAlpha, int endAlpha) {
        this.refreshLayout = swipeRefreshLayout;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override 
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        this.refreshLayout.K.setAlpha((int) (((float) this.startAlpha) + (((float) (this.endAlpha - this.startAlpha)) * interpolatedTime)));
    }
}
