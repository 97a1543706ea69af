/*
 * Acts as a single touch listener shared by several kinds of news row. The type picks a static
 * handler, and the stored target and context are passed through. The handler's return value
 * decides whether the touch event is consumed.
 */
package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Routes row touch events to the matching adapter handler by type. */
public final class TouchDispatcher implements View.OnTouchListener {
    public final int type;
    public final Object target;
    public final Context context;

    /**
     * This view-based form always uses type 1, so the target reaches FeedAdapter.onRowTouch as a
     * View.
     */
    public TouchDispatcher(Context context, View target) {
        this.type = 1;
        this.context = context;
        this.target = target;
    }

    public TouchDispatcher(RecyclerView.ViewHolder holder, Context context, int type) {
        this.type = type;
        this.target = holder;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (type) {
            case 0:
                return FeaturedCarouselAdapter.VH.handleTouch((FeaturedCarouselAdapter.VH) target, context, v, event);
            case 1:
                return FeedAdapter.onRowTouch(context, (View) target, v, event);
            // Any type other than 0 or 1 lands here, so target must be a HeadlineAdapter.VH.
            default:
                return HeadlineAdapter.VH.handleTouch((HeadlineAdapter.VH) target, context, v, event);
        }
    }
}
