/*
 * Shows feed articles as compact rows whose look follows each article's read state.
 * onBindViewHolder hands each article to VH.bind, which styles the dot, title, source, time and
 * divider from NewsTheme and the read flag. bind then attaches TouchDispatcher and ClickDispatcher
 * listeners of type 2, which call back into VH.handleTouch and VH.onArticleClick. The read flag
 * comes from ReadStateManager, which onArticleClick updates before opening the link.
 */
package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.news.model.FeedArticle;

import java.util.List;

import unnamed.StringUtils;

/** Compact headline list. */
class HeadlineAdapter extends RecyclerView.Adapter<HeadlineAdapter.VH> {

    /**
     * The list is kept by reference, not copied, so outside changes to it need a matching
     * RecyclerView notify call to keep rows consistent.
     */
    private final List<FeedArticle> articles;

    public HeadlineAdapter(List<FeedArticle> items) {
        this.articles = items;
    }

    @NonNull @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_headline, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Only the final position gets last=true, which hides its bottom hairline; with 5
        // articles, only position 4 does.
        holder.bind(articles.get(position), position == articles.size() - 1);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        final View vDot;
        final TextView tvTitle, tvSource, tvTime;
        final View vHairline;

        public VH(@NonNull View itemView) {
            super(itemView);
            vDot = itemView.findViewById(R.id.vHeadlineDot);
            tvTitle = itemView.findViewById(R.id.tvHeadlineTitle);
            tvSource = itemView.findViewById(R.id.tvHeadlineSource);
            tvTime = itemView.findViewById(R.id.tvHeadlineTime);
            vHairline = itemView.findViewById(R.id.vHeadlineHairline);
        }

        public void bind(FeedArticle article, boolean last) {
            Context ctx = itemView.getContext();
            int accent = NewsTheme.accent(ctx);
            // Read state is keyed by the article link and picks the dot and title colors below.
            boolean read = ReadStateManager.getInstance(ctx).isRead(article.link);

            GradientDrawable dot = StringUtils.createShape(GradientDrawable.OVAL);
            // Read rows get a faint dot, dim ink at 25% alpha; unread rows use the accent at 75%
            // alpha.
            dot.setColor(read ? NewsTheme.withAlpha(NewsTheme.inkDim(ctx), 0.25f)
                    : NewsTheme.withAlpha(accent, 0.75f));
            vDot.setBackground(dot);

            vHairline.setVisibility(last ? View.GONE : View.VISIBLE);
            vHairline.setBackgroundColor(NewsTheme.withAlpha(NewsTheme.ink(ctx), 0.10f));

            tvTitle.setTypeface(NewsTheme.font(ctx));
            tvTitle.setTextColor(read ? NewsTheme.inkDim(ctx) : NewsTheme.ink(ctx));
            // A null title shows as empty text.
            tvTitle.setText(article.title != null ? article.title : "");

            tvSource.setTypeface(NewsTheme.font(ctx));
            tvSource.setTextColor(NewsTheme.withAlpha(accent, 0.85f));
            tvSource.setText(NewsUiHelper.formatSourceName(article.sourceId));

            tvTime.setTypeface(NewsTheme.font(ctx));
            tvTime.setTextColor(NewsTheme.inkDim(ctx));
            String time = FeedAdapter.relativeTime(ctx, article.pubDateMillis);
            tvTime.setText(time);
            // When relativeTime returns an empty string, the time view is removed so no blank gap
            // is left.
            tvTime.setVisibility(time.isEmpty() ? View.GONE : View.VISIBLE);

            // Press feedback and click handling for the row.
            itemView.setOnTouchListener(new TouchDispatcher(this, ctx, 2));
            // Both listeners are replaced on every bind, so a recycled row always opens the
            // article it currently shows.
            itemView.setOnClickListener(new ClickDispatcher(ctx, 2, article));
        }

        /**
         * Row press feedback: scales the row down while pressed when motion is
         * allowed. Always returns false so the ripple and the click listener
         * still work.
         */
        public static boolean handleTouch(VH h, Context ctx, View v, MotionEvent ev) {
            if (NewsTheme.animate(ctx)) {
                int act = ev.getAction();
                if (act == MotionEvent.ACTION_DOWN) {
                    StringUtils.animateScale(h.itemView, 0.98f, 0.98f, 60L);
                } else if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL) {
                    StringUtils.animateScale(h.itemView, 1f, 1f, 100L);
                }
            }
            return false;
        }

        // Mark as read first, then open.
        public static void onArticleClick(Context ctx, FeedArticle a, View v) {
            ReadStateManager.getInstance(ctx).markAsRead(a.link);
            ArticleOpener.open(ctx, a.link);
        }
    }
}
