/*
 * Adapts two kinds of page animation to ViewPager2. Kind 0 forwards each page and its position to
 * an ABaseTransformer, and any other kind forwards them to the news activity's carousel parallax.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.news.NewsActivity;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public final class PageTransformerAdapter implements ViewPager2.PageTransformer {
    public final int kind;
    /**
     * Cast on every call to the type that kind selects, so kind and target must agree.
     */
    public final Object target;

    public PageTransformerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void transformPage(View view, float f) {
        switch (this.kind) {
            case 0:
                ((ABaseTransformer) this.target).transformPage(view, f);
                return;
            default:
                ((NewsActivity) this.target).applyCarouselParallax(view, f);
                return;
        }
    }
}
