/*
 * Lets the user pick the launcher's icon source (the built-in Jarvis pack, the system default or
 * an installed third-party pack) and an icon shape, and shows the state of the Orbit icon sync.
 * onCreate binds and styles the views, loads the saved choice into selectedType, selectedPackage
 * and selectedName, draws every section, then queues background work on the shared executor. Each
 * pick goes through selectPack, which stores the choice, marks a pending change and re-runs the
 * update methods, so the card, radios, display section, apply button and preview grid all read the
 * same three fields. Sync runs go through startSync, which also keeps a per-day counter; onCreate
 * starts a sync by itself only while that counter, which manual syncs raise too, is below three.
 */
package zennotec.launcher.jarvis.diyfragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.ClickActionListener3;
import unnamed.DeferredTask;
import unnamed.IconLoadTask;
import unnamed.IconPackClickListener;
import unnamed.PackageResolver;
import unnamed.PaddingInsetsListener;
import unnamed.SyncWorkObserver;
import unnamed.TaskRunnable6;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

public class IconPackActivity2 extends BaseActivity {

    /**
     * Set to this in onCreate and used as the Context throughout; populatePreviewGrid returns
     * early while it is still null.
     */
    public IconPackActivity2 activity;

    public Button applyButton;
    public View activeCard;
    public ImageView activeIcon;
    public TextView activeTitle, activeSubtitle;
    public ImageView activeCheck;
    public GridLayout previewGrid;
    public TextView previewCoverage;
    public View orbitRow, defaultRow;
    public ImageView orbitRadio, defaultRadio;
    public View displaySection;
    public LinearLayout thirdPartyContainer;
    public TextView thirdPartyPrimePill;
    public LinearLayout shapeOptionsContainer;
    public TextView syncStatusText, syncNowButton;
    public View progressLayout;

    /**
     * Pool size is the core count clamped to 2..4: one core gives 2 threads, 8 cores give 4.
     * Preview icon loads and the other background tasks share it.
     */
    public final java.util.concurrent.ExecutorService executor =
            java.util.concurrent.Executors.newFixedThreadPool(
                    Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())));
    /**
     * Radio icons of third-party pack rows, keyed by package name; updateRadioStates marks at most
     * one, the entry whose key equals selectedPackage while the type is THIRD_PARTY.
     */
    public final LinkedHashMap<String, ImageView> packRadios = new LinkedHashMap<>();

    /**
     * The type is JARVIS, DEFAULT or THIRD_PARTY; the package "default_app" stands for no
     * third-party pack, and for a third-party pack the name is the app label, or the package name
     * if the label can't be loaded.
     */
    public String selectedType = "DEFAULT";
    public String selectedPackage = "default_app";
    public String selectedName = "System Default";
    /**
     * Launcher activities from the PackageManager; populatePreviewGrid queries them again if this
     * list is null or empty.
     */
    public List<ResolveInfo> allLauncherApps = new ArrayList<>();
    /**
     * Becomes true only in selectPack and controls whether the apply button is enabled.
     */
    public boolean hasPendingChange = false;

    public boolean syncStarted = false;

    /**
     * Builds the per-day key for the sync counter from the default-zone calendar as the year, a
     * dash and the unpadded day of the year, so the 45th day gives the year followed by "-45". The
     * key changes at local midnight, which resets the counter.
     */
    public static String todayKey() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
    }

    public static final String[] ICON_PACK_ACTIONS = {
            "com.novalauncher.THEME",
            "org.adw.launcher.THEMES",
            "com.teslacoilsw.launcher.THEME",
            "com.gau.go.launcherex.theme",
            "com.dlto.atom.launcher.THEME",
            "app.flavor.flavor.FLAVOR_ICON_PACK"
    };

    /**
     * Order matters: views are bound and the saved choice restored before the update methods run,
     * because each of them reads the bound fields and the three selection fields.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_pack_3);
        activity = this;
        AnalyticsLogger.logScreenView(this, "IconPack");
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Content draws behind the status and navigation bars, which are made transparent; the
        // PaddingInsetsListener on root_layout further down handles the insets.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);

        applyButton          = findViewById(R.id.apply_btn);

        activeCard           = findViewById(R.id.active_card);
        activeIcon           = findViewById(R.id.active_icon);
        activeTitle          = findViewById(R.id.active_title);
        activeSubtitle       = findViewById(R.id.active_subtitle);
        activeCheck          = findViewById(R.id.active_check);
        previewGrid          = findViewById(R.id.preview_grid);
        previewCoverage      = findViewById(R.id.preview_coverage);
        orbitRow             = findViewById(R.id.row_orbit);
        defaultRow           = findViewById(R.id.row_default);
        orbitRadio           = findViewById(R.id.row_orbit_radio);
        defaultRadio         = findViewById(R.id.row_default_radio);
        TextView syncTitle   = findViewById(R.id.sync_title);
        syncStatusText       = findViewById(R.id.sync_status);
        syncNowButton        = findViewById(R.id.sync_now_btn);
        thirdPartyPrimePill  = findViewById(R.id.thirdparty_prime_pill);
        thirdPartyContainer  = findViewById(R.id.thirdparty_container);
        displaySection       = findViewById(R.id.display_section);
        TextView adaptiveShape = findViewById(R.id.label_adaptive_shape);
        shapeOptionsContainer= findViewById(R.id.shape_options_container);
        progressLayout       = findViewById(R.id.prLay);
        findViewById(R.id.back_arrow).setOnClickListener(v -> finish());

        int bgCard     = activity.getColor(R.color.ds_surface_hi);
        int stroke     = activity.getColor(R.color.ds_border_strong);
        int fg         = activity.getColor(R.color.ds_text_primary);
        int onCta      = activity.getColor(R.color.ds_cta_on);

        // Active pack card: rounded, stroked background
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setColor(bgCard);
        cardBg.setCornerRadius(ThemeUtils.dpToPx(activity, 20));
        // The stroke is 1.5dp turned into pixels by density, so density 2 gives a 3px border.
        cardBg.setStroke((int)(1.5f * getResources().getDisplayMetrics().density), stroke);
        // For a CardView the card's own color is cleared and the rounded, stroked drawable goes on
        // its first child; if there is no child, no background is set. Any other view takes the
        // drawable directly.
        if (activeCard instanceof CardView cardView) {
            cardView.setCardBackgroundColor(android.graphics.Color.TRANSPARENT);
            View inner = cardView.getChildAt(0);
            if (inner != null) inner.setBackground(cardBg);
        } else {
            activeCard.setBackground(cardBg);
        }

        // Circular check badge
        GradientDrawable checkBadge = new GradientDrawable();
        checkBadge.setShape(GradientDrawable.OVAL);
        checkBadge.setColor(fg);
        activeCheck.setBackground(checkBadge);
        activeCheck.setImageResource(R.drawable.baseline_check_24);
        activeCheck.setImageTintList(android.content.res.ColorStateList.valueOf(onCta));
        int checkPad = ThemeUtils.dpToPx(activity, 4);
        activeCheck.setPadding(checkPad, checkPad, checkPad, checkPad);

        // Clearing the tint lets the button's own background drawable show its colors unchanged.
        syncNowButton.setBackgroundTintList(null);
        // The Prime pill over the third-party section is shown only to users without Prime.
        if (ThemeUtils.isPrimeUser(activity)) {
            thirdPartyPrimePill.setVisibility(android.view.View.GONE);
        } else {
            thirdPartyPrimePill.setBackgroundResource(R.drawable.ds_button_prime);
        }

        {
            Typeface tf = ThemeUtils.getTypeface(activity);
            // Button extends TextView, so apply_btn is included; ids that are not found or are not
            // TextViews fail the instanceof check and are skipped.
            int[] ids = {
                    R.id.header_title, R.id.apply_btn,
                    R.id.label_active, R.id.active_title, R.id.active_subtitle,
                    R.id.label_preview, R.id.preview_coverage,
                    R.id.label_builtin, R.id.row_orbit_title, R.id.row_orbit_sub, R.id.row_default_title, R.id.row_default_sub,
                    R.id.label_sync, R.id.sync_title, R.id.sync_status, R.id.sync_now_btn,
                    R.id.label_thirdparty, R.id.thirdparty_prime_pill,
                    R.id.label_display, R.id.label_adaptive_shape
            };
            for (int id : ids) {
                android.view.View v = findViewById(id);
                if (v instanceof TextView) ((TextView) v).setTypeface(tf);
            }
        }

        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.root_layout),
                new PaddingInsetsListener(13));

        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        allLauncherApps = activity.getPackageManager().queryIntentActivities(launcherIntent, 0);

        // The Jarvis flag wins over any saved package; a null, empty or "default_app" package
        // means the system default.
        if (ThemeUtils.isJarvisPackSelected(activity)) {
            selectedType = "JARVIS";
            selectedPackage = "jarvis_pack";
            selectedName = "Jarvis Pack";
        } else {
            String savedPkg = ThemeUtils.getIconPackPackage(activity);
            if (savedPkg == null || savedPkg.equals("default_app") || savedPkg.isEmpty()) {
                selectedType = "DEFAULT";
                selectedPackage = "default_app";
                selectedName = "System Default";
            } else {
                selectedType = "THIRD_PARTY";
                selectedPackage = savedPkg;
                selectedName = savedPkg;
                // The label lookup throws if the package is no longer installed; the name then
                // stays as the package name.
                try {
                    PackageManager pm2 = activity.getPackageManager();
                    selectedName = pm2.getApplicationInfo(savedPkg, 0).loadLabel(pm2).toString();
                } catch (Exception ignored) {}
            }
        }

        updateSyncStatus();

                // Nothing has been chosen yet on this visit, so the apply button starts disabled.
                hasPendingChange = false;

        orbitRow.setOnClickListener(v -> {
            selectPack("JARVIS", "jarvis_pack", "Jarvis Pack");
        });
        defaultRow.setOnClickListener(v -> {
            selectPack("DEFAULT", "default_app", "System Default");
        });

        syncNowButton.setOnClickListener(v -> startSync(true));

        applyButton.setOnClickListener(new IconPackClickListener(this, 4));

        buildShapeOptions();
        updateActivePackCard();
        updateRadioStates();
        updateDisplaySection(false);
        updateApplyButton();
        populatePreviewGrid();
        // The progress view is made visible before TaskRunnable6 is queued on the executor.
        if (progressLayout != null) progressLayout.setVisibility(android.view.View.VISIBLE);
        executor.execute(new TaskRunnable6(3, this));

        // Observes the unique work named "orbit_icon_sync" for as long as this activity's
        // lifecycle allows.
        androidx.work.WorkManager.getInstance(this)
                .getWorkInfosForUniqueWorkLiveData("orbit_icon_sync")
                .observe(this, new SyncWorkObserver(28, this));

        // State codes follow updateSyncStatus: 1 syncing, 2 synced, 3 failed, 0 not synced. An
        // auto sync is tried only after a failure or when never synced, and only while today's
        // count is below 3; for example, a failed state with two runs today starts a third, and
        // once that third run is counted no auto sync starts until the next day.
        int opState = OrbitIconSyncWorker.getSyncState(activity);
        if (opState != 1) {
            boolean shouldCheck = (opState == 3) || (opState == 0);
            if (shouldCheck) {
                int syncCount = 0;
                SharedPreferences prefs = getSharedPreferences("orbit_icon_sync", MODE_PRIVATE);
                String today = todayKey();
                String savedDay = prefs.getString("ip_sync_day", "");
                // A count saved on another day is ignored, so it reads as 0.
                if (today.equals(savedDay)) syncCount = prefs.getInt("ip_sync_count", 0);
                if (syncCount < 3) {
                    startSync(false);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts running tasks and drops queued ones, including any icon loads
        // still pending for the preview grid.
        executor.shutdownNow();
    }

    /**
     * Rebuilds at most eight preview cells in two rows of four. Each cell is created at once with
     * the system default icon and the app label, and its real icon is then loaded by an
     * IconLoadTask on the executor.
     */
    public final void populatePreviewGrid() {
        // Old cells are removed first, even when the method then returns because the activity is
        // finishing.
        previewGrid.removeAllViews();
        if (activity == null || isFinishing()) return;

        // The cell width is a fifth of the content width although only four columns are used; a
        // 1000px content width gives 200px cells.
        int cellPx = ViewUtils.getContentWidth(this) / 5;

        if (allLauncherApps == null || allLauncherApps.isEmpty()) {
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            allLauncherApps = activity.getPackageManager()
                    .queryIntentActivities(launcherIntent, 0);
        }

        List<ResolveInfo> selected = new ArrayList<>();
        // For a third-party pack, apps for which PackageResolver.getIcon returns non-null for that
        // pack are listed first, up to eight.
        if (selectedType.equals("THIRD_PARTY") && !selectedPackage.equals("default_app")) {
            PackageResolver.ensureLoaded();
            for (ResolveInfo r : allLauncherApps) {
                if (selected.size() >= 8) break;
                String pk = r.activityInfo.packageName;
                String an = r.activityInfo.name;
                if (PackageResolver.getIcon(activity, selectedPackage, pk, an, null) != null) {
                    selected.add(r);
                }
            }
            // Fill remaining slots with other apps if not enough icon-matched apps
            if (selected.size() < 8) {
                for (ResolveInfo r : allLauncherApps) {
                    if (selected.size() >= 8) break;
                    // The contains check stops an app already picked in the first pass from being
                    // added twice.
                    if (!selected.contains(r)) selected.add(r);
                }
            }
        } else {
            // Built-in and default choices show the first eight launcher apps, or all of them if
            // there are fewer.
            for (int i = 0; i < Math.min(8, allLauncherApps.size()); i++) {
                selected.add(allLauncherApps.get(i));
            }
        }

        // These are copied into finals so the tasks queued below keep the choice made at this
        // call, even if selectPack changes the fields before the tasks run.
        final String capturedType = selectedType;
        final String capturedPackage = selectedPackage;
        final int previewCount = selected.size();

        // DeferredTask is given its own copy of the chosen list together with the count.
        executor.execute(new DeferredTask(this, capturedType, capturedPackage,
                new ArrayList<>(selected), previewCount));

        for (int i = 0; i < selected.size(); i++) {
            ResolveInfo app = selected.get(i);
            String pkg = app.activityInfo.packageName;
            String actName = app.activityInfo.name;
            CharSequence label = app.loadLabel(activity.getPackageManager());
            String name = label != null ? label.toString() : pkg;
            // Column container: icon above label
            android.widget.LinearLayout cell = new android.widget.LinearLayout(activity);
            cell.setOrientation(android.widget.LinearLayout.VERTICAL);
            cell.setGravity(android.view.Gravity.CENTER);

            // Row is i / 4 and column is i % 4, so the sixth app (i = 5) goes to row 1, column 1.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(i / 4),
                    GridLayout.spec(i % 4));
            lp.width = cellPx;
            lp.height = GridLayout.LayoutParams.WRAP_CONTENT;
            // These margins are raw pixels and are not scaled by display density.
            lp.setMargins(8, 24, 8, 8);
            cell.setLayoutParams(lp);

            ShapeableImageView iconView = new ShapeableImageView(activity);
// Icons are 50dp square: 150px at density 3.
int iconSizePx = (int) (50 * getResources().getDisplayMetrics().density);
android.widget.LinearLayout.LayoutParams iconLp =
    new android.widget.LinearLayout.LayoutParams(iconSizePx, iconSizePx);
iconView.setLayoutParams(iconLp);
            iconView.setImageDrawable(activity.getDrawable(android.R.drawable.sym_def_app_icon));

            TextView labelView = new TextView(activity);
            labelView.setText(name);
            labelView.setTextColor(android.graphics.Color.WHITE);
            labelView.setTextSize(12f);
            labelView.setGravity(android.view.Gravity.CENTER);
            labelView.setSingleLine(true);

            cell.addView(iconView);
            cell.addView(labelView);
            previewGrid.addView(cell);

            final Context appCtx = getApplicationContext();
            // Each task receives the same captured type and package plus its own cell's image
            // view, which it can fill once the icon is loaded.
            executor.execute(new IconLoadTask(this, capturedType, capturedPackage, appCtx, pkg, actName, app, iconView));
        }
    }

    /**
     * Each key reads family//top-left//top-right//bottom-left//bottom-right; the saved shape from
     * ThemeUtils decides which option is highlighted.
     */
    public final void buildShapeOptions() {
        shapeOptionsContainer.removeAllViews();
        String current = ThemeUtils.getIconShape(activity);

        addShapeOption("Circle",     "0//90//90//90//90", current);
        addShapeOption("Square",     "0//10//10//10//10", current);
        addShapeOption("Rounded",    "0//20//20//20//20", current);
        addShapeOption("Squircle",   "0//40//40//40//40", current);
        addShapeOption("Teardrop",   "0//90//17//90//90", current);
        addShapeOption("Cylinder",   "0//90//90//32//32", current);
        addShapeOption("Cut",        "1//41//41//69//69", current);
    }

    public final void addShapeOption(String name, String shapeKey, String current) {
        View optionView = LayoutInflater.from(activity)
                .inflate(R.layout.item_shape_option, shapeOptionsContainer, false);

        ShapeableImageView preview = optionView.findViewById(R.id.shape_preview);
        TextView nameView          = optionView.findViewById(R.id.shape_name);
        nameView.setText(name);
        nameView.setTypeface(ThemeUtils.getTypeface(activity));

        // Only an exact string match with the saved key is highlighted, so a saved key that
        // matches no option leaves all of them plain.
        if (current != null && current.equals(shapeKey)) {
            nameView.setTextColor(android.graphics.Color.WHITE);
            android.graphics.drawable.GradientDrawable pillBg =
                    new android.graphics.drawable.GradientDrawable();
            pillBg.setColor(activity.getColor(R.color.ds_surface_hi));
            pillBg.setCornerRadius(ThemeUtils.dpToPx(activity, 8));
            pillBg.setStroke((int)(1f * getResources().getDisplayMetrics().density),
                    activity.getColor(R.color.ds_border_strong));
            optionView.setBackground(pillBg);
            preview.setStrokeWidth(4f);
            preview.setStrokeColor(android.content.res.ColorStateList.valueOf(android.graphics.Color.WHITE));
        } else {
            nameView.setTextColor(android.graphics.Color.WHITE);
            optionView.setBackground(null);
            preview.setStrokeWidth(0f);
        }

        // The view is added before the try block, so an option stays listed and clickable even if
        // styling its preview fails.
        optionView.setOnClickListener(new ClickActionListener3(this, 20, shapeKey));
        shapeOptionsContainer.addView(optionView);
        try {
            ThemeUtils.applyIconShape(activity, preview);
            android.graphics.drawable.GradientDrawable previewSrc = new android.graphics.drawable.GradientDrawable();
            previewSrc.setColor(android.graphics.Color.DKGRAY);
            preview.setImageDrawable(previewSrc);

            // Shape key: corner family, then the four corner sizes in degrees
            String[] parts = shapeKey.split("//");
            // The family is passed straight to the Material shape builder, where 0 is a rounded
            // corner and 1 a cut corner.
            int family  = Integer.parseInt(parts[0]);
            // Each value is divided by 180 and capped at 0.5: 90 gives 0.5, a fully round corner
            // on a square preview, 20 gives about 0.11 and 41 about 0.23.
            float tl = Math.min(0.5f, Integer.parseInt(parts[1]) / 180f);
            float tr = Math.min(0.5f, Integer.parseInt(parts[2]) / 180f);
            float bl = Math.min(0.5f, Integer.parseInt(parts[3]) / 180f);
            float br = Math.min(0.5f, Integer.parseInt(parts[4]) / 180f);

            // The builder starts from the preview's current model, after applyIconShape, so only
            // the four corners are replaced.
            com.google.android.material.shape.ShapeAppearanceModel.Builder sham = preview.getShapeAppearanceModel().toBuilder();
            com.google.android.material.shape.RelativeCornerSize topLeftSize = new com.google.android.material.shape.RelativeCornerSize(tl);
            sham.setTopLeftCorner(family, topLeftSize);
            com.google.android.material.shape.RelativeCornerSize topRightSize = new com.google.android.material.shape.RelativeCornerSize(tr);
            sham.setTopRightCorner(family, topRightSize);
            com.google.android.material.shape.RelativeCornerSize bottomLeftSize = new com.google.android.material.shape.RelativeCornerSize(bl);
            sham.setBottomLeftCorner(family, bottomLeftSize);
            com.google.android.material.shape.RelativeCornerSize bottomRightSize = new com.google.android.material.shape.RelativeCornerSize(br);
            sham.setBottomRightCorner(family, bottomRightSize);

            preview.setShapeAppearanceModel(sham.build());
        } catch (Exception ignored) {}
    }

    /**
     * Asks whether to use an installed third-party pack. Installed packs are a Prime feature:
     * without Prime, Use opens the shop instead.
     */
    public final void showConfirmDialog(String packLabel, String packageName) {
        new android.app.AlertDialog.Builder(activity)
                .setTitle(packLabel)
                .setMessage(getString(R.string.icon_pack_confirm_message, packLabel))
                .setNegativeButton(R.string.looks_cancel, null)
                .setPositiveButton(R.string.icon_pack_confirm_use, (dialog, which) -> {
                    if (!ThemeUtils.isPrimeUser(activity)) {
                        startActivity(new Intent(activity, zennotec.launcher.jarvis.NewBillingPage.class));
                        return;
                    }
                    // Reached only for Prime users; a third-party pack is then marked pending
                    // exactly as the built-in rows are.
                    selectPack("THIRD_PARTY", packageName, packLabel);
                })
                .show();
    }

    /**
     * Stores the choice and enables Apply; nothing is saved here. The refresh calls below all read
     * the updated fields, and the display section animates its change.
     */
    public final void selectPack(String type, String pkg, String name) {
        selectedType = type;
        selectedPackage = pkg;
        selectedName = name;
                hasPendingChange = true;
        updateApplyButton();
        updateActivePackCard();
        updateRadioStates();
        updateDisplaySection(true);
        populatePreviewGrid();
    }

    public final void updateActivePackCard() {
        switch (selectedType) {
            case "JARVIS":
                activeIcon.setImageResource(R.drawable.ic_launcher_foreground);
                activeIcon.setImageTintList(null);
                activeTitle.setText(getString(R.string.jarvis_pack_name));
                activeSubtitle.setText(getString(R.string.jarvis_pack_subtitle_colored));
                break;
            // If the package has no icon, for example because it has been uninstalled, the system
            // default app icon is shown instead.
            case "THIRD_PARTY":
                Drawable pkgIcon = null;
                try {
                    if (!selectedPackage.equals("default_app")) {
                        pkgIcon = activity.getPackageManager()
                                .getApplicationIcon(selectedPackage);
                    }
                } catch (Exception ignored) {}
                if (pkgIcon != null) {
                    activeIcon.setImageDrawable(pkgIcon);
                } else {
                    activeIcon.setImageResource(android.R.drawable.sym_def_app_icon);
                }
                activeIcon.setImageTintList(null);
                activeTitle.setText(selectedName);
                activeSubtitle.setText(getString(R.string.third_party_pack_subtitle));
                break;
            // Covers DEFAULT and any other type; the icon is tinted white at alpha 0x80, about
            // half opacity.
            default:
                activeIcon.setImageResource(R.drawable.ic_launcher_foreground);
                activeIcon.setImageTintList(android.content.res.ColorStateList.valueOf(
                        android.graphics.Color.parseColor("#80FFFFFF")));
                activeTitle.setText(getString(R.string.system_default_label));
                activeSubtitle.setText(getString(R.string.system_default_subtitle));
                break;
        }
    }

    /**
     * With no pending change the button is disabled and drawn at 40% opacity; text and tint are
     * reset on every call.
     */
    public final void updateApplyButton() {
        applyButton.setText(R.string.apply_btn_text);
        applyButton.setEnabled(hasPendingChange);
        applyButton.setAlpha(hasPendingChange ? 1f : 0.4f);
        applyButton.setBackgroundTintList(null);
        applyButton.setTextColor(activity.getColor(R.color.ds_cta_on));
    }

    /**
     * The display section is shown only for the system default. Starting a delayed transition on
     * the parent before the change animates the show or hide.
     */
    public final void updateDisplaySection(boolean animate) {
        boolean show = selectedType.equals("DEFAULT");
        if (animate && displaySection.getParent() instanceof ViewGroup) {
            TransitionManager.beginDelayedTransition((ViewGroup) displaySection.getParent());
        }
        displaySection.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fresh drawables are built for each radio, so no two radios share a drawable's state.
     */
    public final void updateRadioStates() {
        orbitRadio.setImageDrawable(
                selectedType.equals("JARVIS") ? createSelectedRadioDrawable() : createUnselectedRadioDrawable());
        defaultRadio.setImageDrawable(
                selectedType.equals("DEFAULT") ? createSelectedRadioDrawable() : createUnselectedRadioDrawable());
        for (Map.Entry<String, ImageView> e : packRadios.entrySet()) {
            boolean sel = selectedType.equals("THIRD_PARTY") && e.getKey().equals(selectedPackage);
            e.getValue().setImageDrawable(sel ? createSelectedRadioDrawable() : createUnselectedRadioDrawable());
        }
    }


    /**
     * A 2dp ring in the primary text color with a filled dot inset 7dp on every side, drawn as two
     * layers.
     */
    public final LayerDrawable createSelectedRadioDrawable() {
        int fg = activity.getColor(R.color.ds_text_primary);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(android.graphics.Color.TRANSPARENT);
        ring.setStroke((int)(2f * getResources().getDisplayMetrics().density), fg);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(fg);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{ring, dot});
        int dotPad = ThemeUtils.dpToPx(activity, 7);
        ld.setLayerInset(1, dotPad, dotPad, dotPad, dotPad);
        return ld;
    }

    /**
     * The same 2dp ring with no dot, stroked in the strong border color.
     */
    public final GradientDrawable createUnselectedRadioDrawable() {
        int stroke = activity.getColor(R.color.ds_border_strong);
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(android.graphics.Color.TRANSPARENT);
        d.setStroke((int)(2f * getResources().getDisplayMetrics().density), stroke);
        return d;
    }

    public final void setSyncButtonEnabled(boolean enabled) {
        syncNowButton.setEnabled(enabled);
        syncNowButton.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Every run, manual or automatic, adds one to today's count; if the saved day differs, the
     * count restarts, so the first run of a day stores 1. Only the automatic start in onCreate
     * checks this count, and the write is applied asynchronously.
     */
    public final void startSync(boolean fromUser) {
        syncStarted = true;
        SharedPreferences prefs = getSharedPreferences("orbit_icon_sync", MODE_PRIVATE);
        String today = todayKey();
        String savedDay = prefs.getString("ip_sync_day", "");
        int count = 0;
        if (today.equals(savedDay)) count = prefs.getInt("ip_sync_count", 0);
        prefs.edit().putString("ip_sync_day", today).putInt("ip_sync_count", count + 1).apply();
        if (fromUser) {
            OrbitIconSyncWorker.startManualSync(activity);
        } else {
            OrbitIconSyncWorker.startAutoSync(activity);
        }
        // The status switches to syncing at once, and the button stays disabled until the sync
        // button is enabled again.
        syncStatusText.setText(getString(R.string.sync_status_syncing));
        setSyncButtonEnabled(false);
    }

    /**
     * Maps the worker's state code to a status line: 1 syncing, 2 synced, 3 failed, and 0 or any
     * other value not synced.
     */
    public final void updateSyncStatus() {
        int state = OrbitIconSyncWorker.getSyncState(activity);
        SharedPreferences prefs = activity.getSharedPreferences("orbit_icon_sync", MODE_PRIVATE);
        long lastSync = prefs.getLong("last_sync_time", 0L);

        switch (state) {
            case 1:
                syncStatusText.setText(getString(R.string.sync_status_syncing));
                break;
            case 2:
                // A last_sync_time of 0 means no time was recorded; otherwise a relative span such
                // as "5 minutes ago" follows the prefix.
                if (lastSync > 0) {
                    String relative = android.text.format.DateUtils.getRelativeTimeSpanString(lastSync).toString();
                    syncStatusText.setText(getString(R.string.sync_status_synced_prefix) + relative);
                } else {
                    syncStatusText.setText(getString(R.string.sync_status_synced));
                }
                break;
            case 3:
                syncStatusText.setText(getString(R.string.sync_status_failed));
                break;
            case 0:
            default:
                syncStatusText.setText(getString(R.string.sync_status_not_synced));
                break;
        }
    }

}
