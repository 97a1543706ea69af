/*
 * Shows a list of HouseAd objects as a swipeable row of cards with a dot strip underneath. setAds
 * fills the shared ads list and then updates the adapter, the dots, the marked page, the
 * impression log and the scroll timer. HeroAdapter builds every card in code and binds it from
 * that same list. The page-change callback and the scroll runnable are both built with this view
 * and run on the main-looper handler. autoScrollEnabled lets onAttachedToWindow restart the timer,
 * and onDetachedFromWindow removes any pending run.
 */
package zennotec.launcher.jarvis.housead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AnalyticsLogger;
import unnamed.ClickActionHandler;
import unnamed.DispatchRunnable2;
import unnamed.PageChangeDispatcher;
import unnamed.ThemeUtils;

/**
 * The large house-ad banner (the maker's other apps): one full-width card a page with the ad's
 * picture, title, subtitle and a "Get" pill, turning by itself every 4.5 s (DispatchRunnable2 24)
 * while nobody drags it (PageChangeDispatcher 3), with page dots below. A tap opens the ad's store
 * page (ClickActionHandler 2). With no ads the banner is gone.
 */
public class HouseAdsHeroView extends FrameLayout {
    /**
     * HeroAdapter reads this list directly for its count and its bindings. Change its contents
     * only through setAds, so the adapter is notified after every change.
     */
    public final List<HouseAd> ads = new ArrayList<>();
    public final ViewPager2 pager;
    public final LinearLayout dots;
    /**
     * Tied to the main looper, so the posted scroll runnable runs on the UI thread, where the
     * pager can be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The same handler under the name the pager callback uses. */
    public final Handler scrollHandler = handler;
    /**
     * scheduleAutoScroll posts this with a 4500 ms delay. It is removed on detach, when the list
     * becomes empty, and before each new post.
     */
    public final Runnable scrollRunnable = new DispatchRunnable2(24, this);
    /**
     * The first scheduleAutoScroll sets this, and no code here clears it. A banner that has never
     * been scheduled therefore gets no timer when it is attached.
     */
    public boolean autoScrollEnabled;
    /**
     * Ad ids already logged as impressions. The set is never cleared, so setting the same ads
     * again logs nothing new.
     */
    public final HashSet<String> shownIds = new HashSet<>();
    /**
     * -1 means no page is marked yet.
     */
    public int selectedPage = -1;
    /**
     * Field initializers run before the constructor body, so pager.setAdapter(adapter) below gets
     * a non-null adapter.
     */
    private final HeroAdapter adapter = new HeroAdapter(this);

    public HouseAdsHeroView(Context context) {
        this(context, null);
    }

    public HouseAdsHeroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseAdsHeroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        pager = new ViewPager2(context);
        pager.setAdapter(adapter);
        // Keeps the neighbouring pages bound, so a swipe or an automatic turn shows a card that is
        // already filled.
        pager.setOffscreenPageLimit(1);
        LayoutParams pagerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Leaves room for the dot strip, which is pinned to the bottom. At density 2 this is a 32
        // px margin above a 20 px strip.
        pagerParams.bottomMargin = Math.round(16 * density);
        addView(pager, pagerParams);
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        addView(dots, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(10 * density), Gravity.BOTTOM));
        pager.registerOnPageChangeCallback(new PageChangeDispatcher(3, this));
        // The banner stays hidden until setAds gets at least one ad.
        setVisibility(View.GONE);
    }

    /** Shows these ads (HouseAdsManager's answer); none hides the banner. */
    public void setAds(List<HouseAd> list) {
        ads.clear();
        // A null list is treated as an empty one.
        if (list != null) ads.addAll(list);
        adapter.notifyDataSetChanged();
        buildDots();
        if (ads.isEmpty()) {
            // Drops any pending turn, so an old timer does not act on an empty pager.
            handler.removeCallbacks(scrollRunnable);
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        selectedPage = -1;
        // The pager may still hold an index from a longer list. With 5 old ads, page 4 and 3 new
        // ads, it clamps to page 2.
        int current = Math.min(pager.getCurrentItem(), ads.size() - 1);
        selectPage(current);
        // The first visible page is counted here directly, rather than waiting for a page change.
        onPageShown(current);
        scheduleAutoScroll();
    }

    /** (Re)starts turning the pages, every 4.5 s, when there is more than one. */
    public void scheduleAutoScroll() {
        // The flag is set even when nothing is posted, so a later attach can try again.
        autoScrollEnabled = true;
        // Removing first means repeated calls never leave two timers running.
        handler.removeCallbacks(scrollRunnable);
        // A single ad gets no timer. A detached view also gets none, and onAttachedToWindow posts
        // the timer later.
        if (ads.size() > 1 && isAttachedToWindow()) handler.postDelayed(scrollRunnable, 4500L);
    }

    /** Marks the page's dot. */
    public void selectPage(int position) {
        selectedPage = position;
        // Each dot gets a new oval drawable. The selected dot uses the full accent colour and the
        // others use the accent passed through withAlpha with 80.
        int accent = ThemeUtils.getPrimeColor(getContext());
        // With fewer than two ads there are no dots, so only selectedPage changes.
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? accent : ThemeUtils.withAlpha(accent, 80));
            dots.getChildAt(i).setBackground(d);
        }
    }

    /** Counts one impression of the ad on that page, once per ad and view. */
    public void onPageShown(int position) {
        // Ignores -1 and any position left over from a longer list.
        if (position < 0 || position >= ads.size()) return;
        HouseAd ad = ads.get(position);
        // HashSet.add returns false for an id it already holds, so each ad is logged at most once
        // for this view.
        if (shownIds.add(ad.id)) {
            AnalyticsLogger.logEvent(getContext(), "house_ad_impression", ad.id);
        }
    }

    private void buildDots() {
        dots.removeAllViews();
        // A single ad gets no dots, since there is nothing to page through.
        if (ads.size() < 2) return;
        // The dots are 6 dp with half that as margin on each side. At density 2 that is a 12 px
        // dot taking 24 px of width.
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ads.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(new View(getContext()), lp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer only for a banner that was scheduled before it was detached.
        if (autoScrollEnabled) scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending run is removed before detaching, so the handler does not turn pages on a
        // view that is off screen.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    /** One hero card a page: picture above, then title, subtitle and the "Get" pill. */
    static final class HeroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final HouseAdsHeroView owner;

        HeroAdapter(HouseAdsHeroView owner) {
            this.owner = owner;
        }

        @Override
        public int getItemCount() {
            return owner.ads.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context ctx = parent.getContext();
            float density = ctx.getResources().getDisplayMetrics().density;
            int accent = ThemeUtils.getPrimeColor(ctx);
            LinearLayout card = new LinearLayout(ctx);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(20 * density);
            bg.setColor(ThemeUtils.withAlpha(accent, 36));
            // The stroke is at least 1 px, so it still shows on low-density screens where the
            // rounded value would be 0.
            bg.setStroke(Math.max(1, Math.round(density)), ThemeUtils.withAlpha(accent, 110));
            card.setBackground(bg);
            // Clipping to the outline makes the picture's corners follow the 20 dp rounded
            // background.
            card.setClipToOutline(true);
            ImageView image = new ImageView(ctx);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A height of 0 with weight 1 lets the picture take all the height left above the text
            // row.
            card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int p = Math.round(14 * density);
            row.setPadding(p, p, p, p);
            LinearLayout texts = new LinearLayout(ctx);
            texts.setOrientation(LinearLayout.VERTICAL);
            Typeface face = ThemeUtils.getTypeface(ctx);
            TextView title = new TextView(ctx);
            title.setTextColor(Color.WHITE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            if (face != null) title.setTypeface(face, Typeface.BOLD);
            TextView subtitle = new TextView(ctx);
            subtitle.setTextColor(0xCCFFFFFF);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            subtitle.setMaxLines(2);
            if (face != null) subtitle.setTypeface(face);
            texts.addView(title);
            texts.addView(subtitle);
            // Width 0 with weight 1 lets the texts fill the row and pushes the Get pill to its
            // end.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView get = new TextView(ctx);
            get.setText(zennotec.launcher.jarvis.R.string.house_ad_get_core);
            get.setTextColor(Color.BLACK);
            get.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            if (face != null) get.setTypeface(face, Typeface.BOLD);
            int hp = Math.round(16 * density), vp = Math.round(6 * density);
            get.setPadding(hp, vp, hp, vp);
            GradientDrawable pill = new GradientDrawable();
            pill.setCornerRadius(100f);
            // OR-ing in 0xFF000000 makes the pill fully opaque, whatever alpha the accent carries.
            pill.setColor(accent | 0xFF000000);
            get.setBackground(pill);
            row.addView(get);
            card.addView(row);
            // ViewPager2 needs each page to fill it. The card therefore sits inside a full-size
            // frame, and its 6 dp side margins show as gaps between pages.
            FrameLayout page = new FrameLayout(ctx);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int m = Math.round(6 * density);
            LayoutParams cardParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cardParams.setMargins(m, 0, m, 0);
            page.addView(card, cardParams);
            // The holder keeps the child views, so binding needs no lookups.
            return new HeroHolder(page, image, title, subtitle);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HeroHolder h = (HeroHolder) holder;
            HouseAd ad = owner.ads.get(position);
            Context ctx = h.itemView.getContext();
            h.title.setText(ad.title);
            h.subtitle.setText(ad.subtitle);
            // An empty or null subtitle is collapsed, so it takes no space under the title.
            h.subtitle.setVisibility(ad.subtitle == null || ad.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
            if (ad.imageUrl != null && !ad.imageUrl.isEmpty()) {
                Glide.with(ctx).load(ad.imageUrl).centerCrop().into(h.image);
            } else {
                // Clearing the Glide request stops a recycled card from showing, or later
                // receiving, the previous ad's picture.
                Glide.with(ctx).clear(h.image);
                h.image.setImageDrawable(null);
            }
            Runnable onOpened = () -> AnalyticsLogger.logEvent(ctx, "house_ad_click", ad.id);
            // The listener is rebuilt on every bind, so a recycled card acts for its current ad
            // and position. The click event is logged by the captured lambda.
            h.itemView.setOnClickListener(new ClickActionHandler(ctx, ad, position, onOpened, 2));
        }
    }

    static final class HeroHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        HeroHolder(View itemView, ImageView image, TextView title, TextView subtitle) {
            super(itemView);
            this.image = image;
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
