package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.news.model.FeedArticle;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * News feed list. Articles with an image URL use the thumbnail row, the rest
 * use the text row with an accent bar. Rows scale slightly while pressed and
 * mark the article read before opening it.
 */
class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_TEXT  = 2;

    private final List<FeedArticle> articles;

    public FeedAdapter(List<FeedArticle> articles) {
        this.articles = articles;
    }

    @Override public int getItemCount() { return articles.size(); }

    @Override
    public int getItemViewType(int position) {
        FeedArticle a = articles.get(position);
        // Null and empty image URLs both take the text row.
        return (a.imageUrl != null && !a.imageUrl.isEmpty()) ? TYPE_IMAGE : TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_IMAGE inflates the text row.
        if (viewType == TYPE_IMAGE) {
            return new ImageVH(inf.inflate(R.layout.item_news_feed_image, parent, false));
        }
        return new TextVH(inf.inflate(R.layout.item_news_feed_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
        FeedArticle a = articles.get(pos);
        // last is computed at bind time, so a row that stops being last shows its divider only
        // after it is rebound.
        boolean last = (pos == articles.size() - 1);
        if (h instanceof ImageVH) {
            ((ImageVH) h).bind(a, last);
        } else {
            ((TextVH) h).bind(a, last);
        }
    }

    // ── Image card holder (rectangular hero image thumb) ─────────────────

    public static class ImageVH extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final TextView tvTitle;
        final TextView tvSource;
        final TextView tvTime;
        final View vDivider;

        public ImageVH(View v) {
            super(v);
            ivThumb   = v.findViewById(R.id.ivFeedThumb);
            tvTitle   = v.findViewById(R.id.tvFeedImageTitle);
            tvSource  = v.findViewById(R.id.tvFeedImageSource);
            tvTime    = v.findViewById(R.id.tvFeedImageTime);
            vDivider  = v.findViewById(R.id.vFeedImageDivider);
        }

        public void bind(FeedArticle a, boolean isLast) {
            Context ctx = itemView.getContext();
            // Resolve read state once per bind. Read articles render with a
            // dimmed title and a dimmed thumbnail so unread ones pop.
            boolean read = ReadStateManager.getInstance(ctx).isRead(a.link);

            // Colors and fonts come from the selected news theme. Divider
            // uses NewsTheme ink at 8%.
            final float dp = ctx.getResources().getDisplayMetrics().density;
            // 8dp in pixels: at density 2.75 this is Math.round(22.0) = 22 px. The same value is
            // shared by the placeholder boxes and the corner transform.
            final int thumbRadius = Math.round(8 * dp);

            // Holders are recycled, so visibility is set on every bind in both directions; only
            // the final row drops its divider.
            vDivider.setVisibility(isLast ? View.GONE : View.VISIBLE);
            vDivider.setBackgroundColor(NewsTheme.withAlpha(NewsTheme.ink(ctx), 0.08f));

            // Title on ink (dims to ink-dim when read), source on accent,
            // timestamp on dim ink, all in the theme font.
            tvTitle.setTypeface(NewsTheme.font(ctx));
            tvTitle.setTextColor(read ? NewsTheme.inkDim(ctx) : NewsTheme.ink(ctx));
            tvTitle.setText(a.title != null ? a.title : "");
            tvSource.setTypeface(NewsTheme.font(ctx));
            tvSource.setTextColor(NewsTheme.withAlpha(NewsTheme.accent(ctx), 0.85f));
            tvSource.setText(NewsUiHelper.formatSourceName(a.sourceId));
            tvTime.setTypeface(NewsTheme.font(ctx));
            tvTime.setTextColor(NewsTheme.inkDim(ctx));
            tvTime.setText(relativeTime(ctx, a.pubDateMillis));

            // Alpha is reset on every bind because a recycled view may still carry 0.45 from a
            // read article.
            ivThumb.setAlpha(read ? 0.45f : 1f);
            // Cleared so a background from an earlier bind never shows behind the thumbnail.
            ivThumb.setBackground(null);

            // Thumbnail: a rounded box while loading, the same box with an
            // accent ring on error; the bitmap is center-cropped and given
            // rounded corners.
            RequestBuilder<Drawable> request = Glide.with(ctx).load(a.imageUrl)
                    .placeholder(box(ctx, thumbRadius, /*inset*/ false))
                    .error(box(ctx, thumbRadius, /*inset*/ true));
            request.transform(new CenterCrop(), new RoundedCorners(thumbRadius)).into(ivThumb);

            attachTouchAndClick(itemView, ctx, a);
        }
    }

    // ── Text-only holder (no thumbnail; accent-bar editorial look) ───────

    public static class TextVH extends RecyclerView.ViewHolder {
        final View vBar;
        final TextView tvTitle;
        final TextView tvSource;
        final TextView tvTime;
        final View vDivider;

        public TextVH(View v) {
            super(v);
            vBar      = v.findViewById(R.id.vFeedTextBar);
            tvTitle   = v.findViewById(R.id.tvFeedTextTitle);
            tvSource  = v.findViewById(R.id.tvFeedTextSource);
            tvTime    = v.findViewById(R.id.tvFeedTextTime);
            vDivider  = v.findViewById(R.id.vFeedTextDivider);
        }

        public void bind(FeedArticle a, boolean isLast) {
            Context ctx = itemView.getContext();
            // Accent bar and source both render in the active theme's accent.
            // Unread gets the full accent; read fades to 35%.
            final int accent = NewsTheme.accent(ctx);
            boolean read = ReadStateManager.getInstance(ctx).isRead(a.link);

            // A new GradientDrawable per bind gives each row its own drawable, so setting one
            // row's color never tints another.
            int barColor = read ? NewsTheme.withAlpha(accent, 0.35f) : accent;
            float dp = ctx.getResources().getDisplayMetrics().density;
            GradientDrawable barBg = new GradientDrawable();
            barBg.setCornerRadius(2f * dp);
            barBg.setColor(barColor);
            vBar.setBackground(barBg);

            vDivider.setVisibility(isLast ? View.GONE : View.VISIBLE);
            vDivider.setBackgroundColor(NewsTheme.withAlpha(NewsTheme.ink(ctx), 0.08f));

            // Title on ink, source (accent) + timestamp (dim ink) in the
            // theme font.
            tvTitle.setTypeface(NewsTheme.font(ctx));
            tvTitle.setTextColor(read ? NewsTheme.inkDim(ctx) : NewsTheme.ink(ctx));
            tvTitle.setText(a.title != null ? a.title : "");
            tvSource.setTypeface(NewsTheme.font(ctx));
            tvSource.setTextColor(read
                    ? NewsTheme.withAlpha(accent, 0.60f)
                    : accent);
            tvSource.setText(NewsUiHelper.formatSourceName(a.sourceId));
            tvTime.setTypeface(NewsTheme.font(ctx));
            tvTime.setTextColor(NewsTheme.inkDim(ctx));
            tvTime.setText(relativeTime(ctx, a.pubDateMillis));

            attachTouchAndClick(itemView, ctx, a);
        }
    }

    // ── Shared touch + click wiring ───────────────────────────────────────

    /**
     * Attach the press feedback and the click handler that marks the
     * article read and opens it.
     */
    private static void attachTouchAndClick(View row, Context ctx, FeedArticle a) {
        // Both listeners are replaced on every bind, so a recycled row always opens the article it
        // currently shows.
        row.setOnTouchListener((v, ev) -> onRowTouch(ctx, row, v, ev));
        row.setOnClickListener(v -> openArticle(ctx, a, v));
    }

    /** Mark the article read, then open it. */
    static void openArticle(Context ctx, FeedArticle a, View sourceView) {
        // Read state is stored before opening. Nothing here refreshes the list, so the dimmed look
        // appears only when the row is next bound.
        ReadStateManager.getInstance(ctx).markAsRead(a.link);
        ArticleOpener.open(ctx, a.link);
    }

    /** Press feedback: scale to 0.98 in 60ms on down, back to 1 in 100ms on up/cancel. */
    static boolean onRowTouch(Context ctx, View row, View ignored, MotionEvent ev) {
        // With animations off, the row keeps its current scale. Returning false in every branch
        // leaves the event to the view, so clicks still fire.
        if (!NewsTheme.animate(ctx)) {
            return false;
        }
        // Other actions, such as moves, change nothing. If the list takes over the gesture, the
        // ACTION_CANCEL branch restores the scale.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                row.animate().scaleX(0.98f).scaleY(0.98f).setDuration(60).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                row.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                break;
        }
        return false;
    }

    // ── helpers ──────────────────────────────────────────────────────────

    /** Human-friendly relative time; "just now" under a minute, "" for no date. */
    public static String relativeTime(Context ctx, long millis) {
        // A value of 0 or less means no date. parseRfc822 yields 0 when a pubDate fails to parse,
        // so those rows show an empty time.
        if (millis <= 0) return "";
        long now = System.currentTimeMillis();
        // Future dates are clamped to now, so a publisher clock running ahead of the device reads
        // as "just now" rather than a future time.
        if (millis > now) millis = now;
        long delta = now - millis;
        if (delta < 60_000) return ctx.getString(R.string.news_just_now);
        // Minutes are the smallest unit reported. Anything 60 s or older, e.g. 90,000 ms, comes
        // out in minutes, never seconds.
        return DateUtils.getRelativeTimeSpanString(millis, now,
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /**
     * Rounded rect in the theme's raised surface color. {@code withShadow}
     * adds a thin accent stroke around the edge.
     */
    private static GradientDrawable box(Context ctx, int radiusPx, boolean withShadow) {
        // dp is used only for the stroke width. At density 3 the ring is 3 px; at 0.4 Math.round
        // gives 0, and Math.max raises it to 1 px.
        final float dp = ctx.getResources().getDisplayMetrics().density;
        GradientDrawable g = new GradientDrawable();
        g.setCornerRadius(radiusPx);
        g.setColor(NewsTheme.surfaceRaised(ctx));
        if (withShadow) {
            // 1dp (at least 1px) ring in the accent color at 22% alpha.
            g.setStroke(Math.max(1, Math.round(dp)),
                    NewsTheme.withAlpha(NewsTheme.accent(ctx), 0.22f));
        }
        return g;
    }
}
