/*
 * Acts as a single click listener shared by several kinds of news row. The kind chosen at
 * construction picks which static handler runs. The stored owner and payload are cast to the types
 * that handler expects and passed on with the clicked view.
 */
package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.view.View;

import zennotec.launcher.jarvis.news.model.FeedArticle;

/** Routes row clicks to the matching adapter handler by kind. */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ClickDispatcher(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FeaturedCarouselAdapter.VH.openArticle((Context) owner, (FeedArticle) payload, view);
                return;
            case 1:
                FeedAdapter.openArticle((Context) owner, (FeedArticle) payload, view);
                return;
            case 2:
                HeadlineAdapter.VH.onArticleClick((Context) owner, (FeedArticle) payload, view);
                return;
            default:
                // Any kind other than 0, 1 or 2 ends here, so owner must be a RegionAdapter and
                // payload a Region, or the casts throw ClassCastException.
                CountryPickerSheet.RegionAdapter.handleRowClick((CountryPickerSheet.RegionAdapter) owner, (NewsRegionPrefs.Region) payload, view);
                return;
        }
    }
}
