/*
 * Stand-in for the one type of the old support library's ViewPager that the page animation library
 * (com.ToxicBakery.viewpager.transforms:view-pager-transforms 2.0.24, built against
 * android.support) implements: its ABaseTransformer is a ViewPager.PageTransformer. The support
 * library is not part of this build (androidx replaces it), so without this interface the
 * transformers cannot be loaded. Only the nested interface is here.
 */
package android.support.v4.view;

import android.view.View;

public class ViewPager {
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
