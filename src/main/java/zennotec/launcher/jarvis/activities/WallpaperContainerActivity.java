/*
 * Runs the wallpaper hub screen and keeps a ViewPager2 and the bottom navigation bar in step both
 * ways: syncBottomNav maps a page to its tab, and pageForItem maps a tab to its page, using the
 * same 0–3 order. onCreate styles the bar and shows a one-time hint. It then decides whether the
 * favorites page and tab exist, opens on a start page and wires the listeners. When the device is
 * offline, onCreate also shows a dialog that can't be cancelled. The favorites listener added in
 * onCreate is removed in onDestroy, and onResume consumes flags left in shared preferences after a
 * live or parallax wallpaper was set.
 */
package zennotec.launcher.jarvis.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import unnamed.ClickActionListener;
import unnamed.BaseActivity;
import unnamed.HintHider;
import unnamed.PageChangeDispatcher;
import unnamed.StaticWallpaperStore;
import unnamed.ActivityRefresher;
import unnamed.WindowBlurHelper;
import unnamed.WallpaperPagerAdapter;
import unnamed.WallpaperFavoritesManager;
import unnamed.ThemeUtils;
import unnamed.ListenerAdapter;
import unnamed.AnalyticsLogger;

/**
 * Hosts the wallpaper hub (static, live, parallax and favorites pages) in a
 * {@link ViewPager2} driven by a bottom navigation bar.
 */
public class WallpaperContainerActivity extends BaseActivity {

    public static final int DEFAULT_PAGE = 0;

    public ViewPager2 pager;
    public BottomNavigationView bottomNavigationView;
    public WallpaperPagerAdapter pagerAdapter;

    /**
     * Passed to the favorites manager in onCreate and removed from its callback list in onDestroy;
     * being final, both calls see the same instance.
     */
    public final ListenerAdapter favChangeListener =
            new ListenerAdapter(4, this);

    /**
     * Maps a pager position to its item in the order 0 static, 1 live, 2 parallax, 3 favorites;
     * any other position leaves the selection unchanged. pageForItem holds the inverse mapping, so
     * the two must change together.
     */
    public final void syncBottomNav(int position) {
        switch (position) {
            case 0:
                bottomNavigationView.setSelectedItemId(R.id.nav_static);
                break;
            case 1:
                bottomNavigationView.setSelectedItemId(R.id.nav_live);
                break;
            case 2:
                bottomNavigationView.setSelectedItemId(R.id.nav_parallax);
                break;
            case 3:
                bottomNavigationView.setSelectedItemId(R.id.nav_favorites);
                break;
        }
    }

    /** Pager page of a bottom-navigation item, or -1 for an unknown item. */
    public static int pageForItem(int itemId) {
        if (itemId == R.id.nav_static) return 0;
        if (itemId == R.id.nav_live) return 1;
        if (itemId == R.id.nav_parallax) return 2;
        if (itemId == R.id.nav_favorites) return 3;
        return -1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_container);
        AnalyticsLogger.logScreenView(this, "WallpaperContainer");

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);

        pager = findViewById(R.id.view_pager);
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        // Checked / unchecked tint for the bottom nav items
        int[] colors = new int[]{getColor(R.color.ds_text_primary), getColor(R.color.ds_text_tertiary)};

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(getColor(R.color.ds_surface));
        bgDrawable.setCornerRadius(50f);
        // The stroke converts 1 dp to whole pixels, e.g. density 2.75 gives (int) 2.75 = 2 px.
        bgDrawable.setStroke((int) (1 * getResources().getDisplayMetrics().density), getColor(R.color.ds_border));
        bottomNavigationView.setBackground(bgDrawable);

        // The order here must match the colors array: checked items take the primary text color,
        // unchecked items the tertiary one.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        bottomNavigationView.setItemIconTintList(colorStateList);
        bottomNavigationView.setItemTextColor(colorStateList);

        // First-time onboarding hint for the bottom nav.
        SharedPreferences prefs = getSharedPreferences("JarvisPrefs", MODE_PRIVATE);
        // The flag is written at the end of this block, so the hint and its pulse and fade
        // animations appear only on the first visit.
        if (!prefs.getBoolean("wallpaper_onboarding_shown_v2", false)) {
            TextView hintText = findViewById(R.id.tv_onboarding_hint);
            hintText.setVisibility(View.VISIBLE);
            
            GradientDrawable hintBg = new GradientDrawable();
            hintBg.setColor(getColor(R.color.ds_surface_hi));
            hintBg.setStroke((int) (1 * getResources().getDisplayMetrics().density), getColor(R.color.ds_border));
            hintBg.setCornerRadius(30f);
            hintText.setBackground(hintBg);
            hintText.setTextColor(Color.WHITE);

            YoYo.with(Techniques.Pulse)
                    .duration(1000).repeat(5).playOn(bottomNavigationView);
            YoYo.with(Techniques.FadeInDown)
                    .duration(1000).playOn(hintText);
            HintHider hideHint = new HintHider(hintText, 3);
            // The same HintHider runs either after 6 seconds on the main looper or through the
            // click listener that is given it when the hint is tapped.
            new Handler(Looper.getMainLooper()).postDelayed(hideHint, 6000L);
            hintText.setOnClickListener(new ClickActionListener(this, 20, hideHint));

            // The hint counts as shown as soon as it is scheduled, even if the user leaves before
            // it hides.
            prefs.edit().putBoolean("wallpaper_onboarding_shown_v2", true).apply();
        }

        // The favorites tab is only shown when there are favorites
        boolean hasFavorites = !((ArrayList) WallpaperFavoritesManager.getInstance(this).entries).isEmpty();

        // Set up pager
        pagerAdapter = new WallpaperPagerAdapter(this);
        // Set before setAdapter so the adapter's first page count already reflects it, and the
        // favorites tab is hidden to match.
        pagerAdapter.showFavorites = hasFavorites;
        pager.setAdapter(pagerAdapter);
        bottomNavigationView.getMenu().findItem(R.id.nav_favorites).setVisible(hasFavorites);
        
        int startTab;
        // An explicit start_tab in the launching intent wins over the last page saved in
        // preferences.
        if (getIntent().hasExtra("start_tab")) {
            startTab = getIntent().getIntExtra("start_tab", 0);
        } else {
            startTab = prefs.getInt("wallpaper_last_page", 0);
        }
        
        // Clamps stale or out-of-range values; for example, if the adapter reports only three
        // pages, a saved page 3 falls back to 0.
        if (startTab < 0 || startTab >= pagerAdapter.getItemCount()) startTab = 0;
        
        // Jumps without animation and before the page-change callback and the item listener are
        // attached, so this initial selection triggers neither of them.
        pager.setCurrentItem(startTab, false);
        syncBottomNav(startTab);

        pager.registerOnPageChangeCallback(new PageChangeDispatcher(7, this));

        // A tab picks its pager page (the order syncBottomNav keeps); reselecting the shown page
        // does nothing.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            // An unknown item id returns false, which tells BottomNavigationView not to select
            // that item.
            int page = pageForItem(item.getItemId());
            if (page < 0) {
                return false;
            }
            if (pager.getCurrentItem() != page) {
                pager.setCurrentItem(page, true);
            }
            return true;
        });

        // Paired with the removal in onDestroy; the listener holds this activity, so leaving it in
        // the manager's list would keep the activity reachable after it is destroyed.
        WallpaperFavoritesManager.getInstance(this).registerCallback(favChangeListener);

        // Without an active network connection a blocking dialog is shown
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // When online the method ends here, so the dialog below is built only for the offline
        // case.
        if (isConnected) return;

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_no_internet);
        // Not cancelable, so back presses and outside taps don't dismiss it, and the retry button
        // is the only control wired here.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Blur behind the dialog is added only on Android 12 (API 31) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                WindowBlurHelper.applyBlurBehind(dialog.getWindow().getAttributes());
            }
        }
        TextView retryButton = (TextView) dialog.findViewById(R.id.btn_retry);
        TextView titleText = (TextView) dialog.findViewById(R.id.tv_title);
        TextView messageText = (TextView) dialog.findViewById(R.id.tv_message);
        titleText.setTypeface(ThemeUtils.getAppTypeface(this));
        messageText.setTypeface(ThemeUtils.getAppTypeface(this));
        retryButton.setTypeface(ThemeUtils.getAppTypeface(this));
        GradientDrawable retryBg = new GradientDrawable();
        retryBg.setColor(getColor(R.color.ds_cta_fill));
        retryBg.setCornerRadius(20f);
        retryButton.setBackground(retryBg);
        retryButton.setTextColor(getColor(R.color.ds_cta_on));
        retryButton.setOnClickListener(new ClickActionListener(this, 21, dialog));
        dialog.show();
    }

    /**
     * Undoes the registration from onCreate; the cast reaches the manager's CopyOnWriteArrayList
     * of callbacks, which allows removal even while the list is being iterated.
     */
    @Override
    public final void onDestroy() {
        // Remove the favourites listener registered in onCreate.
        ((CopyOnWriteArrayList) WallpaperFavoritesManager.getInstance(this)
                .callback).remove(favChangeListener);
        super.onDestroy();
    }

    // ---------------------------------------------------------------------
    //  Page handoff after "set" actions.
    // ---------------------------------------------------------------------

    @Override
    public final void onResume() {
        // Runs on every return to this screen; the two flags live in separate preference files,
        // and when neither is set nothing changes.
        super.onResume();
        SharedPreferences wallpaperPrefs = getSharedPreferences("wallpaper_prefs", MODE_PRIVATE);
        SharedPreferences unlockPrefs    = getSharedPreferences("orbit_parallax_unlocks", MODE_PRIVATE);
        boolean isLive = wallpaperPrefs.getBoolean("gotoLiveWall", false);
        boolean isPara = unlockPrefs.getBoolean("parallax_set_flag", false);
        if (!isLive && !isPara) return;

        if (isLive) {
            // Each flag is reset once read, so one set action produces one mode save and one toast
            // even though onResume runs many times.
            wallpaperPrefs.edit().putBoolean("gotoLiveWall", false).apply();
        }

        // Both Live and Parallax outcomes store the same background mode.
        MainActivity.saveBackgroundMode(this, 2);
        // Parallax also clears the static wallpaper flag and refreshes the activity; its flag is
        // written false first, so any later onResume finds it cleared.
        if (isPara) {
            unlockPrefs.edit().putBoolean("parallax_set_flag", false).apply();
            StaticWallpaperStore.clearStaticWallpaperFlag(this);
            ActivityRefresher.refreshActivity(this);
        }
        // Shown for either outcome, after the background mode is saved.
        Toast.makeText(this, getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();
    }
}
