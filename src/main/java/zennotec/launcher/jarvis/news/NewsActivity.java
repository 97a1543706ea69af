/*
 * Runs a news screen that fetches one category from a server source and an RSS source in parallel,
 * then waits until both have answered, merges their articles and splits them into three zones: a
 * featured carousel, a headline ticker and a full feed list. Shared fields record each source's
 * done and error state, and every callback checks the requested category against the current one
 * so late answers for an old tab are dropped. The screen moves between three states (loading,
 * error, zones), each set by a helper that hides the other two. A tab bar, a region listener and
 * theme re-application from NewsTheme in onResume drive refetches and restyling.
 */
package zennotec.launcher.jarvis.news;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudSkyBackgroundView;
import zennotec.launcher.jarvis.news.model.FeedArticle;
import zennotec.launcher.jarvis.news.model.NewsCategory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.BaseActivity;
import unnamed.HomeFragment;
import unnamed.ScreenLockHelper;
import unnamed.StringUtils;
import unnamed.ViewUtils;
import unnamed.WindowBlurHelper;

/**
 * Zone-based news activity.
 *
 * <p>Every color, font and animation choice is fetched from {@link NewsTheme}
 * so the screen tracks the active theme.
 */
public class NewsActivity extends BaseActivity implements NewsRegionPrefs.OnRegionChangedListener {

    /**
     * Log tag used by the source-failure and home-animation warnings below.
     */
    private static final String TAG = "NewsActivity";

    /** Prefs key storing the last-viewed category across Activity restarts. */
    private static final String PREFS_LAST_CATEGORY = "news_last_category";

    /**
     * Delay between automatic carousel page turns; the runnable re-posts itself with this delay
     * after each turn.
     */
    private static final long AUTO_ADVANCE_MS = 5000L;

    // -------------------------------------------------------------------------
    // View references
    // -------------------------------------------------------------------------
    private HudSkyBackgroundView sky;
    /**
     * Receives the inset padding together with the scroll view in onCreate, and its click opens
     * the country picker.
     */
    private View header;
    private SwipeRefreshLayout swipeRefresh;
    private NestedScrollView nsv;
    private TextView tvHeader;
    private TextView tvRegion;
    private TextView tvRegionAction;
    /** One-line banner shown when only one news source fails. */
    private TextView tvPartialErrorBanner;
    private LinearLayout llCategoryBar;
    /**
     * Typed as a plain View so a layout change cannot cause a cast failure; centerCategoryCell
     * checks for HorizontalScrollView before scrolling.
     */
    private View hsvCategoryBar; // used as scroll container for category bar auto-scroll
    private View vCategoryBarRule;
    private ViewPager2 vp2Featured;
    private LinearLayout llCarouselDots;
    private LinearLayout llTickerSection;
    private TextView tvTickerLabel;
    private RecyclerView rvTicker;
    private TextView tvFeedHeader;
    private View vFeedSectionDivider;
    private View vTickerSectionDivider;
    private RecyclerView rvFeed;
    private LinearLayout llNewsZones;
    private LinearLayout llNewsLoading;
    private TextView tvNewsLoading;
    private ProgressBar pbNewsLoading;
    private LinearLayout llNewsError;
    private TextView tvNewsError;
    private TextView btnNewsRetry;
    private TextView tvNewsCredit;

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------
    private String currentCategory = "top";
    /**
     * Display density cached once in onCreate; dp() and the parallax offset multiply by it, so it
     * must be set before either runs.
     */
    private float density;

    // Two-stage fetch state
    private boolean serverDone = false;
    /**
     * Set when the RSS callback has answered; checkBothDone waits until this and serverDone are
     * both true.
     */
    private boolean rssDone = false;
    /**
     * Together with rssHadError, picks between no banner, the partial-sources banner, the
     * no-signal message and the no-articles message.
     */
    private boolean serverHadError = false;
    private boolean rssHadError = false;
    /**
     * Null until the server answers; set to an empty list on error so the merge never sees a
     * missing source once both flags are done.
     */
    private List<FeedArticle> serverResults = null;
    private List<FeedArticle> rssResults = null;

    // Adapters
    private FeaturedCarouselAdapter carouselAdapter;
    /**
     * Built over tickerList, which is final and refilled in place, so notifyDataSetChanged is
     * enough to show new content.
     */
    private HeadlineAdapter headlineAdapter;
    private FeedAdapter feedAdapter;

    // Zone lists
    private final List<FeedArticle> featuredList = new ArrayList<>();
    /**
     * These three lists are only cleared and refilled, never replaced, because the adapters keep
     * references to these exact instances.
     */
    private final List<FeedArticle> tickerList = new ArrayList<>();
    private final List<FeedArticle> feedList = new ArrayList<>();

    // Category bar cell references
    private final Map<String, TextView> catLabels = new LinkedHashMap<>();
    /**
     * All category maps are keyed by category id and filled in NewsCategory.ALL order by
     * buildCategoryBar, which clears them first.
     */
    private final Map<String, View> catUnderlines = new LinkedHashMap<>();
    /** Whole-cell views so the bar can scroll the active tab into view. */
    private final Map<String, View> catCells = new LinkedHashMap<>();
    /** Per-cell accent wash; alpha fades in for active / 0 for inactive. */
    private final Map<String, GradientDrawable> catCellWashes = new LinkedHashMap<>();

    // Shimmer loading views
    private LinearLayout llNewsShimmer;
    /**
     * Holds the running alpha pulse so stopShimmerAnimations can cancel it; null when no pulse is
     * running.
     */
    private ObjectAnimator shimmerAnim;

    // Carousel auto-advance
    private final Handler carouselHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper, so it runs on the UI thread and may touch the ViewPager2
     * directly.
     */
    private final Runnable carouselRunnable = new Runnable() {
        @Override public void run() {
            // Guards against a tick arriving before the pager and adapter exist.
            if (vp2Featured == null || carouselAdapter == null) return;
            int count = carouselAdapter.getItemCount();
            // With fewer than two pages there is nothing to advance to; returning without
            // re-posting ends the chain until startAutoAdvance posts it again.
            if (count < 2) return;
            // Wraps past the last page: with 3 cards and page 2 showing, (2 + 1) % 3 gives 0, so
            // the carousel loops back to the first card.
            int next = (vp2Featured.getCurrentItem() + 1) % count;
            vp2Featured.setCurrentItem(next, true);
            // Re-arms itself, which is why stopAutoAdvance must remove the callback to end the
            // loop.
            carouselHandler.postDelayed(this, AUTO_ADVANCE_MS);
        }
    };

    // Carousel dots
    private final List<View> dotViews = new ArrayList<>();

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle saved) {
        // setContentView runs before bindViews and every findViewById below, because each of them
        // returns null until the layout is inflated.
        super.onCreate(saved);

        ScreenLockHelper.enableEdgeToEdge(this);
        setContentView(R.layout.activity_news);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Window blur is only requested on API 31 and above; the altered attributes must be
        // written back with setAttributes to take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowBlurHelper.applyBlurBehind(lp);
            getWindow().setAttributes(lp);
        }

        // Read before bindViews and the carousel padding, since dp() depends on it.
        density = getResources().getDisplayMetrics().density;

        bindViews();
        // bindViews has to run first, or sky would still be null here.
        sky.setAccentColor(NewsTheme.accent(this));

        // Apply edge-to-edge insets padding once here.
        ScreenLockHelper.applyInsetPadding(header, nsv);

        // Restore the last-viewed category.
        currentCategory = loadLastCategory();

        // Build adapters with references to the live lists
        carouselAdapter = new FeaturedCarouselAdapter(featuredList);
        // Adapters are created once over the live zone lists; later fetches only change list
        // contents.
        headlineAdapter = new HeadlineAdapter(tickerList);
        feedAdapter = new FeedAdapter(feedList);

        // ── Carousel ViewPager2 ─────────────────────────────────────────────
        // 12 dp start padding and 32 dp end padding, with clipping off, so the
        // neighbouring card peeks in at the edge.
        vp2Featured.setClipToPadding(false);
        // With density 2.0 this gives 24 px start and 64 px end padding.
        vp2Featured.setPadding(dp(12), 0, dp(32), 0);
        vp2Featured.setAdapter(carouselAdapter);
        // pageChangeCallback is a field initialised when the activity is constructed, so it
        // already exists here; onDestroy unregisters it.
        vp2Featured.registerOnPageChangeCallback(pageChangeCallback);
        vp2Featured.setUserInputEnabled(true);
        // ViewPager2 calls the transformer for each visible page on every scroll step, passing its
        // offset from the centre.
        vp2Featured.setPageTransformer(this::applyCarouselParallax);

        // ── Carousel ↔ ScrollView touch ownership ──────────────────────────
        // Telling the outer parents not to intercept while the user is
        // touching the carousel hands further move events to the ViewPager2.
        installCarouselSwipeHandler(vp2Featured);

        // Tab bar must be horizontally scrollable but its parent scroll view
        // would otherwise take over the gesture.
        installHorizontalGestureGuard(hsvCategoryBar);

        // ── Ticker RecyclerView ─────────────────────────────────────────────
        rvTicker.setLayoutManager(new LinearLayoutManager(this) {
            // Vertical scrolling is turned off in the layout manager so vertical drags go to the
            // enclosing NestedScrollView instead of this list.
            @Override public boolean canScrollVertically() { return false; }
        });
        // The ticker keeps a fixed position inside the page; turning off overscroll and nested
        // scrolling keeps drags on it from being handled by the list.
        rvTicker.setAdapter(headlineAdapter);
        rvTicker.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rvTicker.setNestedScrollingEnabled(false);

        // ── Feed RecyclerView ───────────────────────────────────────────────
        rvFeed.setLayoutManager(new LinearLayoutManager(this) {
            // Same rule as the ticker: the outer scroll view owns vertical movement.
            @Override public boolean canScrollVertically() { return false; }
        });
        rvFeed.setAdapter(feedAdapter);
        // NestedScrollView already handles vertical scrolling; disabling
        // nested-scrolling on the feed RecyclerView prevents two-axis conflict.
        rvFeed.setNestedScrollingEnabled(false);

        // ── Shimmer skeleton overlay (appended to the content frame) ────────
        ViewGroup newsContent = findViewById(R.id.flNewsContent);
        // When the content frame is absent no shimmer is built, and showLoading falls back to the
        // plain loading spinner.
        if (newsContent != null) {
            // The shimmer starts hidden and is built before the first fetchFeed, so the first
            // showLoading can use it.
            llNewsShimmer = buildShimmerContainer(this);
            newsContent.addView(llNewsShimmer);
        }

        // ── Pull-to-refresh ─────────────────────────────────────────────────
        swipeRefresh.setOnRefreshListener(this::refetchCurrentFeed);

        // ── Region tap → country picker ─────────────────────────────────────
        header.setOnClickListener(v -> openCountryPicker(v));
        // ── Error retry ─────────────────────────────────────────────────────
        btnNewsRetry.setOnClickListener(v -> retryFeedFetch(v));

        // Must run before scrollCategoryIntoView and applyScreenStyle, which read the cell maps
        // this fills.
        buildCategoryBar();
        // Scroll the restored category tab into view.
        scrollCategoryIntoView(currentCategory);

        // ── Theme + tokens ──────────────────────────────────────────────────
        applyScreenStyle();
        // false: the region text is set straight to inkDim with no colour fade on first show.
        updateRegionText(false);

        // Back is always consumed here; the handler finishes the activity itself.
        installBackHandler();
        playHomeExitAnimation();

        // The first fetch starts last, after adapters, tab bar and the shimmer overlay exist,
        // because showLoading and the callbacks use them.
        hideStatusBar();
        fetchFeed(currentCategory);
    }

    /**
     * Maps every layout view to its field; any id missing from the layout leaves that field null,
     * which the visibility and style helpers check for.
     */
    private void bindViews() {
        sky = findViewById(R.id.sky);
        header = findViewById(R.id.header);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        nsv = findViewById(R.id.nsvNews);
        tvHeader = findViewById(R.id.tvNewsHeader);
        tvRegion = findViewById(R.id.tvNewsRegion);
        tvRegionAction = findViewById(R.id.tvRegionAction);
        tvPartialErrorBanner = findViewById(R.id.tvPartialErrorBanner);
        llCategoryBar = findViewById(R.id.llCategoryBar);
        hsvCategoryBar = findViewById(R.id.hsvCategoryBar);
        vCategoryBarRule = findViewById(R.id.vCategoryBarRule);
        vp2Featured = findViewById(R.id.vp2Featured);
        llCarouselDots = findViewById(R.id.llCarouselDots);
        llTickerSection = findViewById(R.id.llTickerSection);
        tvTickerLabel = findViewById(R.id.tvTickerLabel);
        rvTicker = findViewById(R.id.rvTicker);
        tvFeedHeader = findViewById(R.id.tvFeedHeader);
        vFeedSectionDivider = findViewById(R.id.vFeedSectionDivider);
        vTickerSectionDivider = findViewById(R.id.vTickerSectionDivider);
        rvFeed = findViewById(R.id.rvFeed);
        llNewsZones = findViewById(R.id.llNewsZones);
        llNewsLoading = findViewById(R.id.llNewsLoading);
        tvNewsLoading = findViewById(R.id.tvNewsLoading);
        pbNewsLoading = findViewById(R.id.pbNewsLoading);
        llNewsError = findViewById(R.id.llNewsError);
        tvNewsError = findViewById(R.id.tvNewsError);
        btnNewsRetry = findViewById(R.id.btnNewsRetry);
        tvNewsCredit = findViewById(R.id.tvNewsCredit);
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means region changes are only delivered
        // while the screen is in the foreground.
        super.onResume();
        NewsRegionPrefs.getInstance(this).addOnRegionChangedListener(this);
        sky.setAccentColor(NewsTheme.accent(this));
        sky.updateAnimationState();
        // Re-reads the theme on every resume, so a theme changed elsewhere shows up when the user
        // returns.
        applyScreenStyle();
        // Rebind the zone items so theme changes show immediately.
        notifyAdapters();
        // Restarts the timer that onPause stopped; startAutoAdvance does nothing for fewer than
        // two cards or when animations are off.
        startAutoAdvance();
        // The pulse is cancelled in onPause, so it is only restarted when a load is still showing
        // the skeleton.
        if (llNewsShimmer != null && llNewsShimmer.getVisibility() == View.VISIBLE) {
            startShimmerAnimations();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can come back with the status bar shown again, so it is hidden on every regain of
        // focus.
        if (hasFocus) hideStatusBar();
    }

    /** Hides the status bar and re-requests insets for the root view. */
    private void hideStatusBar() {
        // Returns quietly when the activity has no window.
        if (getWindow() == null) return;
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // The insets controller for the running API level.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        // Hidden bars can still be swiped in briefly by the user and then hide again.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.statusBars());
        View root = findViewById(R.id.news_root);
        if (root != null) {
            // Asks the root to re-dispatch insets so its padding is recomputed for the hidden
            // status bar.
            ViewCompat.requestApplyInsets(root);
        }
    }

    @Override
    public void onPause() {
        // Stops region callbacks and both animations while the screen is not visible; onResume
        // undoes all three.
        NewsRegionPrefs.getInstance(this).removeOnRegionChangedListener(this);
        stopAutoAdvance();
        stopShimmerAnimations();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (vp2Featured != null) {
            // Removes the callback registered in onCreate; the null check covers a layout without
            // the pager.
            vp2Featured.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        stopShimmerAnimations();
        // Dropping the reference makes any later shimmer call return early.
        llNewsShimmer = null;
        super.onDestroy();
    }

    // -------------------------------------------------------------------------
    // Region change
    // -------------------------------------------------------------------------

    @Override
    public void onRegionChanged(String newCountry, String newLanguage) {
        // A region change can arrive after the activity has started finishing; nothing is touched
        // then.
        if (!alive()) return;
        // The banner from the previous region would not match the new fetch.
        hidePartialErrorBanner();
        updateRegionText(true);
        refreshLocalCellLabel();
        // Clear zone lists before refetching for the new region.
        featuredList.clear();
        tickerList.clear();
        // The lists are emptied and the adapters notified together, so the RecyclerViews never
        // hold more rows than their lists.
        feedList.clear();
        notifyAdapters();
        // Uses the normal cached fetch for the same category, now under the new region.
        fetchFeed(currentCategory);
    }

    // -------------------------------------------------------------------------
    // Two-stage fetch engine
    // -------------------------------------------------------------------------

    /** Pull-to-refresh: refetches the current category with caching off. */
    private void refetchCurrentFeed() {
        // true turns caching off for both sources, unlike the first load and tab switches.
        fetchFeed(currentCategory, true);
    }

    private void retryFeedFetch(View v) {
        // A retry also skips the cache, since the previous answer was an error or an empty result.
        fetchFeed(currentCategory, true);
    }

    private void fetchFeed(String category) {
        // Tab switches, the first load and region changes use the cache.
        fetchFeed(category, false);
    }

    private void fetchFeed(final String fetchCat, boolean forceRefresh) {
        // Resets every per-fetch flag before starting either source, because checkBothDone reads
        // them to decide when both have answered.
        showLoading();
        serverDone = false;
        rssDone = false;
        serverHadError = false;
        rssHadError = false;
        serverResults = null;
        rssResults = null;

        boolean useCache = !forceRefresh;

        // Both requests start at once; their callbacks may arrive in either order, and each hands
        // over to checkBothDone.
        ServerNewsFetcher.fetchNews(this, fetchCat, new ServerNewsFetcher.ServerNewsCallback() {
            @Override public void onSuccess(List<FeedArticle> articles) {
                // Drops the answer if the activity is gone or the user has since moved to another
                // tab; fetchCat is captured per call for this test.
                if (!alive() || !fetchCat.equals(currentCategory)) return;
                serverResults = articles;
                serverDone = true;
                checkBothDone(fetchCat);
            }

            @Override public void onError(String reason) {
                if (!alive() || !fetchCat.equals(currentCategory)) return;
                Log.w(TAG, "server source failed: " + reason);
                serverHadError = true;
                // An empty list stands for the failed source so merging can still go ahead with
                // the other source's articles.
                serverResults = new ArrayList<>();
                serverDone = true;
                checkBothDone(fetchCat);
            }
        }, useCache);

        // Uses the same cache choice and the same stale-category guard as the server request.
        GoogleRssFetcher.fetchRss(this, fetchCat, new GoogleRssFetcher.RssCallback() {
            @Override public void onSuccess(List<FeedArticle> articles) {
                if (!alive() || !fetchCat.equals(currentCategory)) return;
                rssResults = articles;
                rssDone = true;
                checkBothDone(fetchCat);
            }

            // Mirrors the server error path: log, flag, empty list, mark done.
            @Override public void onError(String reason) {
                if (!alive() || !fetchCat.equals(currentCategory)) return;
                Log.w(TAG, "rss source failed: " + reason);
                rssHadError = true;
                rssResults = new ArrayList<>();
                rssDone = true;
                checkBothDone(fetchCat);
            }
        }, useCache);
    }

    private boolean alive() {
        // True while the activity is neither finishing nor destroyed; async callbacks and posted
        // steps check it before touching views.
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Called twice (once per source). Proceeds only when both are in.
     * Guards against a stale fetch overwriting a newer category selection.
     */
    private void checkBothDone(String fetchCat) {
        // The first source to answer returns here; only the second one goes on to render.
        if (!serverDone || !rssDone) return;
        // Ignore result if the user already switched to a different category
        if (!fetchCat.equals(currentCategory)) return;

        // The banner shows only when exactly one source failed; when both failed, or neither did,
        // it is hidden.
        if (serverHadError != rssHadError) {
            showPartialErrorBanner(getString(R.string.news_partial_sources));
        } else {
            hidePartialErrorBanner();
        }

        // Both lists are non-null at this point because each success or error path has set its
        // list before marking the source done.
        List<FeedArticle> merged = FeedMerger.merge(serverResults, rssResults);

        // For example, a server error together with zero RSS articles is not a total failure, so
        // the message names the category with no articles rather than reporting no signal.
        if (merged.isEmpty()) {
            if (serverHadError && rssHadError) {
                showError(getString(R.string.news_no_signal));
            } else {
                showError(getString(R.string.news_no_articles_in, labelFor(fetchCat)));
            }
            return;
        }

        // Zones are shown at once; the image pass below may reallocate them later.
        applyZones(FeedZoneAllocator.allocate(merged));
        showFeed();

        // Image enhancement runs after the feed is shown; when it reports a change and the tab is
        // unchanged, the same merged list is reallocated and the zones redrawn.
        OgImageEnhancer.enhance(this, merged, enhanced -> {
            if (!alive()) return;
            if (!enhanced) return;
            if (!fetchCat.equals(currentCategory)) return;
            // Redrawing through populateZones also resets the carousel to its first page and
            // restarts the auto-advance timer.
            applyZones(FeedZoneAllocator.allocate(merged));
        });
    }

    // -------------------------------------------------------------------------
    // Zone allocation + UI refresh
    // -------------------------------------------------------------------------

    private void applyZones(FeedZoneAllocator.Result result) {
        // Copies the allocator's output into the adapters' own list instances; the lists are
        // cleared first so articles from the last fetch don't pile up.
        featuredList.clear();
        featuredList.addAll(result.featured);
        tickerList.clear();
        tickerList.addAll(result.ticker);
        feedList.clear();
        feedList.addAll(result.feed);

        populateZones();
    }

    /**
     * Refreshes the three zones in page order and hides any zone, or its header and divider, that
     * came back empty.
     */
    private void populateZones() {
        // 1. Carousel
        carouselAdapter.notifyDataSetChanged();
        // Jumps to the first card without animation so the dots built below, which mark index 0 as
        // active, match the page shown.
        vp2Featured.setCurrentItem(0, false);
        if (featuredList.isEmpty()) {
            vp2Featured.setVisibility(View.GONE);
            llCarouselDots.setVisibility(View.GONE);
        } else {
            vp2Featured.setVisibility(View.VISIBLE);
            // A single card gets no dots, since there is nothing to page through.
            llCarouselDots.setVisibility(featuredList.size() > 1 ? View.VISIBLE : View.GONE);
            buildCarouselDots(featuredList.size());
        }

        // 2. Ticker
        headlineAdapter.notifyDataSetChanged();
        llTickerSection.setVisibility(tickerList.isEmpty() ? View.GONE : View.VISIBLE);

        // 3. Full feed
        feedAdapter.notifyDataSetChanged();
        boolean hasFeed = !feedList.isEmpty();
        tvFeedHeader.setVisibility(hasFeed ? View.VISIBLE : View.GONE);
        vFeedSectionDivider.setVisibility(hasFeed ? View.VISIBLE : View.GONE);
        rvFeed.setVisibility(hasFeed ? View.VISIBLE : View.GONE);

        stopAutoAdvance();
        // Stopping first and starting again gives the timer a full interval from this redraw.
        startAutoAdvance();
    }

    /** Rebinds all three zone adapters. */
    private void notifyAdapters() {
        // Each adapter is null-checked because this can be called before the adapters exist.
        if (carouselAdapter != null) carouselAdapter.notifyDataSetChanged();
        if (headlineAdapter != null) headlineAdapter.notifyDataSetChanged();
        if (feedAdapter != null) feedAdapter.notifyDataSetChanged();
    }

    private void startAutoAdvance() {
        // Removing any pending tick first keeps two self-posting chains from running, which would
        // advance the carousel twice per interval.
        stopAutoAdvance();
        if (!alive()) return;
        // No auto-advance when the theme turns animations off.
        if (!NewsTheme.animate(this)) return;
        if (carouselAdapter != null && carouselAdapter.getItemCount() >= 2) {
            carouselHandler.postDelayed(carouselRunnable, AUTO_ADVANCE_MS);
        }
    }

    private void stopAutoAdvance() {
        // Removes the pending tick; because the runnable re-posts itself, this ends the whole
        // loop.
        carouselHandler.removeCallbacks(carouselRunnable);
    }

    /** Page transformer: shifts the card's photo for a parallax effect. */
    public void applyCarouselParallax(View page, float position) {
        // Pages without a photo view are left untouched.
        View img = page.findViewById(R.id.ivFeaturedPhoto);
        if (img == null) return;
        // No parallax when the theme turns animations off.
        float offset = NewsTheme.animate(this) ? -position * 40f * density : 0f;
        // position is 0 for the centred page and ±1 for its neighbours; at density 2.0 a page
        // halfway off to the right (0.5) moves its photo −40 px, so the image trails the card.
        img.setTranslationX(offset);
    }

    /**
     * Forwards touch ownership so a horizontal drag started inside the
     * ViewPager2 isn't stolen by NestedScrollView/SwipeRefreshLayout once
     * touch-slop is crossed.
     *
     * <ul>
     *   <li>On {@code ACTION_DOWN} we tell the parents to back off and pause
     *       auto-advance; {@code ACTION_MOVE} keeps auto-advance paused.</li>
     *   <li>On {@code ACTION_UP}/{@code CANCEL} we release ownership so a
     *       subsequent vertical scroll on the page behaves normally.</li>
     * </ul>
     */
    private void installCarouselSwipeHandler(ViewPager2 v) {
        if (v == null) return;
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child; if that child is
        // something else no listener is installed.
        View child = v.getChildAt(0);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override public boolean onInterceptTouchEvent(RecyclerView rv,
                                                               android.view.MotionEvent e) {
                    int action = e.getActionMasked();
                    if (action == android.view.MotionEvent.ACTION_DOWN) {
                        // requestDisallowInterceptTouchEvent passes up the parent chain, so the
                        // scroll view and swipe-refresh layout above also stop intercepting.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        stopAutoAdvance();
                    } else if (action == android.view.MotionEvent.ACTION_MOVE) {
                        // No re-arm while the user is still on the carousel.
                        stopAutoAdvance();
                    } else if (action == android.view.MotionEvent.ACTION_UP
                            || action == android.view.MotionEvent.ACTION_CANCEL) {
                        // Restores interception for the next gesture and restarts the timer from a
                        // full interval after the user lets go.
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        startAutoAdvance();
                    }
                    // Never actually intercept — let ViewPager2 see & handle the gesture.
                    return false;
                }
                // No touch is ever intercepted, so these callbacks are never needed and stay
                // empty.
                @Override public void onTouchEvent(RecyclerView rv, android.view.MotionEvent e) {}
                @Override public void onRequestDisallowInterceptTouchEvent(boolean b) {}
            });
        }
    }

    /**
     * Forwards touch ownership so horizontal pans on the category tab bar
     * don't surrender control to the parent NestedScrollView/SwipeRefreshLayout
     * once the touch-slop is crossed.
     */
    private static void installHorizontalGestureGuard(View v) {
        if (v == null) return;
        // Shares a static touch handler, since it needs only the view passed in.
        v.setOnTouchListener(NewsActivity::onHorizontalGestureTouch);
    }

    private static boolean onHorizontalGestureTouch(View v, android.view.MotionEvent e) {
        int a = e.getActionMasked();
        switch (a) {
            case android.view.MotionEvent.ACTION_DOWN:
            case android.view.MotionEvent.ACTION_MOVE:
                // Re-asserted on every move event, not just down, so the parents keep backing off
                // for the whole pan.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case android.view.MotionEvent.ACTION_UP:
            case android.view.MotionEvent.ACTION_CANCEL:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning false leaves the event to the view's own touch handling, so the tab bar still
        // scrolls and its cells still receive clicks.
        return false;
    }

    // -------------------------------------------------------------------------
    // Visibility helpers (loading / error / feed)
    // -------------------------------------------------------------------------

    private void showLoading() {
        // A stale partial-source banner from the previous fetch must not show during a new load.
        hidePartialErrorBanner();
        if (swipeRefresh != null) {
            // Stops any pull spinner and blocks a second pull while this fetch is in flight;
            // showError and showFeed enable it again.
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(false);
        }
        if (llNewsShimmer != null) {
            llNewsShimmer.setVisibility(View.VISIBLE);
            startShimmerAnimations();
            // The shimmer replaces the spinner.
            if (llNewsLoading != null) llNewsLoading.setVisibility(View.GONE);
        } else if (llNewsLoading != null) {
            // Without a shimmer overlay the plain spinner layout is the loading indicator.
            llNewsLoading.setVisibility(View.VISIBLE);
        }
        if (llNewsError != null) llNewsError.setVisibility(View.GONE);
        if (llNewsZones  != null) llNewsZones.setVisibility(View.GONE);
    }

    private void showError(String message) {
        // Cancels the pulse before hiding the overlay.
        stopShimmerAnimations();
        if (llNewsShimmer != null) llNewsShimmer.setVisibility(View.GONE);
        if (tvNewsError != null) tvNewsError.setText(message);
        if (llNewsLoading != null) llNewsLoading.setVisibility(View.GONE);
        if (llNewsError != null) llNewsError.setVisibility(View.VISIBLE);
        if (llNewsZones  != null) llNewsZones.setVisibility(View.GONE);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            // Pull-to-refresh is available again so the user can retry by pulling as well as with
            // the retry button.
            swipeRefresh.setEnabled(true);
        }
    }

    /**
     * Switches to the populated zones layout, fading it in when animations
     * are on, and scrolls back to the top.
     */
    private void showFeed() {
        stopShimmerAnimations();
        if (llNewsShimmer != null) llNewsShimmer.setVisibility(View.GONE);
        if (llNewsLoading != null) llNewsLoading.setVisibility(View.GONE);
        if (llNewsError   != null) llNewsError.setVisibility(View.GONE);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }

        if (llNewsZones != null) {
            if (NewsTheme.animate(this)) {
                llNewsZones.setAlpha(0f);
                llNewsZones.setVisibility(View.VISIBLE);
                // Starts from alpha 0 so the zones fade in over 200 ms.
                llNewsZones.animate().alpha(1f).setDuration(200).start();
            } else {
                llNewsZones.setVisibility(View.VISIBLE);
            }
        }
        // Scrolls back to the top so a new category isn't shown partway down.
        if (nsv != null) nsv.scrollTo(0, 0);
    }

    // -------------------------------------------------------------------------
    // Partial-error banner
    // -------------------------------------------------------------------------

    private void showPartialErrorBanner(String message) {
        // Nothing to show when the layout has no banner view.
        if (tvPartialErrorBanner == null) return;
        tvPartialErrorBanner.setText(message);
        tvPartialErrorBanner.setVisibility(View.VISIBLE);
    }

    private void hidePartialErrorBanner() {
        if (tvPartialErrorBanner != null) {
            tvPartialErrorBanner.setVisibility(View.GONE);
        }
    }

    // -------------------------------------------------------------------------
    // Shimmer loading animation
    // -------------------------------------------------------------------------

    /**
     * Builds a LinearLayout composed of shimmer skeleton rows: a featured
     * card block, four headline bars and four list rows.
     */
    private LinearLayout buildShimmerContainer(android.content.Context ctx) {
        int screenWidth = ViewUtils.getContentWidth(ctx);

        LinearLayout container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden; showLoading makes it visible and starts the pulse.
        container.setVisibility(View.GONE);

        // Featured card placeholder
        FrameLayout card = new FrameLayout(ctx);
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ctx.getResources().getDimensionPixelSize(R.dimen.news_featured_height));
        // 12 dp start and 32 dp end margins match the carousel padding, so the skeleton card sits
        // where the real first card will appear.
        cardLp.topMargin = dp(8);
        cardLp.setMarginStart(dp(12));
        cardLp.setMarginEnd(dp(32));
        card.setLayoutParams(cardLp);

        View imgShimmer = new View(ctx);
        imgShimmer.setBackground(shimmerGd(ctx, dp(4)));
        card.addView(imgShimmer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout textBlock = new LinearLayout(ctx);
        textBlock.setOrientation(LinearLayout.VERTICAL);
        // The wide 64 dp end padding keeps the skeleton text block short of the card's right edge.
        textBlock.setPadding(dp(16), dp(8), dp(64), dp(16));
        FrameLayout.LayoutParams tbLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tbLp.gravity = android.view.Gravity.BOTTOM;
        textBlock.setLayoutParams(tbLp);

        View titleBar = new View(ctx);
        titleBar.setBackground(shimmerGd(ctx, dp(2)));
        textBlock.addView(titleBar, new LinearLayout.LayoutParams(
                (int) (screenWidth * 0.65f), dp(16)));

        View metaBar = new View(ctx);
        metaBar.setBackground(shimmerGd(ctx, dp(2)));
        LinearLayout.LayoutParams metaLp = new LinearLayout.LayoutParams(
                (int) (screenWidth * 0.4f), dp(12));
        metaLp.topMargin = dp(8);
        metaBar.setLayoutParams(metaLp);
        textBlock.addView(metaBar);
        card.addView(textBlock);
        container.addView(card);

        // Headline shimmer
        LinearLayout headlineBlock = new LinearLayout(ctx);
        headlineBlock.setOrientation(LinearLayout.VERTICAL);
        headlineBlock.setPadding(dp(16), 0, dp(16), 0);
        LinearLayout.LayoutParams hbLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hbLp.topMargin = dp(28);
        headlineBlock.setLayoutParams(hbLp);
        for (int i = 0; i < 4; i++) {
            View line = new View(ctx);
            line.setBackground(shimmerGd(ctx, dp(2)));
            LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(14));
            // The first line has no top margin; each later line is spaced 20 dp below the one
            // above.
            lineLp.topMargin = (i == 0) ? 0 : dp(20);
            line.setLayoutParams(lineLp);
            headlineBlock.addView(line);
        }
        container.addView(headlineBlock);

        // 4 shimmer list rows (thumb + 2 lines)
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(16), 0);
            // Each skeleton row is a fixed 92 dp tall, with a 72 dp square thumbnail and two text
            // bars beside it.
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(92)));

            View thumb = new View(ctx);
            thumb.setBackground(shimmerGd(ctx, dp(8)));
            row.addView(thumb, new LinearLayout.LayoutParams(dp(72), dp(72)));

            LinearLayout col = new LinearLayout(ctx);
            col.setOrientation(LinearLayout.VERTICAL);
            col.setGravity(android.view.Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            colLp.setMarginStart(dp(12));
            col.setLayoutParams(colLp);

            View textLine = new View(ctx);
            textLine.setBackground(shimmerGd(ctx, dp(2)));
            col.addView(textLine, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(12)));

            View metaLine = new View(ctx);
            metaLine.setBackground(shimmerGd(ctx, dp(2)));
            LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
                    (int) (screenWidth * 0.45f), dp(10));
            mLp.topMargin = dp(6);
            metaLine.setLayoutParams(mLp);
            col.addView(metaLine);

            row.addView(col);
            container.addView(row);
        }

        return container;
    }

    private GradientDrawable shimmerGd(android.content.Context ctx, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        // Every skeleton shape uses the theme ink colour at full strength; the faint look comes
        // from the container's alpha pulse.
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(NewsTheme.ink(ctx));
        return drawable;
    }

    private int dp(int dp) {
        // Rounds rather than truncates: at density 2.625, dp(12) is 31.5, which becomes 32 px.
        return Math.round(density * dp);
    }

    /** Starts shimmer alpha pulse animation on the skeleton overlay. */
    private void startShimmerAnimations() {
        if (llNewsShimmer == null) return;
        // Cancels any running pulse first so two animators never drive the same alpha.
        stopShimmerAnimations();
        if (!NewsTheme.animate(this)) {
            // With animations off the skeleton stays at a fixed faint alpha instead of pulsing.
            llNewsShimmer.setAlpha(0.08f);
            return;
        }
        // Pulses the whole overlay's alpha between 0.04 and 0.12; with REVERSE and 1000 ms each
        // way, a full in-and-out cycle takes two seconds.
        shimmerAnim = ObjectAnimator.ofFloat(llNewsShimmer, "alpha", 0.04f, 0.12f);
        shimmerAnim.setDuration(1000);
        shimmerAnim.setRepeatCount(ValueAnimator.INFINITE);
        shimmerAnim.setRepeatMode(ValueAnimator.REVERSE);
        shimmerAnim.start();
    }

    /** Stops shimmer animation and resets alpha to default. */
    private void stopShimmerAnimations() {
        if (shimmerAnim != null) {
            shimmerAnim.cancel();
            shimmerAnim = null;
        }
        // Alpha goes back to fully opaque after the pulse is cancelled.
        if (llNewsShimmer != null) llNewsShimmer.setAlpha(1.0f);
    }

    // -------------------------------------------------------------------------
    // Region text + picker
    // -------------------------------------------------------------------------

    private void openCountryPicker(View anchor) {
        // The anchor view is not used; the sheet is shown for the activity.
        CountryPickerSheet.show(this);
    }

    /**
     * Updates the region text. If {@code animate} is set and animations are
     * allowed, fades the text color from the accent to inkDim.
     */
    private void updateRegionText(boolean animate) {
        // Skipped when the view is missing or the activity is going away.
        if (tvRegion == null || !alive()) return;
        NewsRegionPrefs prefs = NewsRegionPrefs.getInstance(this);
        // Label text is built from a string resource prefix, the country name, a middle dot and
        // the language name.
        tvRegion.setText(getString(R.string.location_pin_prefix) + prefs.getCountryDisplayName()
                + " \u00b7 " + prefs.getLanguageDisplayName());

        if (animate && NewsTheme.animate(this)) {
            // Fades the text from the accent to inkDim over 400 ms, so a new region flashes in the
            // accent and then settles to the normal colour.
            ValueAnimator anim = ValueAnimator.ofObject(
                    new android.animation.ArgbEvaluator(),
                    NewsTheme.accent(this),
                    NewsTheme.inkDim(this));
            anim.setDuration(400);
            anim.addUpdateListener(a -> tvRegion.setTextColor((int) a.getAnimatedValue()));
            anim.start();
        } else {
            // Without the fade the text goes straight to its resting colour.
            tvRegion.setTextColor(NewsTheme.inkDim(this));
        }
    }

    /** Update only the cached "local" cell text after a region change. */
    private void refreshLocalCellLabel() {
        // Only the local tab's label depends on the region; the other tabs keep their text.
        TextView tv = catLabels.get("local");
        if (tv == null) return;
        tv.setText(labelFor("local"));
        // The local label width changes with the country; re-fit the
        // underline so it keeps matching when local is the active tab.
        if ("local".equals(currentCategory)) {
            View u = catUnderlines.get("local");
            if (u != null) setIndicatorWidth(u, tv);
        }
    }

    // -------------------------------------------------------------------------
    // Back handler and home-screen animations
    // -------------------------------------------------------------------------

    private void installBackHandler() {
        // Registered with this activity as lifecycle owner and enabled from the start, so it
        // handles every back press while the screen is alive.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override public void handleOnBackPressed() {
                // The activity finishes first; the home icon animation that follows runs on the
                // static views held by HomeFragment.
                finish();
                try {
                    if (HomeFragment.jarvisIcon != null) {
                        // Scales the icon up to 1.2, and restoreHomeAnimation brings it back to
                        // normal size when that ends.
                        HomeFragment.jarvisIcon.animate()
                                .scaleX(1.2f).scaleY(1.2f)
                                .withEndAction(() -> restoreHomeAnimation());
                    } else if (HomeFragment.pulseLayout != null) {
                        HomeFragment.pulseLayout.animate().scaleX(1f).scaleY(1f);
                    }
                } catch (Exception e) {
                    // Any failure while touching the home views is logged, so a back press never
                    // crashes.
                    Log.w(TAG, "home restore failed", e);
                }
            }
        });
    }

    private static void restoreHomeAnimation() {
        try {
            if (HomeFragment.jarvisIcon != null) {
                // Undoes the exit animation: the icon and the pulse layout go back to scale 1.
                HomeFragment.jarvisIcon.animate().scaleX(1f).scaleY(1f);
                HomeFragment.animateCatcher(
                        HomeFragment.swipeCatcher,
                        HomeFragment.jarvisIcon, false, null, 1f);
            }
            if (HomeFragment.pulseLayout != null) {
                HomeFragment.pulseLayout.animate().scaleX(1f).scaleY(1f);
            }
        } catch (Exception e) {
            Log.w(TAG, "home restore failed", e);
        }
    }

    private static void playHomeExitAnimation() {
        try {
            // Without the home icon there is nothing to animate, and the pulse layout is left as
            // it is.
            if (HomeFragment.jarvisIcon == null) return;
            HomeFragment.jarvisIcon.animate()
                    .scaleX(1.2f).scaleY(1.2f)
                    .withEndAction(() -> {
                        try {
                            if (HomeFragment.pulseLayout != null) {
                                HomeFragment.pulseLayout.animate().scaleX(0f).scaleY(0f);
                            }
                            if (HomeFragment.jarvisIcon != null) {
                                HomeFragment.jarvisIcon.animate()
                                        .scaleX(0f).scaleY(0f);
                            }
                        } catch (Exception e) {
                            Log.w(TAG, "home exit animation failed", e);
                        }
                    });
        } catch (Exception e) {
            Log.w(TAG, "home exit animation failed", e);
        }
    }

    // -------------------------------------------------------------------------
    // Category bar
    // -------------------------------------------------------------------------

    /** Builds tab cells with a background accent wash + a bottom-fit indicator. */
    private void buildCategoryBar() {
        int hPad = dp(14);
        int underlineH = dp(3);

        // Clearing the bar and all four maps first lets a rebuild start from nothing rather than
        // add to old cells.
        llCategoryBar.removeAllViews();
        catLabels.clear();
        catUnderlines.clear();
        catCells.clear();
        catCellWashes.clear();

        for (String category : NewsCategory.ALL) {
            // Cell: vertical stack of [label + underline], clickable as a whole.
            android.widget.LinearLayout cell = new android.widget.LinearLayout(this);
            cell.setOrientation(android.widget.LinearLayout.VERTICAL);
            cell.setGravity(android.view.Gravity.BOTTOM);
            cell.setPadding(hPad, 0, hPad, 0);
            cell.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
            cell.setClickable(true);
            cell.setFocusable(true);

            // Label
            TextView label = new TextView(this);
            label.setTextSize(11f);
            label.setLetterSpacing(0.12f);
            label.setMaxLines(1);
            label.setText(labelFor(category));
            android.widget.LinearLayout.LayoutParams lblLp =
                    new android.widget.LinearLayout.LayoutParams(
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            lblLp.bottomMargin = dp(6);
            label.setLayoutParams(lblLp);

            // Underline · starts at zero width, fitted to the label's measured text later.
            View underline = new View(this);
            // Zero width until setIndicatorWidth measures the label text.
            underline.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                    0, underlineH));

            // Per-cell wash drawable; its colors are set in updateCategoryBarStyles().
            GradientDrawable wash = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0, 0});
            // The wash starts fully transparent; updateCategoryBarStyles gives it colours and full
            // alpha for the active tab.
            wash.setAlpha(0);
            cell.setBackground(wash);

            cell.addView(label);
            cell.addView(underline);
            llCategoryBar.addView(cell);

            catLabels.put(category, label);
            catUnderlines.put(category, underline);
            catCells.put(category, cell);
            catCellWashes.put(category, wash);

            // The lambda captures this iteration's category, so each cell switches to its own tab.
            cell.setOnClickListener(v -> onCategoryClicked(category, v));
        }

        updateCategoryBarStyles();
    }

    /**
     * Resolves the tab label and uppercases it. For the local tab we
     * substitute the live country display name so it always matches the
     * region text.
     */
    private String labelFor(String category) {
        String base;
        if ("local".equals(category)) {
            // The local tab shows the current country name from region prefs instead of a fixed
            // category label.
            base = NewsRegionPrefs.getInstance(this).getCountryDisplayName();
        } else {
            base = NewsCategory.labelFor(this, category);
        }
        // Uppercased with the device default locale.
        return base.toUpperCase(java.util.Locale.getDefault());
    }

    /** Updates the underline ink, the cell wash, and the inactive color. */
    private void updateCategoryBarStyles() {
        int accent = NewsTheme.accent(this);
        for (String category : NewsCategory.ALL) {
            TextView tv = catLabels.get(category);
            View underline = catUnderlines.get(category);
            GradientDrawable washGd = catCellWashes.get(category);
            // Skips categories with no cell, for example when the bar has not been built yet.
            if (tv == null || underline == null || washGd == null) continue;
            // Cache label may have been built before the first region load —
            // refresh the local cell so it always reflects the live country.
            if ("local".equals(category)) {
                tv.setText(labelFor(category));
            }
            // Typeface refresh — applies the active theme's font to every
            // tab label when the user picks a different theme.
            tv.setTypeface(NewsTheme.font(this));

            // Wash gradient: transparent at top → accent at 16 % alpha at bottom
            int washTop = NewsTheme.withAlpha(accent, 0.16f);
            int washBot = 0;
            // With TOP_BOTTOM orientation the first colour (transparent) sits at the top and the
            // second (accent at 0.16 alpha) at the bottom.
            washGd.setColors(new int[]{washBot, washTop});

            if (category.equals(currentCategory)) {
                tv.setTextColor(NewsTheme.ink(this));
                // A fresh rounded accent drawable is set each time, so the underline takes up a
                // theme change.
                GradientDrawable udGd = new GradientDrawable();
                udGd.setShape(GradientDrawable.RECTANGLE);
                udGd.setCornerRadius(Math.round(density * 1.5f));
                udGd.setColor(accent);
                underline.setBackground(udGd);
                underline.setVisibility(View.VISIBLE);
                // Called after setTypeface, so the measured width uses the new font.
                setIndicatorWidth(underline, tv);
                // The drawable's own alpha switches the wash fully on for the active tab and off
                // for the rest; fadeWash animates between the same 0 and 255.
                washGd.setAlpha(255);
            } else {
                tv.setTextColor(NewsTheme.inkDim(this));
                underline.setVisibility(View.INVISIBLE);
                washGd.setAlpha(0);
            }
        }
    }

    public void onCategoryClicked(String category, View v) {
        setCategory(category);
    }

    /**
     * Switches to a new category, updating the tab indicator, the cell wash
     * and the label colors. If the feed is already visible and animations
     * are on, fades the feed out before triggering the new fetch.
     */
    private void setCategory(String category) {
        // Tapping the tab that is already active does nothing, so no refetch starts.
        if (category.equals(currentCategory)) return;
        String oldCategory = currentCategory;
        currentCategory = category;
        // currentCategory changes before anything else, so callbacks from the old tab's fetch fail
        // their category check from now on.
        saveLastCategory(category);

        // Animate the underline + wash for both old/new tabs.
        animateCategorySwitch(oldCategory, category);
        scrollCategoryIntoView(category);

        // Drop the cached zones right now.
        featuredList.clear();
        tickerList.clear();
        // Zones are cleared at once; the adapters are notified on both branches below before the
        // next fetch.
        feedList.clear();

        // The fade-out is used only when animations are on and the zones are on screen; otherwise
        // the fetch starts straight away.
        if (NewsTheme.animate(this) && llNewsZones != null
                && llNewsZones.getVisibility() == View.VISIBLE) {
            stopAutoAdvance();
            notifyAdapters();
            llNewsZones.animate()
                    .alpha(0f)
                    .setDuration(150)
                    .withEndAction(() -> fetchCategoryAfterFade(category))
                    .start();
        } else {
            notifyAdapters();
            fetchFeed(category);
        }
    }

    /** Persists the currently-selected category so the next open restores it. */
    private void saveLastCategory(String category) {
        // Written asynchronously with apply(); loadLastCategory reads the same key and file.
        getSharedPreferences("app_prefs", MODE_PRIVATE)
                .edit().putString(PREFS_LAST_CATEGORY, category).apply();
    }

    /** Restores the last category or falls back to "top". */
    private String loadLastCategory() {
        String saved = getSharedPreferences("app_prefs", MODE_PRIVATE)
                .getString(PREFS_LAST_CATEGORY, "top");
        // A saved value that is no longer in NewsCategory.ALL, or no saved value, falls back to
        // "top".
        return NewsCategory.ALL.contains(saved) ? saved : "top";
    }

    /** Scrolls the category bar so {@code category}'s cell is centered. */
    private void scrollCategoryIntoView(String category) {
        View cell = catCells.get(category);
        if (cell == null || hsvCategoryBar == null) return;
        // Posted so it runs after layout, when the cell's left edge and width are known; before
        // layout both read as 0.
        hsvCategoryBar.post(() -> centerCategoryCell(cell));
    }

    /** Centers a tab cell in the category scroll bar. */
    public void centerCategoryCell(View cell) {
        if (!(hsvCategoryBar instanceof HorizontalScrollView)) return;
        HorizontalScrollView hsv = (HorizontalScrollView) hsvCategoryBar;
        // Centres the cell: with a 1000 px bar and a 200 px cell at left 1200 the target is 1200 −
        // 400 = 800; a cell at left 100 gives −300, which becomes 0.
        int targetScroll = cell.getLeft() - (hsv.getWidth() - cell.getWidth()) / 2;
        targetScroll = Math.max(0, targetScroll);
        if (NewsTheme.animate(this)) {
            hsv.smoothScrollTo(targetScroll, 0);
        } else {
            hsv.scrollTo(targetScroll, 0);
        }
    }

    /** Final step of the category-switch fade: hide the zones, reset alpha, fetch. */
    public void fetchCategoryAfterFade(String category) {
        if (!alive()) return;
        // Hides the faded-out zones and resets their alpha to 1, so a later showFeed starts from a
        // known state whichever path it takes.
        llNewsZones.setVisibility(View.GONE);
        llNewsZones.setAlpha(1f);
        fetchFeed(category);
    }

    /**
     * Moves the tab indicator + wash from {@code fromCategory} to
     * {@code toCategory}. The new underline fades in at the label's text
     * width, the wash fades out for the old tab and in for the new tab,
     * and labels switch between ink and inkDim.
     */
    private void animateCategorySwitch(String fromCategory, String toCategory) {
        // Runs synchronously from setCategory, but still returns early once the activity is
        // finishing.
        if (!alive()) return;
        boolean anim = NewsTheme.animate(this);
        View fromUnd = catUnderlines.get(fromCategory);
        View toUnd = catUnderlines.get(toCategory);
        GradientDrawable fromWash = catCellWashes.get(fromCategory);
        GradientDrawable toWash = catCellWashes.get(toCategory);

        TextView fromTv = catLabels.get(fromCategory);
        TextView toTv = catLabels.get(toCategory);
        // Without both underline views there is nothing to move, and the label colours are left as
        // they are.
        if (fromUnd == null || toUnd == null) return;

        if (anim) {
            // Hide the old one with a fade.
            fromUnd.animate().alpha(0f).setDuration(200)
                    .withEndAction(() -> hideUnderline(fromUnd))
                    .start();
            // Show the new one with a fade-in.
            toUnd.setAlpha(0f);
            // The new underline is made visible at alpha 0 before its width is fitted, so it fades
            // in at the right size.
            toUnd.setVisibility(View.VISIBLE);
            if (toTv != null) {
                setIndicatorWidth(toUnd, toTv);
            }
            toUnd.animate().alpha(1f).setDuration(200).start();

            // Both wash fades run at the same time and last 200 ms, the same as the underline
            // fades.
            fadeWash(fromWash, catCells.get(fromCategory), 255, 0);
            fadeWash(toWash,   catCells.get(toCategory), 0, 255);
        } else {
            fromUnd.setVisibility(View.INVISIBLE);
            toUnd.setVisibility(View.VISIBLE);
            if (toTv != null) setIndicatorWidth(toUnd, toTv);
            // Without animation the washes jump straight to their end values.
            if (fromWash != null) fromWash.setAlpha(0);
            if (toWash   != null) toWash.setAlpha(255);
        }

        // Label colours switch in both paths: the from-cell dims and the
        // to-cell brightens.
        if (fromTv != null) fromTv.setTextColor(NewsTheme.inkDim(this));
        if (toTv   != null) toTv.setTextColor(NewsTheme.ink(this));
    }

    private static void hideUnderline(View u) {
        // Alpha goes back to 1 after hiding, so when the underline is later shown without a fade
        // it is not left invisible at alpha 0.
        u.setVisibility(View.INVISIBLE);
        u.setAlpha(1f);
    }

    private static void fadeWash(GradientDrawable gd, View cell, int from, int to) {
        // Categories without a wash drawable are skipped.
        if (gd == null) return;
        ValueAnimator wa = ValueAnimator.ofInt(from, to);
        wa.setDuration(200);
        wa.addUpdateListener(a -> {
            gd.setAlpha((int) a.getAnimatedValue());
            // Invalidates the cell on each step so it redraws at the new alpha.
            if (cell != null) cell.invalidate();
        });
        wa.start();
    }

    /** Sizes the underline to exactly the text's measured width. Always runs
     * on the next frame so the TextView has been laid out at least once.
     * Measures the text with the label's paint rather than using
     * {@code getWidth()}, which returns 0 before layout. */
    private void setIndicatorWidth(final View u, final TextView t) {
        // Posting to the label delays the measuring until its message queue runs, after the
        // current pass.
        t.post(() -> fitIndicatorToLabel(this, t, u));
    }

    /** The posted step of setIndicatorWidth: the underline takes the label's text width. */
    public static void fitIndicatorToLabel(NewsActivity a, TextView t, View u) {
        // The posted step can run after the activity has begun finishing; nothing is resized then.
        if (!a.alive()) return;
        android.text.TextPaint paint = t.getPaint();
        if (paint == null) return;
        int target = 0;
        CharSequence text = t.getText();
        if (text != null) {
            // Measures with the label's own paint, so size, letter spacing and typeface all count;
            // a null text leaves the width at 0.
            target = java.lang.Math.round(paint.measureText(text.toString()));
        }
        android.view.ViewGroup.LayoutParams lp = u.getLayoutParams();
        if (lp == null) return;
        // Layout is only requested when the width really changes, so repeat calls with the same
        // text cost nothing.
        if (lp.width != target) {
            lp.width = target;
            u.requestLayout();
        }
    }

    // -------------------------------------------------------------------------
    // Theme re-apply
    // -------------------------------------------------------------------------

    /**
     * Re-paints every chrome stroke and color that came from {@link NewsTheme}.
     * Called from {@link #onResume} so a theme switch while we're on the
     * screen propagates within a frame.
     */
    private void applyScreenStyle() {
        int accent = NewsTheme.accent(this);
        int ink = NewsTheme.ink(this);
        int inkDim = NewsTheme.inkDim(this);
        // Two accent strengths used below: the strong one for section labels, the soft one for
        // section dividers.
        int accentStrong = NewsTheme.withAlpha(accent, 0.85f);
        int accentSoft   = NewsTheme.withAlpha(accent, 0.22f);

        // Refresh spinner color matches the theme accent.
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(accent);
            // The spinner circle behind the arrow takes the theme's raised surface colour.
            swipeRefresh.setProgressBackgroundColorSchemeColor(NewsTheme.surfaceRaised(this));
        }

        // Header
        if (tvHeader != null) {
            tvHeader.setTypeface(NewsTheme.font(this));
            tvHeader.setTextColor(ink);
        }
        if (tvRegion != null) {
            tvRegion.setTypeface(NewsTheme.font(this));
            tvRegion.setTextColor(inkDim);
        }
        if (tvRegionAction != null) {
            tvRegionAction.setTypeface(NewsTheme.font(this));
            tvRegionAction.setTextColor(accent);
        }
        if (tvPartialErrorBanner != null) {
            tvPartialErrorBanner.setTypeface(NewsTheme.font(this));
            tvPartialErrorBanner.setTextColor(
                    NewsTheme.withAlpha(inkDim, 0.8f));
        }

        // Loading
        if (tvNewsLoading != null) {
            tvNewsLoading.setTypeface(NewsTheme.font(this));
            tvNewsLoading.setTextColor(NewsTheme.withAlpha(accent, 0.7f));
        }
        if (pbNewsLoading != null && pbNewsLoading.getIndeterminateDrawable() != null) {
            // SRC_IN tints the indeterminate drawable wholly with the accent while keeping its
            // shape.
            pbNewsLoading.getIndeterminateDrawable()
                    .setColorFilter(new android.graphics.PorterDuffColorFilter(
                            accent, android.graphics.PorterDuff.Mode.SRC_IN));
        }

        // Error
        if (tvNewsError != null) {
            tvNewsError.setTypeface(NewsTheme.font(this));
            tvNewsError.setTextColor(NewsTheme.withAlpha(ink, 0.7f));
        }
        if (btnNewsRetry != null) {
            btnNewsRetry.setTypeface(NewsTheme.font(this));
            btnNewsRetry.setTextColor(accent);
            GradientDrawable rb = new GradientDrawable();
            rb.setCornerRadius(18f * density);
            rb.setColor(NewsTheme.withAlpha(accent, 0.13f));
            // The stroke is at least 1 px: at density 0.4, Math.round gives 0, and max lifts it to
            // 1 so the border stays visible.
            rb.setStroke(java.lang.Math.max(1, java.lang.Math.round(density)),
                    NewsTheme.withAlpha(accent, 0.55f));
            btnNewsRetry.setBackground(rb);
        }

        // Section labels
        if (tvTickerLabel != null) {
            tvTickerLabel.setTypeface(NewsTheme.font(this));
            tvTickerLabel.setTextColor(accentStrong);
        }
        if (tvFeedHeader != null) {
            tvFeedHeader.setTypeface(NewsTheme.font(this));
            tvFeedHeader.setTextColor(accentStrong);
        }
        if (tvNewsCredit != null) {
            tvNewsCredit.setTypeface(NewsTheme.font(this));
            tvNewsCredit.setTextColor(NewsTheme.withAlpha(ink, 0.32f));
        }

        // Section dividers follow the current accent.
        if (vTickerSectionDivider != null) {
            vTickerSectionDivider.setBackgroundColor(accentSoft);
        }
        if (vFeedSectionDivider != null) {
            vFeedSectionDivider.setBackgroundColor(accentSoft);
        }
        if (vCategoryBarRule != null) {
            vCategoryBarRule.setBackgroundColor(NewsTheme.withAlpha(accent, 0.18f));
        }

        // Restyles the tab bar last so labels, washes and the active underline follow the same
        // theme values.
        updateCategoryBarStyles();
    }

    /**
     * Builds the carousel pagination dots under the featured card.
     * The active dot is larger and drawn in the accent; inactive ones in
     * a faded inkDim.
     */
    private void buildCarouselDots(int count) {
        // Does nothing when the layout has no dots container.
        if (llCarouselDots == null) return;
        int accent = NewsTheme.accent(this);
        int r = dp(6);
        int dot = dp(4);
        int spacing = dp(8);
        // Old dots are removed and dotViews cleared, so the list's indices match the carousel
        // positions again.
        llCarouselDots.removeAllViews();
        dotViews.clear();
        for (int i = 0; i < count; i++) {
            View dotView = new View(this);
            GradientDrawable gd = StringUtils.newShapeDrawable(GradientDrawable.OVAL);
            // Dot 0 starts active, matching populateZones setting the carousel to its first page.
            int color = (i == 0)
                    ? accent
                    : NewsTheme.withAlpha(NewsTheme.inkDim(this), 0.35f);
            gd.setColor(color);
            dotView.setBackground(gd);
            int size = (i == 0) ? r : dot;
            LinearLayout.LayoutParams dLp = new LinearLayout.LayoutParams(size, size);
            // The gap shrinks by half the size difference between active and inactive dots; at
            // density 2.0 this is 16 − (12 − 8) / 2 = 14 px.
            if (i > 0) dLp.setMarginStart(spacing - (r - dot) / 2);
            dotView.setLayoutParams(dLp);
            llCarouselDots.addView(dotView);
            dotViews.add(dotView);
        }
    }

    /** Updates the dot views to reflect the selected carousel page. */
    private void updateCarouselDots(int position) {
        // Page callbacks can still fire during teardown; the dots are left alone then.
        if (!alive()) return;
        int accent = NewsTheme.accent(this);
        int r = dp(6);
        int dot = dp(4);
        // Every dot is resized and given a new drawable on each page change, so the active one
        // grows to 6 dp in the accent and the rest shrink to 4 dp in faded inkDim.
        for (int i = 0; i < dotViews.size(); i++) {
            View v = dotViews.get(i);
            boolean active = (i == position);
            int size = active ? r : dot;
            ViewGroup.LayoutParams newLp = v.getLayoutParams();
            newLp.width = size;
            newLp.height = size;
            v.setLayoutParams(newLp);
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(active ? accent : NewsTheme.withAlpha(NewsTheme.inkDim(this), 0.35f));
            v.setBackground(gd);
        }
    }

    /**
     * Declared as a field initialiser so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override public void onPageSelected(int position) {
            // Runs on user swipes and auto-advance alike, so the dots follow both.
            updateCarouselDots(position);
        }
    };
}
