/*
 * Shows recent and newly installed apps as two flow grids of icon-and-label items, each item built
 * by addRecentAppView. Views, screen sizes and icon scale live in static fields, so the static
 * helpers read whatever the last onCreateView stored. onCreateView captures screen metrics, finds
 * the views, applies the theme, sets mainLayout fully transparent and calls applyStyles, which
 * pads the layouts and, according to preferences, queues a RecentAppsLoader on the single-thread
 * executor for each enabled section. installReceiver is registered from onCreate until onDestroy,
 * while badgeReceiver is registered only between onResume and onPause, and refreshBadges updates
 * badge icons inside existing items without rebuilding them. runOnUiThread drops posted work once
 * the fragment is detached or its activity is finishing or destroyed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;

import com.google.android.material.imageview.ShapeableImageView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecentSearchFragment extends BaseFragment {
    /**
     * Static and overwritten by each onCreateView, so all instances share the latest views and
     * metrics.
     */
    public static LinearLayout mainLayout;
    public static LinearLayout recentAppsLayout;
    public static LinearLayout recentAppsContainer;
    public static LinearLayout newAppsContainer;
    public static FlowLayout recentAppsFlow;
    public static FlowLayout newAppsFlow;
    public static TextView recentAppsText;
    public static TextView newAppsText;
    public static int rowCount;
    /**
     * Percentage of screen width used as the icon edge in pixels; screenWidth and this field must
     * be set by onCreateView before addRecentAppView runs, or items are sized from zero.
     */
    public static int iconScalePercent;
    public static int screenWidth;
    public static int screenHeight;
    public static float densityX;
    public static float densityY;

    public static Handler uiHandler;
    public static TaskRunnable4 refreshTask;

    public static long lastRefreshTime = 0;
    /**
     * One worker thread runs the loader jobs one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static String recentPackages = "";
    public static String newPackages = "";
    public static String searchQuery = "";

    /**
     * Set in onAttach, which the fragment lifecycle calls before onCreate, so onCreate can use it
     * for receiver registration.
     */
    public Context context;

    /** Registered for the RELOAD_RECENT_FRAGMENT broadcast. */
    public final FlowLayoutReceiver installReceiver = new FlowLayoutReceiver(this, 0);

    /** Registered while resumed for notification badge changes. */
    public final FlowLayoutReceiver badgeReceiver = new FlowLayoutReceiver(this, 1);

    /**
     * Each item is a vertical LinearLayout 22% of screen width wide (237 px at 1080 px, with 10 px
     * margins) holding a RelativeLayout with the icon, then a single-line title.
     */
    public static void addRecentAppView(Context context, AppEntry3 recent, int containerRole, FlowLayout flow) {
        LinearLayout item = new LinearLayout(context);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams((screenWidth * 22) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = screenWidth / 100;
        blp.setMargins(margin, margin, screenWidth / 100, screenWidth / 100);
        item.setLayoutParams(blp);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // refreshBadges locates items solely by this tag, so every item must carry it.
        item.setTag(R.id.tag_package_name, recent.packageName);

        // The item joins the flow before its children are added; its children are then attached to
        // it.
        flow.addView(item);

        RelativeLayout rl = new RelativeLayout(context);
        // Lets the icon's children draw beyond the RelativeLayout's bounds.
        rl.setClipChildren(false);
        rl.setClipToPadding(false);
        LinearLayout.LayoutParams lrl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lrl.setMargins(0, (screenWidth * 2) / 100, 0, 0);
        rl.setLayoutParams(lrl);
        item.addView(rl);

        ShapeableImageView iv = new ShapeableImageView(context);
        iv.setId(R.id.category_app_icon);
        ThemeUtils.applyIconShape(context, iv);
        ThemeUtils.prepareIconView(iv);
        // The percentage of screen width is used directly in pixels; at 1080 px and 15% this is
        // 162 px.
        int iconSizePx = (screenWidth * iconScalePercent) / 100;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSizePx, iconSizePx);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(lp);
        rl.addView(iv);

        // Sets the badge once at build time; later changes arrive through refreshBadges.
        IconLoader2.updateBadgeForIcon(iv, recent.packageName);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(tlp);
        int padding = screenWidth / 100;
        title.setPadding(padding, padding, padding, padding);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        item.addView(title);

        title.setText(recent.label);
        title.setMaxLines(1);
        // Long labels are cut to one line ending in an ellipsis.
        title.setEllipsize(TextUtils.TruncateAt.END);
        ThemeUtils.applyTextStyle(context, title);

        // Text-only mode hides the icon container, enlarges the label to 14 sp and pads the item
        // by 2% of width and height (21 px and 46 px on 1080×2340); otherwise the icon is loaded
        // with the chosen shape and the app's user.
        if (ThemeUtils.isTextOnlyMode(context)) {
            rl.setVisibility(View.GONE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setBackground(ThemeUtils.getItemBackground(context));
            int px = (screenWidth * 2) / 100;
            int py = (screenHeight * 2) / 100;
            item.setPadding(px, py, px, py);
        } else {
            String shapeType = ThemeUtils.getIconShape(context);
            ThemeUtils.loadAppIcon(context, recent.packageName, recent.className, shapeType, iv, recent.user);
            rl.setVisibility(View.VISIBLE);
        }

        // containerRole comes from the caller and is passed to the touch listener unchanged.
        item.setOnTouchListener(new RecentAppTouchListener(recent, containerRole, item, context));
    }

    /**
     * Walks all child views of the given flow layout, finds those tagged with a package name,
     * and updates their notification badge in-place without rebuilding the view hierarchy.
     */
    public static void refreshBadges(FlowLayout flow) {
        // Items without a String package tag or that are not ViewGroups are skipped; only the
        // first RelativeLayout and the first icon inside it are updated, matching the layout
        // addRecentAppView builds.
        if (flow == null) return;
        for (int i = 0; i < flow.getChildCount(); i++) {
            View child = flow.getChildAt(i);
            Object tag = child.getTag(R.id.tag_package_name);
            if (!(tag instanceof String)) continue;
            String pkg = (String) tag;
            // The per-item container is a LinearLayout(VERTICAL) > RelativeLayout > [ShapeableImageView, TextView]
            if (!(child instanceof ViewGroup)) continue;
            ViewGroup itemGroup = (ViewGroup) child;
            // Walk into RelativeLayout to find the icon view
            for (int j = 0; j < itemGroup.getChildCount(); j++) {
                View maybeRl = itemGroup.getChildAt(j);
                if (maybeRl instanceof RelativeLayout) {
                    RelativeLayout rl = (RelativeLayout) maybeRl;
                    for (int k = 0; k < rl.getChildCount(); k++) {
                        View maybeIcon = rl.getChildAt(k);
                        if (maybeIcon instanceof ShapeableImageView) {
                            ShapeableImageView iv = (ShapeableImageView) maybeIcon;
                            IconLoader2.updateBadgeForIcon(iv, pkg);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-reload receiver
        BroadcastHub.getInstance(context).registerReceiver(installReceiver, new IntentFilter("RELOAD_RECENT_FRAGMENT"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.recent_search_fragment, container, false);

        getActivity();

        screenWidth = requireContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
        // Reads this.context, which onAttach set.
        iconScalePercent = ThemeUtils.getTextSize(context);

        recentAppsContainer = view.findViewById(R.id.recent_apps_container);
        recentAppsText = view.findViewById(R.id.recent_apps_text);
        recentAppsFlow = view.findViewById(R.id.recent_apps_lay);

        newAppsContainer = view.findViewById(R.id.new_apps_container);
        newAppsText = view.findViewById(R.id.new_apps_text);
        newAppsFlow = view.findViewById(R.id.new_apps_lay);

        // Apply theme
        ThemeManager.getInstance(context).applyTheme(this, view);

        mainLayout = view.findViewById(R.id.mainlay);
        // Starts fully transparent.
        mainLayout.setAlpha(0);

        uiHandler = new Handler();
        refreshTask = new TaskRunnable4(16, this);

        // Must follow the findViewById calls because it pads the flows and containers found above.
        applyStyles();
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering, such as a receiver that was never registered, are
        // swallowed.
        try { BroadcastHub.getInstance(context).unregisterReceiver(installReceiver); } catch (Exception ignored) {}
        // Already queued loads still run, but no new jobs are accepted after this.
        executor.shutdown();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the badge receiver is unregistered while paused.
        try { BroadcastHub.getInstance(context).unregisterReceiver(badgeReceiver); } catch (Exception ignored) {}
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Badge receiver: updates badge views in-place.
        BroadcastHub.getInstance(context).registerReceiver(badgeReceiver,
                new IntentFilter("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED"));
        // Refresh badges immediately so they're correct the moment the user opens the drawer.
        refreshBadges(recentAppsFlow);
        refreshBadges(newAppsFlow);
    }

    /**
     * Returns early when not attached; at 1080 px wide the flows get 21 px vertical padding and
     * the containers 10 px sides with a 32 px bottom.
     */
    public final void applyStyles() {
        if (context == null) return;

        // Apply theme
        if (getView() != null) {
            ThemeManager.getInstance(context).applyTheme(this, getView());
        }

        ThemeUtils.getTypeface(context);

        recentAppsFlow.setPadding(0, (screenWidth*2)/100, 0, (screenWidth*2)/100);
        newAppsFlow.setPadding(0, (screenWidth*2)/100, 0, (screenWidth*2)/100);

        ThemeUtils.applyTextStyle(context, recentAppsText);
        ThemeUtils.applyTextStyle(context, newAppsText);

        // Set padding for recentAppsContainer and newAppsContainer
        recentAppsContainer.setPadding(screenWidth / 100, 0, screenWidth / 100, (screenWidth * 3) / 100);
        newAppsContainer.setPadding(screenWidth / 100, 0, screenWidth / 100, (screenWidth * 3) / 100);

        SharedPreferences prefs = MyApplication.getPrefs(context);
        // Recent apps default to shown, while new apps default to hidden.
        boolean recentEnabled = prefs.getBoolean("recent_app_search_enabled", true);
        if (recentEnabled) {
            recentAppsContainer.setVisibility(View.VISIBLE);
            Context ctx = context;
            // A loader is queued only while attached to an activity; the third argument is 0 on
            // the recent-apps branch and 1 on the new-apps branch.
            if (ctx != null && getActivity() != null) {
                executor.execute(new RecentAppsLoader(this, ctx, 0));
            }
        } else {
            recentAppsContainer.setVisibility(View.GONE);
        }

        boolean newAppsEnabled = MyApplication.getPrefs(context).getBoolean("show_new_apps", false);
        if (newAppsEnabled) {
            newAppsContainer.setVisibility(View.VISIBLE);
            Context ctx2 = context;
            if (ctx2 != null && getActivity() != null) {
                executor.execute(new RecentAppsLoader(this, ctx2, 1));
            }
        } else {
            newAppsContainer.setVisibility(View.GONE);
        }
    }

    public final void runOnUiThread(Runnable r) {
        Activity activity = getActivity();
        // The runnable is silently dropped when the fragment is detached or the activity is gone
        // or going, so late background results never touch dead views.
        if(isAdded() && activity != null) {
            if(activity.isFinishing()) return;
            if(activity.isDestroyed()) return;
            activity.runOnUiThread(new TaskRunnable2(this, 2, r));
        }
    }

}
