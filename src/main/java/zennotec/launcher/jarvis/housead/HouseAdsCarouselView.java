/*
 * Builds its pager and dot row in code and fills both from ads, which setAds replaces as a whole.
 * setAds either hides the carousel when the list is empty, or shows it, marks the current page's
 * dot, counts that page's impression and restarts the timer. The page callback and the auto-scroll
 * runnable come back through selectPage, onPageShown and scheduleAutoScroll. The timer runs on a
 * main-thread handler that is cleared on detach and, once setAds has enabled it, rearmed on
 * attach. Each ad page is built by AdsAdapter, which reads the same ads list.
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
import unnamed.TaskRunnable6;
import unnamed.ThemeUtils;

/**
 * The settings page's carousel of house ads (the maker's other apps): one card a page, turning by
 * itself every 4 s (DispatchRunnable2 23) while nobody drags it, with page dots below. A tap opens
 * the ad's store page (ClickActionHandler 2). With no ads the carousel and its section header
 * fade away (TaskRunnable6 2).
 */
public class HouseAdsCarouselView extends FrameLayout {
    /**
     * Shared with AdsAdapter, which reads it for the count and for binding; the list is cleared
     * and refilled, never replaced.
     */
    public final List<HouseAd> ads = new ArrayList<>();
    public final ViewPager2 pager;
    public final LinearLayout dots;
    /**
     * Bound to the main looper, so the auto-scroll runnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The auto-scroll runs on handler; the same handler under the name the pager callback uses. */
    public final Handler scrollHandler = handler;
    public final Runnable scrollRunnable = new DispatchRunnable2(23, this);
    /**
     * Set by scheduleAutoScroll and read on attach, so a carousel that never received ads does not
     * start a timer when it is attached.
     */
    public boolean autoScrollEnabled;
    /** The "more creations" title above the carousel, hidden together with it. */
    public View sectionHeader;
    /**
     * Ids whose impression was already logged. The set lives as long as the view, so returning to
     * a page, or a later setAds with the same ads, logs nothing again.
     */
    public final HashSet<String> shownIds = new HashSet<>();
    /**
     * The page whose dot is marked; it is -1 before any page is marked, and each setAds resets it
     * to -1 before selectPage runs.
     */
    public int selectedPage = -1;
    private final AdsAdapter adapter = new AdsAdapter(this);

    public HouseAdsCarouselView(Context context) {
        this(context, null);
    }

    public HouseAdsCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseAdsCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        pager = new ViewPager2(context);
        pager.setAdapter(adapter);
        // Keeps one page built on each side, so the neighbouring card is ready when the pager
        // turns.
        pager.setOffscreenPageLimit(1);
        LayoutParams pagerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Leaves the bottom 14 dp free for the dot row, which is 10 dp high and pinned to the
        // bottom.
        pagerParams.bottomMargin = Math.round(14 * density);
        addView(pager, pagerParams);
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        addView(dots, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(10 * density), Gravity.BOTTOM));
        // Page changes come back through this callback (kind 2).
        pager.registerOnPageChangeCallback(new PageChangeDispatcher(2, this));
    }

    public void setSectionHeader(View header) {
        sectionHeader = header;
        // The header takes the carousel's visibility at the moment it is attached.
        if (header != null) header.setVisibility(getVisibility());
    }

    /** Shows these ads (HouseAdsManager's answer); none hides the carousel and its header. */
    public void setAds(List<HouseAd> list) {
        ads.clear();
        if (list != null) ads.addAll(list);
        // The pages and dots are rebuilt before the empty check, so an empty list also clears
        // both.
        adapter.notifyDataSetChanged();
        buildDots();
        if (ads.isEmpty()) {
            // The timer is stopped first, so no page turn runs on an emptied pager.
            handler.removeCallbacks(scrollRunnable);
            // When visible, the carousel and header fade out over 200 ms and the end action runs
            // afterwards; when already hidden, the same action runs at once with no animation.
            if (getVisibility() == View.VISIBLE) {
                animate().alpha(0f).setDuration(200L).withEndAction(new TaskRunnable6(2, this)).start();
                if (sectionHeader != null) sectionHeader.animate().alpha(0f).setDuration(200L).start();
            } else {
                new TaskRunnable6(2, this).run();
            }
            return;
        }
        // Undoes any earlier fade-out, so the carousel and header reappear fully opaque.
        setAlpha(1f);
        setVisibility(View.VISIBLE);
        if (sectionHeader != null) {
            sectionHeader.setAlpha(1f);
            sectionHeader.setVisibility(View.VISIBLE);
        }
        selectedPage = -1;
        // Keeps the pager's current page if it still exists, otherwise uses the last page: page 4
        // with 3 new ads gives page 2.
        int current = Math.min(pager.getCurrentItem(), ads.size() - 1);
        selectPage(this, current);
        // Counts the shown page directly instead of waiting for a page change.
        onPageShown(this, current);
        scheduleAutoScroll();
    }

    /** (Re)starts turning the pages, every 4 s, when there is more than one. */
    public void scheduleAutoScroll() {
        autoScrollEnabled = true;
        // Any earlier post is removed first, so repeated calls leave at most one pending turn.
        // With one ad, or while detached, nothing is posted, but the flag stays set for
        // onAttachedToWindow.
        handler.removeCallbacks(scrollRunnable);
        if (ads.size() > 1 && isAttachedToWindow()) handler.postDelayed(scrollRunnable, 4000L);
    }

    /** Marks the page's dot. */
    public static void selectPage(HouseAdsCarouselView view, int position) {
        view.selectedPage = position;
        int accent = ThemeUtils.getPrimeColor(view.getContext());
        for (int i = 0; i < view.dots.getChildCount(); i++) {
            View dot = view.dots.getChildAt(i);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // Each dot gets a new oval: the accent colour for the given page, and the accent at
            // alpha 80 for the others. With no dots the loop does nothing.
            d.setColor(i == position ? accent : ThemeUtils.withAlpha(accent, 80));
            dot.setBackground(d);
        }
    }

    /** Counts one impression of the ad on that page, once per ad and view. */
    public static void onPageShown(HouseAdsCarouselView view, int position) {
        if (position < 0 || position >= view.ads.size()) return;
        HouseAd ad = view.ads.get(position);
        // add returns false for an id already in the set, so each ad logs at most once per view.
        if (view.shownIds.add(ad.id)) {
            AnalyticsLogger.logEvent(view.getContext(), "house_ad_impression", ad.id);
        }
    }

    private void buildDots() {
        dots.removeAllViews();
        // A single ad gets no dots, and neither does an empty list.
        if (ads.size() < 2) return;
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(6 * density);
        for (int i = 0; i < ads.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half the dot size goes on each side, so 6 dp dots sit 12 dp apart, centre to centre.
            lp.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, lp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a carousel that setAds has started resumes here, and the call checks the ad count
        // again.
        if (autoScrollEnabled) scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending turn stops the handler from calling into a detached view.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    /** One card a page: the ad's picture with its title and subtitle over a dark fade. */
    static final class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final HouseAdsCarouselView owner;

        AdsAdapter(HouseAdsCarouselView owner) {
            this.owner = owner;
        }

        @Override
        public int getItemCount() {
            // Reads the view's own list, so the count follows setAds once it notifies the adapter.
            return owner.ads.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context ctx = parent.getContext();
            float density = ctx.getResources().getDisplayMetrics().density;
            FrameLayout card = new FrameLayout(ctx);
            card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(16 * density);
            bg.setColor(ThemeUtils.withAlpha(ThemeUtils.getPrimeColor(ctx), 40));
            card.setBackground(bg);
            // Clips the picture and the scrim to the card's rounded background.
            card.setClipToOutline(true);
            int m = Math.round(4 * density);
            card.setPadding(0, 0, 0, 0);
            ImageView image = new ImageView(ctx);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            card.addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View scrim = new View(ctx);
            // The scrim is dark at the bottom and clear at the top, and 90 dp high, so the white
            // text stays readable on light pictures.
            scrim.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{0xCC000000, 0x00000000}));
            card.addView(scrim, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(90 * density), Gravity.BOTTOM));
            LinearLayout texts = new LinearLayout(ctx);
            texts.setOrientation(LinearLayout.VERTICAL);
            int p = Math.round(14 * density);
            texts.setPadding(p, p, p, p);
            Typeface face = ThemeUtils.getTypeface(ctx);
            TextView title = new TextView(ctx);
            title.setTextColor(Color.WHITE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            if (face != null) title.setTypeface(face, Typeface.BOLD);
            TextView subtitle = new TextView(ctx);
            subtitle.setTextColor(0xDDFFFFFF);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            subtitle.setMaxLines(2);
            if (face != null) subtitle.setTypeface(face);
            texts.addView(title);
            texts.addView(subtitle);
            card.addView(texts, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            FrameLayout page = new FrameLayout(ctx);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LayoutParams cardParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The card gets 4 dp side margins inside a full-size page, which leaves a gap between
            // neighbouring cards.
            cardParams.setMargins(m, 0, m, 0);
            page.addView(card, cardParams);
            return new AdHolder(page, image, title, subtitle);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AdHolder h = (AdHolder) holder;
            HouseAd ad = owner.ads.get(position);
            Context ctx = h.itemView.getContext();
            h.title.setText(ad.title);
            h.subtitle.setText(ad.subtitle);
            // A missing or empty subtitle gives up its line instead of leaving a blank one.
            h.subtitle.setVisibility(ad.subtitle == null || ad.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
            if (ad.imageUrl != null && !ad.imageUrl.isEmpty()) {
                Glide.with(ctx).load(ad.imageUrl).centerCrop().into(h.image);
            } else {
                // The pending load is cleared and the drawable removed, so a recycled card does
                // not show the previous ad's picture.
                Glide.with(ctx).clear(h.image);
                h.image.setImageDrawable(null);
            }
            // Handed to the click handler (kind 2) together with the ad and its position; the
            // callback logs house_ad_click with the ad's id.
            Runnable onOpened = () -> AnalyticsLogger.logEvent(ctx, "house_ad_click", ad.id);
            h.itemView.setOnClickListener(new ClickActionHandler(ctx, ad, position, onOpened, 2));
        }
    }

    /**
     * Keeps the views of one page, so binding does not have to search the tree built in
     * onCreateViewHolder.
     */
    static final class AdHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        AdHolder(View itemView, ImageView image, TextView title, TextView subtitle) {
            super(itemView);
            this.image = image;
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
