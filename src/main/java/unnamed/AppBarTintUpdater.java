/*
 * Animates an AppBarLayout's background colour from a ValueAnimator. On each frame it blends the
 * default colours of fromColors and toColors by the animated fraction and fills the
 * ShapeBackgroundDrawable with the result. The same colour also goes to setTint on one layout
 * field, but only when another layout field equals tintColor. The layout's list is then walked
 * with the same drawable.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppBarTintUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final ColorStateList fromColors;
    public final ColorStateList toColors;
    public final ShapeBackgroundDrawable background;
    public final Integer tintColor;

    public AppBarTintUpdater(AppBarLayout appBarLayout, ColorStateList colorStateList, ColorStateList colorStateList2, ShapeBackgroundDrawable shapeDrawable, Integer num) {
        this.appBarLayout = appBarLayout;
        this.fromColors = colorStateList;
        this.toColors = colorStateList2;
        this.background = shapeDrawable;
        this.tintColor = num;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AppBarLayout appBarLayout = this.appBarLayout;
        int i = AppBarLayout.K;
        appBarLayout.getClass();
        // The animated value is cast to Float, so the animator must produce floats. The colour is
        // recomputed from the two defaults on every frame, not stepped from the previous frame.
        int color = IconUtils.scaleColorAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue(), this.fromColors.getDefaultColor(), this.toColors.getDefaultColor());
        ColorStateList valueOf = ColorStateList.valueOf(color);
        ShapeBackgroundDrawable shapeDrawable = this.background;
        shapeDrawable.setFillColor(valueOf);
        if (appBarLayout.G != null) {
            Integer num = appBarLayout.H;
            // num is known to be non-null here, so a null tintColor never matches, because
            // equals(null) is false.
            if (num != null && num.equals(this.tintColor)) {
                appBarLayout.G.setTint(color);
            }
        }
        ArrayList list = appBarLayout.C;
        // An empty list skips the per-item checks entirely.
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Easing.checkItem(it.next());
                if (shapeDrawable.state.appearance != null) {
                    throw null;
                }
            }
        }
    }
}
