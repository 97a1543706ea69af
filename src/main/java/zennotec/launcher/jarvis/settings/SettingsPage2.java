/*
 * Drives the main settings screen. onCreate binds the status cards, builds the grouped navigation
 * rows, the showcase row, the house-ads carousel and the update banner. onResume re-reads whether
 * this app is the default home app and whether prime is active, then updates those cards, the
 * "new" pills, the showcase row and the banner. onActivityResult routes results by request code:
 * one belongs to the update flow and the other to the home-role request started in
 * openDefaultAppsSettings. The activity field is set to this at the start of onCreate, and every
 * later helper reads it, so it has to be assigned before anything else runs.
 */
package zennotec.launcher.jarvis.settings;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.housead.HouseAdsCarouselView;
import zennotec.launcher.jarvis.housead.HouseAdsManager;

import unnamed.AppHelpers;
import unnamed.AppUiUtils;
import unnamed.BaseActivity;
import unnamed.ChitrShowcaseUtil;
import unnamed.CompatUtils;
import unnamed.ForwardingCallback;
import unnamed.RoleUtils;
import unnamed.ThemeUtils;
import unnamed.UpdateBanner;

public class SettingsPage2 extends BaseActivity {
    public TextView systemStatusText;
    public TextView primeStatusText;
    public TextView setDefaultButton;
    public TextView upgradePrimeButton;
    public LinearLayout systemIntegrityCard;
    public LinearLayout powerLevelCard;
    public LinearLayout themesRow;
    public LinearLayout surfacesCard;
    public LinearLayout piecesCard;
    public LinearLayout groupsCard;
    public LinearLayout homeGroupRow;
    public LinearLayout appsGroupRow;
    public LinearLayout searchGroupRow;
    public LinearLayout backgroundRow;
    public LinearLayout showcaseRow;
    public View showcaseSpacer;
    public TextView showcaseCloseButton;
    public boolean showcaseEnabled;
    public ImageView systemStatusIcon;
    public TextView versionText;
    /**
     * Assigned first in onCreate; used as the Context by the helpers and listeners below.
     */
    public SettingsPage2 activity;
    public HouseAdsCarouselView houseAdsCarousel;
    /**
     * Created in onCreate and cleared in onDestroy. Its card field is non-null only when the full
     * banner layout was found.
     */
    public UpdateBanner updateBanner;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the update flow driven by the update banner
        if (updateBanner != null && requestCode == 9913) {
            if (resultCode == Activity.RESULT_OK) {
                // Acceptance is passed on only while a banner card exists.
                if (updateBanner.card != null) updateBanner.onUpdateAccepted();
            } else {
                UpdateBanner.onUpdateDeclined(updateBanner.activity);
                // After a decline the banner shows the pending update again, if one is still
                // known.
                if (updateBanner.availableUpdateInfo != null) updateBanner.showAvailableUpdate();
            }
            return;
        }
        // Result of the default home role request
        if (requestCode == 9911) {
            refreshSystemStatus();
            refreshPrimeStatus();
        }
    }

    /**
     * Sets the prime label, then lays out the status deck from two flags. Default plus prime hides
     * the whole deck. Default only shows the power-level card full width. Prime only shows the
     * system-integrity card full width. Neither flag shows both cards side by side.
     */
    public final void refreshPrimeStatus() {
        if (primeStatusText == null) return;

        if (ThemeUtils.isPrime(activity)) {
            primeStatusText.setText(getString(R.string.prime_label));
            primeStatusText.setTextColor(activity.getColor(R.color.ds_prime));
            if (upgradePrimeButton != null) upgradePrimeButton.setVisibility(View.GONE);
        } else {
            primeStatusText.setText(getString(R.string.unlock_all_prime_features));
            primeStatusText.setTextColor(activity.getColor(R.color.ds_text_primary));
            if (upgradePrimeButton != null) upgradePrimeButton.setVisibility(View.VISIBLE);
        }

        // Both flags are re-read on each call, so the layout follows any change made since the
        // last resume.
        boolean isDefault = isHomeDefault();
        boolean isPrime = ThemeUtils.isPrime(activity);

        LinearLayout statusDeck = findViewById(R.id.statusDeckContainer);

        float scale = getResources().getDisplayMetrics().density;
        // 180 dp turned into pixels; for example, a density of 2.75 gives (int)(180 * 2.75) = 495
        // px.
        int fixedHeight = (int) (180 * scale);

        LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, fixedHeight);
        // A weight of 0 with MATCH_PARENT lets a lone card fill the deck width.
        fullWidthParams.weight = 0;
        fullWidthParams.setMargins(0, 0, 0, 0);

        LinearLayout.LayoutParams halfWidthParams = new LinearLayout.LayoutParams(
                0, fixedHeight);
        halfWidthParams.weight = 1;

        if (isDefault && isPrime) {
            if (systemIntegrityCard != null) systemIntegrityCard.setVisibility(View.GONE);
            if (powerLevelCard != null) powerLevelCard.setVisibility(View.GONE);
            if (statusDeck != null) statusDeck.setVisibility(View.GONE);
        } else {
            if (isDefault) {
                if (statusDeck != null) statusDeck.setVisibility(View.VISIBLE);
                if (systemIntegrityCard != null) systemIntegrityCard.setVisibility(View.GONE);
                if (powerLevelCard != null) {
                    powerLevelCard.setVisibility(View.VISIBLE);
                    powerLevelCard.setLayoutParams(fullWidthParams);
                }
            } else if (isPrime) {
                if (statusDeck != null) statusDeck.setVisibility(View.VISIBLE);
                if (powerLevelCard != null) powerLevelCard.setVisibility(View.GONE);
                if (systemIntegrityCard != null) {
                    systemIntegrityCard.setVisibility(View.VISIBLE);
                    systemIntegrityCard.setLayoutParams(fullWidthParams);
                }
            } else {
                if (statusDeck != null) statusDeck.setVisibility(View.VISIBLE);
                if (systemIntegrityCard != null) {
                    systemIntegrityCard.setVisibility(View.VISIBLE);
                    // The 16-pixel right margin here and the 16-pixel left margin on the other
                    // card leave a gap between them; setMargins takes raw pixels, not dp.
                    halfWidthParams.setMargins(0, 0, 16, 0);
                    systemIntegrityCard.setLayoutParams(halfWidthParams);
                }
                if (powerLevelCard != null) {
                    powerLevelCard.setVisibility(View.VISIBLE);
                    // The right card needs its own params object because its margins differ from
                    // the left card's.
                    LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                            0, fixedHeight);
                    rightParams.weight = 1;
                    rightParams.setMargins(16, 0, 0, 0);
                    powerLevelCard.setLayoutParams(rightParams);
                }
            }
        }
    }

    /**
     * Returns early when the status text view is absent from the layout. Otherwise it paints text
     * and icon green with a check mark when this app is the default home app, or red with an alert
     * when it is not, and shows the set-default button only in the second case.
     */
    public final void refreshSystemStatus() {
        if (systemStatusText == null) return;

        int colorGreen = activity.getColor(R.color.ds_success);
        int colorRed = activity.getColor(R.color.ds_danger);

        if (systemIntegrityCard != null) {
            systemIntegrityCard.setBackgroundResource(R.drawable.ds_card_bg);
        }

        boolean isDefault = isHomeDefault();

        if (isDefault) {
            systemStatusText.setText(getString(R.string.system_status_active));
            systemStatusText.setTextColor(colorGreen);
            if (systemStatusIcon != null) {
                systemStatusIcon.setImageResource(R.drawable.ic_check);
                systemStatusIcon.setColorFilter(colorGreen);
            }

            if (setDefaultButton != null) setDefaultButton.setVisibility(View.GONE);
        } else {
            systemStatusText.setText(getString(R.string.system_status_not_set));
            systemStatusText.setTextColor(colorRed);
            if (systemStatusIcon != null) {
                systemStatusIcon.setImageResource(R.drawable.ic_alert);
                systemStatusIcon.setColorFilter(colorRed);
            }

            if (setDefaultButton != null) setDefaultButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves a plain HOME intent with MATCH_DEFAULT_ONLY and compares the package that answers
     * with this app's package. A null resolution maps to an empty string, which never equals a
     * package name, so the result is false.
     */
    public final boolean isHomeDefault() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        String defaultLauncher = (resolveInfo != null)
                ? resolveInfo.activityInfo.packageName : "";
        return getPackageName().equals(defaultLauncher);
    }

    /**
     * Builds a row with the shared row factory, wraps the runnable in a click listener, appends
     * the row to the group and returns it. Callers keep the returned row when they later need to
     * change its visibility, caption or pill.
     */
    public final LinearLayout addRow(LinearLayout group, String title, String caption, Runnable r) {
        LinearLayout row = AppUiUtils.createRow(activity, 0, title, caption, 4);
        row.setOnClickListener(new unnamed.RunnableClickListener(6, r));
        group.addView(row);
        return row;
    }

    public final void refreshShowcaseRow() {
        if (showcaseRow == null) return;
        // Shown only when the showcase is enabled and has not been hidden under the "settings_row"
        // key.
        boolean visible = showcaseEnabled
                && !ChitrShowcaseUtil.isShowcaseHidden(activity, "settings_row");
        showcaseRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (showcaseSpacer != null) {
            showcaseSpacer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // No null check is needed here: showcaseRow and showcaseCloseButton are created together
        // in onCreate, so a non-null row means a non-null button. The close button is offered only
        // to prime users.
        showcaseCloseButton.setVisibility(
                ThemeUtils.isPrime(activity) ? View.VISIBLE : View.GONE);
        TextView cap = showcaseRow.findViewById(R.id.ds_row_caption);
        if (cap != null) {
            // The caption changes depending on whether the showcase app is installed.
            cap.setText(ChitrShowcaseUtil.isChitrInstalled(
                    activity)
                    ? R.string.chitr_showcase_settings_desc_installed
                    : R.string.chitr_showcase_note_store);
        }
    }

    /**
     * Tries three ways in turn to let the user pick the default home app, stopping at the first
     * that starts. First is a role request, sent on Android Q and later when the role is available
     * and not held; its result comes back as request code 9911. Next is the system default-apps
     * screen, then the home settings screen. If all three fail, a toast is shown instead.
     */
    public final void openDefaultAppsSettings() {
        boolean roleRequestStarted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                RoleManager roleManager = (RoleManager) getSystemService(ROLE_SERVICE);
                if (roleManager != null && RoleUtils.isRoleAvailable(roleManager) && !RoleUtils.isRoleHeld(roleManager)) {
                    startActivityForResult(RoleUtils.createRoleRequestIntent(roleManager), 9911);
                    roleRequestStarted = true;
                }
            } catch (Exception ignored) {
            }
            // Returns only after a role request was actually started; otherwise the settings
            // screens are tried.
            if (roleRequestStarted) return;
        }

        try {
            Intent defaultIntent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
            defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(defaultIntent);
            return;
        } catch (Exception ignored) {
        }

        try {
            Intent genericHomeIntent = new Intent(Settings.ACTION_HOME_SETTINGS);
            genericHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(genericHomeIntent);
        } catch (Exception e) {
            Toast.makeText(activity, getString(R.string.open_default_home_app_settings), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_page_2);
        // Must precede everything below, because the helpers and listeners read this field.
        activity = this;

        systemIntegrityCard = findViewById(R.id.cardSystemIntegrity);
        powerLevelCard = findViewById(R.id.cardPowerLevel);
        systemStatusText = findViewById(R.id.tvSystemStatus);
        primeStatusText = findViewById(R.id.tvPrimeStatus);
        setDefaultButton = findViewById(R.id.btnSetDefault);
        upgradePrimeButton = findViewById(R.id.btnUpgradePrime);
        systemStatusIcon = findViewById(R.id.iconSystemStatus);

        android.widget.ImageView back = findViewById(R.id.ivBack);
        if (back != null) back.setOnClickListener(new unnamed.SettingsClickListener(this, 0));

        themesRow = findViewById(R.id.looksCardThemes);
        surfacesCard = findViewById(R.id.looksCardSurfaces);
        piecesCard = findViewById(R.id.looksCardPieces);
        groupsCard = findViewById(R.id.groupsCard);

        if (powerLevelCard != null) powerLevelCard.setBackgroundResource(R.drawable.ds_card_bg);


        houseAdsCarousel = findViewById(R.id.houseAdsCarousel);
        if (houseAdsCarousel != null) {
            android.view.View moreCreations = findViewById(R.id.headerMoreCreations);
            android.view.View dismissHouseAds = findViewById(R.id.dismissHouseAds);
            boolean primeActiveForAds = ThemeUtils.isPrime(activity);
            boolean dismissedForAds = MyApplication.getPrefs(activity)
                    .getBoolean("houseads_settings_dismissed", false);
            // The carousel is hidden only when prime is active and the user has dismissed it
            // before. Non-prime users always get the ads, and only prime users see the dismiss
            // control.
            if (primeActiveForAds && dismissedForAds) {
                houseAdsCarousel.setVisibility(View.GONE);
                if (moreCreations != null) moreCreations.setVisibility(View.GONE);
            } else {
                houseAdsCarousel.setSectionHeader(moreCreations);
                if (dismissHouseAds != null) {
                    dismissHouseAds.setVisibility(primeActiveForAds ? View.VISIBLE : View.GONE);
                    dismissHouseAds.setOnClickListener(new unnamed.SettingsClickListener(this, 4));
                }
                HouseAdsManager.getInstance(houseAdsCarousel.getContext())
                        .loadAds(new unnamed.SwipeDismissState(29, houseAdsCarousel));
            }
        }

        if (systemIntegrityCard != null)
            systemIntegrityCard.setOnClickListener(new unnamed.SettingsClickListener(this, 1));
        if (setDefaultButton != null)
            setDefaultButton.setOnClickListener(new unnamed.SettingsClickListener(this, 2));
        if (powerLevelCard != null)
            powerLevelCard.setOnClickListener(new unnamed.SettingsClickListener(this, 3));

        // All three cards must be present, since rows are added across them in one pass.
        if (themesRow != null && surfacesCard != null && piecesCard != null) {
            addRow(themesRow,
                    getString(R.string.themes_str), getString(R.string.theme_catalog_hub_sub),
                    new unnamed.SettingsRowAction(this, 6));
            addRow(themesRow,
                    getString(R.string.icon_packs), getString(R.string.sr_icon_packs_sub),
                    new unnamed.SettingsRowAction(this, 7));
            AppUiUtils.addDividers(themesRow);

            addRow(surfacesCard,
                    getString(R.string.wallpapers_title), getString(R.string.wallpapers_types),
                    new unnamed.SettingsRowAction(this, 8));
            showcaseRow = addRow(surfacesCard,
                    getString(R.string.chitr_showcase_settings_title), getString(R.string.chitr_showcase_note_store),
                    new unnamed.SettingsRowAction(this, 9));
            showcaseCloseButton = new TextView(activity);
            showcaseCloseButton.setText("✕");
            showcaseCloseButton.setGravity(Gravity.CENTER);
            showcaseCloseButton.setTextSize(14);
            showcaseCloseButton.setTextColor(activity.getColor(R.color.ds_icon_muted));
            showcaseCloseButton.setContentDescription(getString(R.string.chitr_showcase_hide));
            showcaseCloseButton.setOnClickListener(new unnamed.SettingsClickListener(this, 5));
            int closeSize = AppUiUtils.dpToPx(activity, 34);
            // Inserted at childCount - 1, which places the close button just before the row's last
            // existing child.
            showcaseRow.addView(showcaseCloseButton, showcaseRow.getChildCount() - 1,
                    new LinearLayout.LayoutParams(closeSize, closeSize));
            // Starts hidden; refreshShowcaseRow decides its visibility on each resume.
            showcaseRow.setVisibility(View.GONE);
            backgroundRow = addRow(surfacesCard,
                    getString(R.string.background_str), getString(R.string.sr_background_sub),
                    new unnamed.SettingsRowAction(this, 10));
            AppUiUtils.addDividers(surfacesCard);
            // Taken after addDividers, so the child just before the showcase row is the separator
            // added above it. It is hidden with the row so that no stray gap is left while the row
            // is gone.
            showcaseSpacer = surfacesCard.getChildAt(surfacesCard.indexOfChild(showcaseRow) - 1);
            showcaseSpacer.setVisibility(View.GONE);
            // Loads the showcase items in the background; the callback is handed this activity.
            ChitrShowcaseUtil.loadItems(activity, new ForwardingCallback(12, this));

            addRow(piecesCard,
                    getString(R.string.home_page_widgets), getString(R.string.sr_home_widgets_sub),
                    new unnamed.SettingsRowAction(this, 11));
            addRow(piecesCard,
                    getString(R.string.jarvis_reator), getString(R.string.reactor_row_sub),
                    new unnamed.SettingsRowAction(this, 0));
            AppUiUtils.addDividers(piecesCard);
        }

        if (groupsCard != null) {
            homeGroupRow = addRow(groupsCard,
                    getString(R.string.sr_group_home_title), getString(R.string.sr_group_home_caption),
                    new unnamed.SettingsRowAction(this, 1));
            appsGroupRow = addRow(groupsCard,
                    getString(R.string.sr_group_apps_title), getString(R.string.sr_group_apps_caption),
                    new unnamed.SettingsRowAction(this, 2));
            searchGroupRow = addRow(groupsCard,
                    getString(R.string.sr_group_search_title), getString(R.string.sr_group_search_caption),
                    new unnamed.SettingsRowAction(this, 3));
            addRow(groupsCard,
                    getString(R.string.sr_group_system_title), getString(R.string.sr_group_system_caption),
                    new unnamed.SettingsRowAction(this, 4));
            AppUiUtils.addDividers(groupsCard);
        }

        unnamed.ScreenLockHelper.enableEdgeToEdge(this);
        android.view.View root = findViewById(R.id.settingsRoot);
        unnamed.ScreenLockHelper.applyInsetPadding(root, findViewById(R.id.settingsScrollContent));
        unnamed.ScreenLockHelper.applyAppTypeface(root);

        showVersion();
        updateBanner = new UpdateBanner(this);
        // The banner card is assigned and tested in one step. Setup goes ahead only when the card
        // and all four of its child views exist.
        if ((updateBanner.card = findViewById(R.id.updateBannerCard)) != null) {
            updateBanner.titleText = (TextView) findViewById(R.id.tvUpdateBannerTitle);
            updateBanner.subtitleText = (TextView) findViewById(R.id.tvUpdateBannerSubtitle);
            updateBanner.actionButton = (TextView) findViewById(R.id.btnUpdateBannerAction);
            ProgressBar progressBar = updateBanner.progressBar = (ProgressBar) findViewById(R.id.pbUpdateBanner);
            if (updateBanner.titleText != null && updateBanner.subtitleText != null
                    && updateBanner.actionButton != null && progressBar != null) {
                AppUpdateManager updateManager;
                try {
                    // If the update manager cannot be created, onCreate returns early with
                    // listenerRegistered still false, so onDestroy skips the unregister call.
                    updateManager = updateBanner.updateManager = AppUpdateManagerFactory.create(this);
                } catch (Throwable e) {
                    Log.w("UpdateBanner", "AppUpdateManager unavailable", e);
                    return;
                }
                updateManager.registerListener(updateBanner.installStateListener);
                // The flag lets onDestroy unregister only a listener that was actually registered.
                updateBanner.listenerRegistered = true;
                // Starts the first update check right away instead of waiting for the first
                // onResume.
                updateBanner.onResume();
            } else {
                // Incomplete banner layout: treat the banner as absent
                updateBanner.card = null;
            }
        }
    }

    /**
     * Shows the installed version name. Prime users get a localized prefix, and everyone else gets
     * "v" before it, e.g. "v1.2".
     */
    public final void showVersion() {
        versionText = findViewById(R.id.tvVersionCode);
        if (versionText == null) return;
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (ThemeUtils.isPrime(activity)) {
                versionText.setText(getString(R.string.pro_version_prefix) + version);
            } else {
                versionText.setText("v" + version);
            }
            versionText.setOnLongClickListener(new unnamed.DialerLongClickListener(this, 1));
        } catch (Exception e) {
            versionText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters the install-state listener only when registration took place. A failure is
        // logged, not thrown, so teardown always completes. The manager, the pending update info
        // and the banner itself are then dropped before the superclass runs.
        if (updateBanner != null) {
            AppUpdateManager updateManager = updateBanner.updateManager;
            if (updateManager != null && updateBanner.listenerRegistered) {
                try {
                    updateManager.unregisterListener(updateBanner.installStateListener);
                } catch (Throwable e) {
                    Log.w("UpdateBanner", "unregisterListener failed", e);
                }
                updateBanner.listenerRegistered = false;
            }
            updateBanner.updateManager = null;
            updateBanner.availableUpdateInfo = null;
            updateBanner = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-checked on each resume, because the default home app can change in system settings
        // while this screen is in the background.
        refreshSystemStatus();
        refreshPrimeStatus();
        if (backgroundRow != null)
            AppUiUtils.setNewPillVisible(backgroundRow,
                    CompatUtils.shouldShowNewTag(activity, "backgrounds"));
        if (homeGroupRow != null) {
            boolean homeNew =
                    CompatUtils.shouldShowNewTag(activity, "manage_pages")
                            || CompatUtils.shouldShowNewTag(activity, "status_bar");
            AppUiUtils.setNewPillVisible(homeGroupRow, homeNew);
        }
        if (appsGroupRow != null) {
            // The apps pill stays visible until the badge-settings tag is recorded as dismissed.
            boolean appsNew = !MyApplication.getPrefs(activity).getBoolean("NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED", false);
            AppUiUtils.setNewPillVisible(appsGroupRow, appsNew);
        }
        if (searchGroupRow != null) {
            // Reads the same visited flag that the search page's keyboard row uses for its own
            // pill.
            boolean searchNew = !AppHelpers.getKeyboardPrefs(activity)
                    .getBoolean("jarvis_keyboard_row_visited", false);
            AppUiUtils.setNewPillVisible(searchGroupRow, searchNew);
        }
        refreshShowcaseRow();
        // Null after onDestroy; otherwise the banner re-checks for updates on each resume.
        if (updateBanner != null) updateBanner.onResume();
    }
}
