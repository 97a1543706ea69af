package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.news.NewsActivity;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public final class PageTransformerAdapter implements kY {
    public final int kind;
    public final Object target;

    public PageTransformerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void transformPage2(View view, float f) {
        switch (this.kind) {
            case 0:
                ((ABaseTransformer) this.target).transformPage(view, f);
                return;
            default:
                NewsActivity.applyCarouselParallax((NewsActivity) this.target, view, f);
                return;
        }
    }
}
