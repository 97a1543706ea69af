/*
 * Feeds the widget page's RecyclerView from a list of WidgetItem objects, using a HUD widget row
 * for type 1 and a plain spacer view for any other type. Holders read the adapter's editMode flag
 * and its widgetViews cache of host views keyed by app widget id, and changing editMode affects a
 * row only when that row is rebound. The static helpers fade edit buttons in or out and start the
 * repeating edit-mode bob, which holders keep in a view tag.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.TaggedHolder;
import unnamed.ViewActionRunnable;
import unnamed.WidgetClickListener;

public final class WidgetAdapter extends RecyclerView.Adapter {

    /**
     * Stored as passed in, so changes made elsewhere must be followed by notify calls.
     */
    public final List items;
    public final Context context;
    public final TaggedHolder pageHost;
    public final WidgetClickListener widgetHost;
    /**
     * Maps app widget id to its AppWidgetHostView, so host views outlive holder recycling.
     */
    public final HashMap widgetViews = new HashMap();

    public boolean editMode = false;

    public WidgetAdapter(Context context, ArrayList items, WidgetClickListener widgetHost, TaggedHolder pageHost) {
        super();
        this.context = context;
        this.items = items;
        this.widgetHost = widgetHost;
        this.pageHost = pageHost;
    }

    @Override
    public final int getItemViewType(int position) {
        WidgetItem item = (WidgetItem) items.get(position);
        // The item's type doubles as the view type that onCreateViewHolder switches on.
        return item.getType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = this.context;
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                .inflate(R.layout.item_widget_hud_frame, parent, false);
            return new WidgetAdapter$WidgetViewHolder(this, view);
        } else {
            View spacer = new View(context);
            // A 200 px placeholder height that SpacerViewHolder.bind replaces with 10% of screen
            // height.
            spacer.setLayoutParams(new ViewGroup.LayoutParams(-1, 200));
            return new WidgetAdapter$SpacerViewHolder(this, spacer);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WidgetItem item = (WidgetItem)this.items.get(position);
        // The holder class decides which bind runs; the spacer bind takes no position.
        if (holder instanceof WidgetAdapter$WidgetViewHolder) {
            ((WidgetAdapter$WidgetViewHolder) holder)
                    .bind(item, position);
        } else if (holder instanceof WidgetAdapter$SpacerViewHolder) {
            ((WidgetAdapter$SpacerViewHolder) holder)
                    .bind(item);
        }
    }

    @Override
    public final int getItemCount(){
        return items.size();
    }

    public static void setButtonVisible(WidgetAdapter ownerAdapter, ImageView button, boolean doShow) {
        ownerAdapter.getClass();
        if (button == null) {
            return;
        }
        if (doShow) {
            // The fade-in also runs on a visible but partly faded button, such as one whose
            // fade-out a rebind interrupted; setListener(null) clears any listener left on the
            // view's animator.
            if (button.getVisibility() != View.VISIBLE || button.getAlpha() < 1.0f ) {
                button.setVisibility(View.VISIBLE);
                button.animate().alpha(1.0f).setDuration(300).setListener(null).start();
            }
        } else if (button.getVisibility() == View.VISIBLE) {
            // Fades out only a visible button; the end action runs after the 300 ms fade.
            button.animate().alpha(0.0f).setDuration(300).withEndAction(new ViewActionRunnable(15, button)).start();
        }
    }


    /**
     * The edit-mode bob of a widget row: it rises 2 dp and settles, over and over, until the
     * holder cancels it (and eases the row back to translationY 0) when edit mode ends.
     */
    public static ObjectAnimator createEditAnimator(View view) {
        // 2 dp in px: density 3 gives a 6 px rise, and REVERSE repeat moves the view 0, -6, 0
        // without end.
        float bob = 2f * view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -bob);
        animator.setDuration(450L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        return animator;
    }
}
