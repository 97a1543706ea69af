/*
 * Binds a list of FeedArticle items to carousel cards inflated from item_news_featured. Each bind
 * colours the card from NewsTheme, dims articles that ReadStateManager reports as read, and loads
 * the photo with Glide. Touch and click listeners are made on each bind. handleTouch fades the
 * photo while it is pressed, and openArticle marks the article as read before opening its link.
 */
package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.news.model.FeedArticle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;


/**
 * Adapter for the featured news carousel.
 */
class FeaturedCarouselAdapter extends RecyclerView.Adapter<FeaturedCarouselAdapter.VH>{
    /**
     * Keeps the caller's list, not a copy, so the item count and binding follow that list's
     * current contents.
     */
    private final List<FeedArticle> articles;
    public static class VH extends RecyclerView.ViewHolder {
        final ImageView ivPhoto, ivCornerTl, ivCornerTr, ivCornerBl, ivCornerBr;
        final View vGradient;
        final TextView tvSource, tvTime, tvTitle;
        final View vReadOverlay;

        /**
         * Views are looked up once per holder. vReadOverlay is null-checked in bind; the other
         * views are used without checks.
         */
        public VH(View v) {
            super(v);
            ivPhoto = v.findViewById(R.id.ivFeaturedPhoto);
            vGradient = v.findViewById(R.id.vFeaturedGradient);
            tvSource = v.findViewById(R.id.tvFeaturedSource);
            tvTime = v.findViewById(R.id.tvFeaturedTime);
            tvTitle = v.findViewById(R.id.tvFeaturedTitle);
            ivCornerTl = v.findViewById(R.id.ivFeaturedCornerTl);
            ivCornerTr = v.findViewById(R.id.ivFeaturedCornerTr);
            ivCornerBl = v.findViewById(R.id.ivFeaturedCornerBl);
            ivCornerBr = v.findViewById(R.id.ivFeaturedCornerBr);
            vReadOverlay = v.findViewById(R.id.vReadOverlay);
        }

        @SuppressWarnings("ClickableViewAccessibility")
        public void bind(FeedArticle article) {
            Context c = itemView.getContext();
            int accent = NewsTheme.accent(c);

            // Fade from transparent to dark toward the bottom of the card.
            vGradient.setBackground(new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { 0x00000000, 0x8C000000, 0xE0000000 }));

            // SRC_IN keeps each corner image's shape and fills it with the accent colour at 55%
            // alpha.
            float cornerAlpha = 0.55f;
            PorterDuffColorFilter cornerTint = new PorterDuffColorFilter(
                    NewsTheme.withAlpha(accent, cornerAlpha), PorterDuff.Mode.SRC_IN);
            ivCornerTl.setColorFilter(cornerTint);
            ivCornerTr.setColorFilter(cornerTint);
            ivCornerBl.setColorFilter(cornerTint);
            ivCornerBr.setColorFilter(cornerTint);

            // Read state is looked up by link at bind time; a card shows a change only when it is
            // bound again.
            boolean isRead = ReadStateManager.getInstance(c).isRead(article.link);
            if (vReadOverlay != null) {
                if (isRead) {
                    vReadOverlay.setBackgroundColor(
                            NewsTheme.withAlpha(NewsTheme.surfaceRaised(c), 0.35f));
                    vReadOverlay.setVisibility(View.VISIBLE);
                } else {
                    vReadOverlay.setVisibility(View.GONE);
                }
            }
            // The alpha is set in both cases so a recycled card does not keep a previous card's
            // dimming.
            tvTitle.setAlpha(isRead ? 0.55f : 1f);

            tvSource.setTypeface(NewsTheme.font(c));
            tvSource.setTextColor(NewsTheme.withAlpha(accent, 0.92f));
            tvSource.setText(NewsUiHelper.formatSourceName(article.sourceId));

            tvTime.setTypeface(NewsTheme.font(c));
            tvTime.setTextColor(0x99FFFFFF);
            String ago = FeedAdapter.relativeTime(c, article.pubDateMillis);
            tvTime.setText(ago);
            // relativeTime can return an empty string, and then the time view is hidden.
            tvTime.setVisibility(ago.isEmpty() ? View.GONE : View.VISIBLE);

            tvTitle.setTypeface(NewsTheme.font(c));
            tvTitle.setTextColor(0xFFF4F7FA);
            tvTitle.setText(article.title != null ? article.title : "");

            // Flat surface fill shown while the photo loads or if it fails.
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setColor(NewsTheme.surfaceRaised(c));
            // Resets the alpha in case a press fade on a recycled view left it at 0.85.
            ivPhoto.setAlpha(1f);
            // The same flat fill serves as the placeholder while loading and as the error image.
            RequestBuilder<Drawable> photoReq = Glide.with(c)
                    .load(article.imageUrl).placeholder(placeholder).error(placeholder);
            // Center-crop the photo to fill the card.
            photoReq.centerCrop().into(ivPhoto);

            itemView.setOnTouchListener(new TouchDispatcher(this, c, 0));

            itemView.setOnClickListener(new ClickDispatcher(c, 0, article));
        }

        /**
         * The fade runs only when NewsTheme.animate is true: down fades to 0.85 over 60ms, and up
         * or cancel returns to full alpha over 100ms. Cancel also restores the photo when a scroll
         * takes over the gesture. Returning false leaves the event unconsumed, so the click
         * listener still fires.
         */
        public static boolean handleTouch(VH h, Context c, View v, MotionEvent e) {
            if (NewsTheme.animate(c)) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    h.ivPhoto.animate().alpha(0.85f).setDuration(60).start();
                } else if (e.getAction() == MotionEvent.ACTION_UP
                        || e.getAction() == MotionEvent.ACTION_CANCEL) {
                    h.ivPhoto.animate().alpha(1f).setDuration(100).start();
                }
            }
            return false;
        }

        public static void openArticle(Context c, FeedArticle article, View v) {
            // The article is marked as read before the link opens, so the next bind shows it
            // dimmed.
            ReadStateManager.getInstance(c).markAsRead(article.link);
            ArticleOpener.open(c, article.link);
        }

    }

    public FeaturedCarouselAdapter(List<FeedArticle> articles) {
        this.articles = articles;
    }

    @NonNull
    @Override
    public FeaturedCarouselAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the view itself while the parent's
        // layout params still apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_featured, parent, false);
        return new FeaturedCarouselAdapter.VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturedCarouselAdapter.VH holder, int position) {
        holder.bind(articles.get(position));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }
}
