/*
 * Runs the premium paywall screen. onCreate binds views, decides whether to render without
 * animation, builds the module grid from moduleItems, scales the content when the size class is
 * not 1, and installs insets and click listeners. It then either closes for an existing premium
 * owner or installs a BillingManager state callback and calls connectBilling. connectBilling shows
 * a spinner and queries products, directly or after starting the store connection; showPlans takes
 * the lifetime and yearly products, binds the plan cards and enables the purchase button.
 * selectPlan keeps selectedPlan, the card selection and the CTA and tagline text in step; onResume
 * rechecks entitlements and onDestroy clears the manager's state and pending handler work.
 */
package zennotec.launcher.jarvis;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.paywall.PaywallBackdropView;
import zennotec.launcher.jarvis.paywall.PlanCardView;
import zennotec.launcher.jarvis.paywall.PrimeCtaView;
import zennotec.launcher.jarvis.paywall.PrimeReactorView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;

import unnamed.LowPowerUtil;
import unnamed.RetryPolicy;
import unnamed.PrimeSuccessData;
import unnamed.PaywallClickListener;
import unnamed.BillingInsetsListener;
import unnamed.BillingManager;
import unnamed.BaseActivity;
import unnamed.ViewUtils;
import unnamed.RingDrawable;
import unnamed.BackgroundTask3;
import unnamed.PreferenceStore;
import unnamed.TaggedHolder;
import unnamed.ThemeUtils;
import unnamed.TaskRunnable6;
import unnamed.AnalyticsLogger;

/**
 * Premium paywall: a backdrop, a module grid listing the premium features,
 * two plan cards (yearly and lifetime) and the purchase button.
 */
public class NewBillingPage extends BaseActivity {

    // ── Palette / assets ─────────────────────────────────────────────────────
    public static final int accentColor = Color.parseColor("#56C7FF");
    /**
     * Dark fill passed to each module tile's RingDrawable together with the accent colour.
     */
    public static final int backgroundColor = Color.parseColor("#070D16");
    /**
     * Eight entries, one per grid tile; onCreate places entry i at row i / 2 and column i % 2, so
     * they fill four rows of two.
     */
    public static final RetryPolicy[] moduleItems = {
            new RetryPolicy(R.drawable.ic_prime_mod_themes,
                    R.string.paywall_mod_themes, R.string.paywall_mod_themes_sub),
            new RetryPolicy(R.drawable.ic_prime_mod_motion,
                    R.string.paywall_mod_motion, R.string.paywall_mod_motion_sub),
            new RetryPolicy(R.drawable.ic_prime_mod_lock,
                    R.string.paywall_mod_lock, R.string.paywall_mod_lock_sub),
            new RetryPolicy(R.drawable.ic_prime_mod_iconpack,
                    R.string.paywall_mod_iconpack, R.string.paywall_mod_iconpack_shapes_sub),
            new RetryPolicy(R.drawable.ic_prime_mod_badge,
                    R.string.paywall_mod_badge, R.string.paywall_mod_badge_sub),
            new RetryPolicy(R.drawable.ic_prime_mod_widget,
                    R.string.paywall_mod_widget, R.string.paywall_mod_widget_sub),
            new RetryPolicy(R.drawable.ic_prime_mod_immersive,
                    R.string.paywall_mod_immersive, R.string.paywall_mod_immersive_sub),
            new RetryPolicy(R.drawable.ic_prime_mod_pages,
                    R.string.paywall_mod_pages, R.string.paywall_mod_pages_sub),
    };

    // ── Views ────────────────────────────────────────────────────────────────
    public PaywallBackdropView backdrop;
    public PrimeReactorView reactor;
    public PrimeCtaView ctaButton;
    public PlanCardView yearlyPlanCard, lifetimePlanCard;
    public View planGap;
    public LinearLayout plansRow, purchaseLayout, contentLayout;
    public TextView plansLabel, planTagline, restoreButton, privacyButton;
    public GridLayout moduleGrid;
    public ScrollView contentScroll;
    public ImageView closeButton;
    public ProgressBar processing;

    // ── State ────────────────────────────────────────────────────────────────
    public int selectedPlan = 2; // Default: lifetime
    /**
     * Price source for the CTA text. selectPlan reads these through BillingManager.getFormattedPrice.
     */
    public ProductDetails yearlyProduct, lifetimeProduct;
    /**
     * Set by showPlans; until then selectPlan updates only the text and leaves the cards
     * unselected.
     */
    public boolean plansShown = false;
    /**
     * True when onCreate finds reduced motion, power-save mode or a zero animator scale; it is
     * passed to the reactor and the CTA and stops onResume from posting the entrance task.
     */
    public boolean staticRender = false;
    /**
     * Read in onResume together with staticRender before the entrance task is posted.
     */
    public boolean resumed = false;
    /**
     * Set to true in showPlans once the products have arrived.
     */
    public boolean billingReady = false;
    /**
     * Self reference set in onCreate and used as the Context for BillingManager, intents and
     * toasts.
     */
    public NewBillingPage activity;
    /**
     * Every runnable and message posted through this handler is removed in onDestroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * onPause cancels the running animation of every view in this list.
     */
    public final ArrayList<View> animatingViews = new ArrayList<>();

    // =====================================================================
    // Helpers
    // =====================================================================

    public static void scaleViewTree(View v, boolean skipLayoutParams, float f) {
        if (v == null || (v instanceof PlanCardView)) return;
        v.setPadding(Math.round(v.getPaddingLeft() * f),
                Math.round(v.getPaddingTop() * f),
                Math.round(v.getPaddingRight() * f),
                Math.round(v.getPaddingBottom() * f));
        v.setMinimumWidth(Math.round(v.getMinimumWidth() * f));
        v.setMinimumHeight(Math.round(v.getMinimumHeight() * f));
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Only positive minimums are scaled; other values are left as they are.
            if (tv.getMinHeight() > 0) tv.setMinHeight(Math.round(tv.getMinHeight() * f));
            if (tv.getMinWidth() > 0) tv.setMinWidth(Math.round(tv.getMinWidth() * f));
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && !skipLayoutParams) {
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so the > 0 tests leave them
            // untouched.
            if (lp.width > 0) lp.width = Math.round(lp.width * f);
            if (lp.height > 0) lp.height = Math.round(lp.height * f);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * f), Math.round(mlp.topMargin * f),
                        Math.round(mlp.rightMargin * f), Math.round(mlp.bottomMargin * f));
            }
            // Setting the params again makes the changed sizes and margins take effect in the next
            // layout.
            v.setLayoutParams(lp);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleViewTree(group.getChildAt(i), false, f);
            }
        }
    }

    /** Cross-fades a label through a short fade-out → swap → fade-in. */
    public static void crossfadeText(final TextView tv, final String text) {
        // Cancelling drops an earlier fade together with its end action, so when calls overlap
        // only the newest text is applied.
        tv.animate().cancel();
        // Fades out over 130 ms while moving down 4 px, then hands the view and the new text to
        // BackgroundTask3 as the end action.
        tv.animate().alpha(0f).translationY(4f)
                .setDuration(130)
                .withEndAction(new BackgroundTask3(tv, 25, text))
                .start();
    }

    /**
     * Shows the spinner and disables the CTA while the store is contacted, so no purchase can
     * start before products are known.
     */
    public final void connectBilling() {
        processing.setVisibility(View.VISIBLE);
        ctaButton.setEnabled(false);
        BillingManager mgr = BillingManager.getInstance(activity);
        TaggedHolder action = new TaggedHolder(14,
                this);
        BillingClient client = (BillingClient) mgr.client;
        // A null client counts as not ready, so the startConnection path is taken, with the same
        // callback wrapped in a PreferenceStore.
        boolean ready = client != null && client.isReady();
        if (ready) mgr.queryPremiumProducts(action);
        else mgr.startConnection(new PreferenceStore(mgr, 3, action));
    }

    /**
     * Shows the plans once the store has answered with the products: binds each card to its
     * product, hides a card whose product did not come, and enables the purchase button. With no
     * lifetime product the yearly plan is selected.
     */
    public final void showPlans(ProductDetails lifetime, ProductDetails yearly) {
        // Returns early when the activity is finishing or destroyed, so a late store answer does
        // not touch views that are going away.
        if (isFinishing() || isDestroyed()) return;
        lifetimeProduct = lifetime;
        yearlyProduct = yearly;
        billingReady = true;
        processing.setVisibility(View.GONE);
        // Both cards are bound even if their product is null; a card without a product is hidden
        // just below.
        yearlyPlanCard.bindPlan(getString(R.string.paywall_plan_yearly_kicker), getString(R.string.paywall_plan_yearly),
                BillingManager.getFormattedPrice(yearly), getString(R.string.paywall_plan_yearly_note), null, false);
        lifetimePlanCard.bindPlan(getString(R.string.paywall_plan_lifetime_kicker), getString(R.string.paywall_plan_lifetime),
                BillingManager.getFormattedPrice(lifetime), getString(R.string.paywall_plan_lifetime_note),
                getString(R.string.paywall_plan_lifetime_badge), true);
        yearlyPlanCard.setVisibility(yearly != null ? View.VISIBLE : View.GONE);
        lifetimePlanCard.setVisibility(lifetime != null ? View.VISIBLE : View.GONE);
        // The spacer between the cards is shown only when both cards are visible.
        planGap.setVisibility(yearly != null && lifetime != null ? View.VISIBLE : View.GONE);
        plansRow.setVisibility(View.VISIBLE);
        plansLabel.setVisibility(View.VISIBLE);
        plansShown = true;
        ctaButton.setEnabled(true);
        // When a lifetime product exists, the earlier selectedPlan is kept (2 unless something
        // changed it); passing false means no animation and no analytics event.
        selectPlan(lifetime != null ? selectedPlan : 1, false);
    }

    public final void openMainActivity() {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TOP brings MainActivity forward and clears activities above it if it
        // is already in the task; finish then removes the paywall.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // =====================================================================
    // Plan selection + CTA copy (crossfaded when animated)
    // =====================================================================

    public final void selectPlan(int plan, boolean animated) {
        selectedPlan = plan;

        // Before showPlans the cards have not been bound, so only the text below is updated.
        if (plansShown) {
            if (animated) {
                yearlyPlanCard.setSelected(plan == 1);
                lifetimePlanCard.setSelected(plan == 2);
            } else {
                yearlyPlanCard.setSelectedImmediate(plan == 1);
                lifetimePlanCard.setSelectedImmediate(plan == 2);
            }
        }

        String displayPrice;
        String ctaText;
        String tagline;
        if (plan == 1) {
            displayPrice = BillingManager.getFormattedPrice(yearlyProduct);
            // Yearly copy nests the per-year price string inside the subscribe string, while
            // lifetime copy appends the price to the purchase label after a space.
            ctaText = getString(R.string.paywall_cta_subscribe,
                    getString(R.string.paywall_price_per_year, displayPrice));
            tagline = getString(R.string.paywall_tagline_yearly);
        } else {
            displayPrice = BillingManager.getFormattedPrice(lifetimeProduct);
            ctaText = getString(R.string.purchase_premium) + " " + displayPrice;
            tagline = getString(R.string.purchasing_discalimer);
        }

        // The animated path crossfades both labels; the immediate path, which showPlans uses, sets
        // the text at once.
        if (animated) {
            crossfadeText(ctaButton, ctaText);
            crossfadeText(planTagline, tagline);
        } else {
            ctaButton.setText(ctaText);
            planTagline.setText(tagline);
        }

        // Only animated selections are logged, so the non-animated call from showPlans does not
        // produce a billing_plan_selected event.
        if (animated) {
            Bundle bundle = new Bundle();
            bundle.putString("plan", plan == 1 ? "yearly" : "lifetime");
            AnalyticsLogger.logEvent(this, "billing_plan_selected", bundle);
        }
    }

    // =====================================================================
    // Lifecycle
    // =====================================================================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paywall_activity);

        activity = this;
        // The action bar is hidden only if the theme supplies one.
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Hide the system bars.
        Window window = getWindow();
        View windowDecor = window.getDecorView();
        // onWindowFocusChanged hides them the same way, so change both together.
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, windowDecor);
        insetsController.hide(7);
        // An edge swipe shows the bars only briefly, after which they hide again.
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        // Bind views
        backdrop = (PaywallBackdropView) findViewById(R.id.paywall_backdrop);
        reactor = (PrimeReactorView) findViewById(R.id.primeReactor);
        ctaButton = (PrimeCtaView) findViewById(R.id.purchase_btn);
        yearlyPlanCard = (PlanCardView) findViewById(R.id.planYearly);
        lifetimePlanCard = (PlanCardView) findViewById(R.id.planLifetime);
        planGap = findViewById(R.id.planGap);
        plansRow = (LinearLayout) findViewById(R.id.plansRow);
        plansLabel = (TextView) findViewById(R.id.plansLabel);
        planTagline = (TextView) findViewById(R.id.planTagline);
        restoreButton = (TextView) findViewById(R.id.restoreBtn);
        privacyButton = (TextView) findViewById(R.id.privacyBtn);
        purchaseLayout = (LinearLayout) findViewById(R.id.purchaseLay);
        contentScroll = (ScrollView) findViewById(R.id.paywall_scroll);
        contentLayout = (LinearLayout) findViewById(R.id.paywall_content);
        moduleGrid = (GridLayout) findViewById(R.id.moduleGrid);
        closeButton = (ImageView) findViewById(R.id.closeBtn);
        processing = (ProgressBar) findViewById(R.id.pr_bar);

        // The CTA stays disabled and the plans hidden until showPlans runs; INVISIBLE keeps the
        // row's space so the layout does not jump later.
        ctaButton.setEnabled(false);
        plansRow.setVisibility(View.INVISIBLE);
        processing.setVisibility(View.VISIBLE);

        // Render statically when reduced motion is on, battery saver is active
        // or the system animator duration scale is 0.
        boolean reducedMotion = false;
        // Each check has its own try, so a failure counts as not reduced and the next check still
        // runs; once one check finds reduced motion, the later ones are skipped.
        try {
            if (LowPowerUtil.isReducedMotion(this)) {
                reducedMotion = true;
            }
        } catch (Throwable ignored) {
        }
        if (!reducedMotion) {
            try {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                if (powerManager != null && powerManager.isPowerSaveMode()) {
                    reducedMotion = true;
                }
            } catch (Throwable ignored) {
            }
        }
        if (!reducedMotion) {
            try {
                // The scale defaults to 1.0 when unset, and only an exact 0 counts as reduced
                // motion.
                if (Settings.Global.getFloat(getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f) {
                    reducedMotion = true;
                }
            } catch (Throwable ignored) {
            }
        }
        staticRender = reducedMotion;
        reactor.setStaticRender(staticRender);
        ctaButton.setStaticRender(staticRender);
        backdrop.setAccent(accentColor);

        // ── Module grid tiles ────────────────────────────────────────────
        LayoutInflater inflater = LayoutInflater.from(this);
        // Gap and corner radius are given in dp and converted to px; for example, at density 2.75,
        // 5 dp rounds to 14 px and 9 dp to 25 px.
        float density = getResources().getDisplayMetrics().density;
        int gridGap = Math.round(5 * density);
        int tileRadius = Math.round(9 * density);
        // Clearing first stops tiles from doubling up if the layout already holds children.
        moduleGrid.removeAllViews();
        moduleGrid.setUseDefaultMargins(false);
        for (int i = 0; i < moduleItems.length; i++) {
            final RetryPolicy item = moduleItems[i];
            View tile = inflater.inflate(R.layout.item_prime_module, moduleGrid, false);
            ImageView icon = (ImageView) tile.findViewById(R.id.moduleIcon);
            icon.setImageResource(item.iconRes);
            icon.setColorFilter(accentColor);
            ((TextView) tile.findViewById(R.id.moduleTitle)).setText(item.titleRes);
            ((TextView) tile.findViewById(R.id.moduleSubtitle)).setText(item.subtitleRes);

            RingDrawable bg = new RingDrawable(
                    tileRadius, 0.075f, 0.16f, backgroundColor, accentColor);
            // The stroke is at least 1 px, or one dp's worth of pixels on denser screens.
            bg.strokePaint.setStrokeWidth(Math.max(1f, density));
            // Redraw is requested because the stroke width was changed on the paint after the
            // drawable was built.
            bg.invalidateSelf();
            tile.setBackground(bg);

            // For example, i = 5 gives row 2, column 1, the right tile of the third row.
            int r = i / 2;
            int c = i % 2;
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Width 0 with a column weight of 1 splits the grid width evenly between the two
            // columns.
            lp.width = 0;
            lp.height = GridLayout.LayoutParams.WRAP_CONTENT;
            lp.columnSpec = GridLayout.spec(c, 1, GridLayout.FILL, 1f);
            lp.rowSpec = GridLayout.spec(r, 1, GridLayout.FILL, 0f);
            // The left tile gets half the gap on its right and the right tile half on its left, so
            // the columns are gridGap apart; rows after the first get a full gridGap on top. At
            // density 2.75 that is 7 px on each side and 14 px between rows.
            lp.setMargins(c == 0 ? 0 : gridGap / 2, r == 0 ? 0 : gridGap,
                    c == 0 ? gridGap / 2 : 0, 0);
            tile.setLayoutParams(lp);
            moduleGrid.addView(tile);
        }

        // ── Tablet: scale content column ─────────────────────────────────
        int sizeClassTablet = ViewUtils.getScreenSizeClass(this);
        if (sizeClassTablet != 1) {
            // Scale is content width over screen width; for example, 800 px of content on a 1200
            // px screen gives about 0.667.
            float scale = (float) ViewUtils.getContentWidth(NewBillingPage.this) / getResources().getDisplayMetrics().widthPixels;
            // With skipLayoutParams true, the two roots keep their own params and only their
            // contents shrink.
            scaleViewTree(contentScroll, true, scale);
            scaleViewTree(purchaseLayout, true, scale);
            ViewUtils.centerView(contentScroll);
            ViewUtils.centerView(purchaseLayout);
            scaleViewTree(closeButton, false, scale);
            ViewGroup.MarginLayoutParams closeLp = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            int[] sc = new int[2];
            // The right margin grows by half the unused width so the button lines up with the
            // centred column, e.g. (1200 - 800) / 2 = 200 px. Math.max stops the gutter going
            // negative if the content is wider than the screen.
            sc[0] = Math.max(0, (getResources().getDisplayMetrics().widthPixels - ViewUtils.getContentWidth(NewBillingPage.this)) / 2);
            sc[1] = sc[0] + closeLp.rightMargin;
            closeLp.rightMargin = sc[1];
            closeButton.setLayoutParams(closeLp);
        }

        // ── Window insets: content padding and close button offset ───────
        View decorView = findViewById(R.id.paywall_root);
        if (decorView != null) {
            // These base values are read once, before any insets arrive, and handed to the insets
            // listener.
            int initialPaddingTop = contentScroll.getPaddingTop();
            int initialPaddingBot = purchaseLayout.getPaddingBottom();
            int closeTopOffset = ((ViewGroup.MarginLayoutParams) closeButton.getLayoutParams()).topMargin;
            ViewCompat.setOnApplyWindowInsetsListener(decorView,
                    new BillingInsetsListener(
                            NewBillingPage.this, initialPaddingTop, initialPaddingBot, closeTopOffset));
        }

        // ── Listeners
        yearlyPlanCard.setOnClickListener(new PaywallClickListener(this, 0));
        lifetimePlanCard.setOnClickListener(new PaywallClickListener(this, 1));
        ctaButton.setOnClickListener(new PaywallClickListener(this, 2));
        restoreButton.setOnClickListener(new PaywallClickListener(this, 3));
        privacyButton.setOnClickListener(new PaywallClickListener(this, 4));
        closeButton.setOnClickListener(new PaywallClickListener(this, 5));

        AnalyticsLogger.logScreenView(this, "BillingPage");
        Bundle b0 = new Bundle();
        b0.putString("source", "app_launch");
        AnalyticsLogger.logEvent(this, "billing_opened", b0);

        // Already premium: show a message and close the page.
        final boolean is_premium_bought = ThemeUtils.isPremium(activity);
        if (is_premium_bought) {
            Toast.makeText(activity, R.string.item_already_owned, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Recorded only for users who are not premium yet.
            MyApplication.getPrefs(NewBillingPage.this)
                    .edit().putBoolean("pref_billing_page_opened", true).apply();

            // Hook callbacks then connect to BillingClient
            final BillingManager bm = BillingManager.getInstance(activity);
            // The state callback is installed before connectBilling runs; onDestroy sets it back
            // to null so the manager does not keep a reference to a destroyed page.
            bm.state = new PrimeSuccessData(NewBillingPage.this, 0);

            connectBilling();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance(activity).state = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops running animations while the page is not in the foreground.
        for (View v : animatingViews) v.animate().cancel();
        if (plansRow != null) plansRow.animate().cancel();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posted to contentLayout so the entrance task runs on a later main-thread pass rather
        // than inside onResume; in static render it is never posted.
        if (!resumed && !staticRender && contentLayout != null) {
            contentLayout.post(new TaskRunnable6(18, NewBillingPage.this));
        }
        // Entitlements are checked on every resume, including the first, with a separate
        // PrimeSuccessData callback.
        BillingManager.getInstance(activity).checkEntitlements(new PrimeSuccessData(NewBillingPage.this, 2));
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Each time focus returns, the system bars are hidden again in the same way as in
        // onCreate.
        if (z) {
            Window window = getWindow();
            View windowDecor = window.getDecorView();
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, windowDecor);
            insetsController.hide(7);
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }
}
