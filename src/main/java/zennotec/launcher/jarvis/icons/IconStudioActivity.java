/*
 * Runs an icon-pack settings screen that has two modes, chosen by whether currentState is null: a
 * home list (the applied pack's settings, built-in, third-party and premium packs) or a
 * step-by-step wizard for one pack. rebuild is the single place that clears contentLayout and
 * redraws it, and it ends by calling updatePreview, which resizes and re-renders the fixed 8-cell
 * preview grid made in onCreate. advance moves between wizard steps by changing currentState and
 * calling rebuild again. Rendering and coverage counting run on two single-thread executors. The
 * main thread and those workers share the ConcurrentHashMap caches, and the work is handed a
 * generation counter plus copied recipes and component lists.
 */
package zennotec.launcher.jarvis.icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.IconRecipe;
import unnamed.FolderPressRunnable;
import unnamed.IconStudioTask;
import unnamed.IconStudioListener;
import unnamed.ViewTags;
import unnamed.ScopeOptionListener;
import unnamed.IconStudioClickListener;
import unnamed.StringUtils;
import unnamed.ClickActionListener2;
import unnamed.IconPickCallback;
import unnamed.IconPackInfo;
import unnamed.BaseActivity;
import unnamed.InsetsListener;
import unnamed.ClickActionListener3;
import unnamed.PreDrawListener;
import unnamed.AppUiUtils;
import unnamed.StudioState;
import unnamed.MiscUtils;
import unnamed.SegmentChangeListener;
import unnamed.LayoutProperty;
import unnamed.ChipClickListener;
import unnamed.NamedThreadFactory2;
import unnamed.BackgroundTask2;
import unnamed.ScreenLockHelper;
import unnamed.MathUtil;
import unnamed.BackgroundTask3;
import unnamed.ColorUtils;
import unnamed.CallbackAdapter;
import unnamed.StringPair;
import unnamed.IconPack;
import unnamed.IconPackManager;
import unnamed.DensityUtils;
import unnamed.TaskRunnable5;
import unnamed.PremiumTheme;
import unnamed.IconFallbackTask;
import unnamed.LauncherUtils;
import unnamed.BackgroundTask4;
import unnamed.BackPressCallback;
import unnamed.IconLineWeight;
import unnamed.PickContractFactory;
import unnamed.ThemeUtils;
import unnamed.HashTableState;
import unnamed.IconPackEntry;
import unnamed.AssistantRemoteConfig;
import unnamed.ViewCompat3;
import unnamed.PackComponentInfo;
import unnamed.ActionClickListener3;
import unnamed.AppLockerUtils;

/**
 * Activity whose views, caches and counters are all instance fields. Background tasks are built
 * with a reference to this activity, so they read and write the same fields the main thread uses.
 */
public class IconStudioActivity extends BaseActivity {

    /**
     * Package names of popular apps.
     */
    public static final String[] SAMPLE_PACKAGES = {
            "com.whatsapp", "com.instagram.android", "com.google.android.youtube",
            "com.android.chrome", "com.spotify.music", "com.google.android.gm",
            "com.google.android.apps.maps", "com.google.android.dialer",
            "com.google.android.apps.photos", "com.google.android.calendar"
    };

    /**
     * View references bound in onCreate; rebuild, advance and updatePreview all assume they are
     * set, so nothing may call those before onCreate has run.
     */
    public View headerView;
    public LinearLayout contentLayout;
    public ScrollView contentScroll;
    public LinearLayout bottomBar;
    public TextView primaryButton;
    public TextView secondaryButton;
    public TextView coverageText;

    /**
     * Enabled by rebuild only while currentState is non-null, so system back is handled here
     * during the wizard and falls through to the default behaviour on the home list.
     */
    public BackPressCallback backCallback;
    /**
     * Repository from AppLockerUtils.get, assigned in onCreate; loadPackInfo reads its statsCache
     * and loadMapping, and the mask and space steps ask it for packInfo.
     */
    public AppLockerUtils packRepository;

    /**
     * Null means the home list is shown; non-null means the wizard is open, and its step, steps,
     * recipe, weight, size and scroll maps drive every wizard card.
     */
    public StudioState currentState;

    // Packs List cache
    public List premiumPacks;
    /**
     * Null until a pack scan has produced a list; while null, the home list shows a scanning row,
     * onResume skips the rescan check, and packLabel falls back to PackageManager.
     */
    public List thirdPartyPacks;

    /**
     * The applied pack's id, read in onCreate; home mode previews it, labels it in the header and
     * check-marks its row, and updatePreview uses it when no wizard is open.
     */
    public String currentPack;
    public String pendingPack;
    /**
     * Key of the last preview render request; updatePreview returns early when the freshly built
     * key equals it.
     */
    public String lastRenderKey;
    /**
     * Scroll position of the home screen, restored when the wizard is left.
     */
    public int scrollFallback;
    /**
     * Set once the final step's save task is queued; while true, advance ignores every press and
     * rebuild keeps the primary button at half opacity.
     */
    public boolean purchasing;

    /**
     * Each executor runs one task at a time in submission order, so render jobs never overlap each
     * other, but a render job and a work job can run at the same moment.
     */
    public final ExecutorService renderExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory2(7));
    public final ExecutorService workExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory2(8));
    /**
     * Handler bound to the main looper, the way for worker code to get back onto the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Installed pack set that onResume compares with a fresh findInstalledPacks result; an unequal
     * set queues a rescan on workExecutor.
     */
    public final HashSet knownPacks = new HashSet();
    /** Apps shown first in the preview grid when installed, in this order (at least 10). */
    public static final String[] suggestedPackages = {
            "com.whatsapp", "com.google.android.youtube", "com.instagram.android", "com.android.chrome",
            "com.google.android.gm", "com.google.android.apps.maps", "com.spotify.music",
            "com.google.android.apps.photos", "com.google.android.dialer", "com.google.android.apps.messaging"};

    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    public final androidx.activity.result.ActivityResultLauncher iconPicker =
            registerForActivityResult(new PickContractFactory(3), new IconPickCallback(this));

    // Icon packs cache
    public final ConcurrentHashMap packStats = new ConcurrentHashMap();
    /**
     * Backup coverage counts keyed "pack|backup"; countMatches fills it, the backup step reads it,
     * and updatePreview checks it for the current fallback.
     */
    public final ConcurrentHashMap backupCounts = new ConcurrentHashMap();
    /**
     * Rendered tile drawables keyed by cacheKey; addTileStrip and the weight step show a cached
     * drawable at once, before any background render finishes.
     */
    public final ConcurrentHashMap shapeIconCache = new ConcurrentHashMap();

    /**
     * Row icons for non-external packs keyed by pack id; addPackRow uses a hit directly and
     * otherwise queues a render.
     */
    public final ConcurrentHashMap packIconCache = new ConcurrentHashMap();
    /**
     * Starts at -1 and is part of the preview key, so a change to it alone forces updatePreview to
     * render again.
     */
    public volatile int lastSelection = -1;
    /**
     * renderGeneration goes up once per preview render request and layoutGeneration once per
     * rebuild; the value current at queue time is handed to the background task with its inputs.
     */
    public volatile int renderGeneration;
    public volatile int layoutGeneration;
    public volatile int tick;

    /**
     * Component lists behind the previews. Callers copy them into new ArrayLists before handing
     * them to an executor, so later changes on the main thread do not reach a running task.
     */
    public final ArrayList packComponents = new ArrayList();
    public final ArrayList selectedComponents = new ArrayList();

    /**
     * Eight preview cells (two rows of four) created in onCreate and indexed row * 4 + column;
     * updatePreview skips null slots.
     */
    public final ShapeableImageView[] gridIcons = new ShapeableImageView[8];
    public final TextView[] gridLabels = new TextView[8];

    /**
     * Horizontal strips made during the current rebuild; saveScrollPositions stores each one's
     * scrollX under its tag and then empties the list.
     */
    public final ArrayList scrollRows = new ArrayList();

    /**
     * Wizard step order for a pack. An external pack gets four steps with BACKUP second;
     * "jarvis_pack" gets four ending in WEIGHT; any other id, such as "default_app", gets SIZE,
     * MASK and SPACE. stepTitle and both switches in rebuild dispatch on LayoutProperty ordinals,
     * so reordering that enum changes which title and card each step gets.
     */
    public static List stepsFor(String packPackage) {
        // Checked first, so an id that both passes isExternalPack and equals "jarvis_pack" would
        // get the external list.
        boolean isSystem = AppLockerUtils.isExternalPack(packPackage);
        if (isSystem) {
            return Arrays.asList(
                    LayoutProperty.SIZE,
                    LayoutProperty.BACKUP,
                    LayoutProperty.MASK,
                    LayoutProperty.SPACE
            );
        } else if ("jarvis_pack".equals(packPackage)) {
            return Arrays.asList(
                    LayoutProperty.SIZE,
                    LayoutProperty.MASK,
                    LayoutProperty.SPACE,
                    LayoutProperty.WEIGHT
            );
        } else {
            return Arrays.asList(
                    LayoutProperty.SIZE,
                    LayoutProperty.MASK,
                    LayoutProperty.SPACE
            );
        }
    }

    /**
     * Cache key for a rendered tile, in the fixed order pack|shape|inset|gloss|scope|weight. The
     * shape comes from the separate str2 argument, not recipe.mask, so each tile in a strip gets
     * its own key. For example, pack "p", shape "circle", inset 2, gloss false, scope "all" and a
     * weight whose prefValue is "w" give "p|circle|2|false|all|w". recipe.fallback is not part of
     * the key.
     */
    public static String cacheKey(String str, IconRecipe recipe, String str2, IconLineWeight weight) {
        StringBuilder sb = new StringBuilder();
        sb.append(str).append("|");
        sb.append(str2).append("|");
        sb.append(recipe.inset).append("|");
        sb.append(recipe.gloss).append("|");
        sb.append(recipe.scope).append("|");
        sb.append(weight.prefValue);
        return sb.toString();
    }

    /**
     * Binds the views and insets, registers back handling and both buttons, builds the 2x4 preview
     * grid and only then queues the first tasks, so tasks that touch gridIcons find them already
     * made.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_icon_studio);
        ScreenLockHelper.enableEdgeToEdge(this);
        this.headerView = findViewById(R.id.studioHeader);
        this.contentLayout = findViewById(R.id.studioContent);
        this.contentScroll = findViewById(R.id.studioScroll);
        this.bottomBar = findViewById(R.id.studioBar);
        this.primaryButton = findViewById(R.id.studioPrimary);
        this.secondaryButton = findViewById(R.id.studioSecondary);
        this.coverageText = findViewById(R.id.studioCoverage);

        ScreenLockHelper.applyInsetPadding(this.headerView, this.contentLayout);
        // Bottom padding read once before the listener is attached, so the listener gets the
        // layout's original value.
        int basePadding = this.bottomBar.getPaddingBottom();
        View view2 = this.bottomBar;
        InsetsListener insetsListener = new InsetsListener(basePadding);
        WeakHashMap weakHashMap = ViewTags.viewMap;
        ViewCompat3.setInsetsListener(view2, insetsListener);
        ScreenLockHelper.bindHeader(this.headerView, getString(R.string.icon_packs), null, null, new IconStudioTask(this, 4));
        this.backCallback = new BackPressCallback(3, this);
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, this.backCallback);

        this.primaryButton.setOnClickListener(new IconStudioClickListener(this, 1));
        this.secondaryButton.setOnClickListener(new IconStudioClickListener(this, 2));

        // The repository's stats cache is cleared on every create, so coverage counts are worked
        // out again for this screen rather than reused from an earlier one.
        AppLockerUtils helper = AppLockerUtils.get(this);
        this.packRepository = helper;
        ((ConcurrentHashMap) helper.statsCache).clear();

        // Read before any rebuild or preview, since both fall back to currentPack when no wizard
        // state exists.
        this.currentPack = AppLockerUtils.currentPack(this);
        ViewGroup viewGroup = findViewById(R.id.studioPreviewGrid);
        // 50dp base cell size; updatePreview scales from the same 50dp, so the two numbers must
        // change together.
        int iconSize = AppUiUtils.dpToPx(this, 50.0f);
        int i = 0;
        while (i < 2) {
            LinearLayout rowLayout = new LinearLayout(this);
            // Orientation 0 is horizontal; each row holds four cells, and every row after the
            // first gets an 8dp top margin.
            rowLayout.setOrientation(0);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            if (i > 0) {
                rowParams.topMargin = AppUiUtils.dpToPx(this, 8.0f);
            }
            viewGroup.addView(rowLayout, rowParams);
            for (int j = 0; j < 4; j++) {
                int cellIndex = (i * 4) + j;
                LinearLayout cellLayout = new LinearLayout(this);
                cellLayout.setOrientation(1);
                cellLayout.setGravity(1);
                // Zero width with weight 1 splits the row into four equal columns whatever the
                // screen width.
                rowLayout.addView(cellLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));

                ShapeableImageView iconView = new ShapeableImageView(this);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                cellLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

                TextView labelView = new TextView(this);
                labelView.setTextColor(getColor(R.color.ds_text_secondary));
                // Unit 2 is scaled pixels (sp), so the 11-unit label follows the user's font
                // scale.
                labelView.setTextSize(2, 11.0f);
                labelView.setSingleLine(true);
                labelView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                // Gravity 17 centres the label text both ways.
                labelView.setGravity(17);

                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                labelParams.topMargin = AppUiUtils.dpToPx(this, 4.0f);
                labelParams.leftMargin = labelParams.rightMargin = AppUiUtils.dpToPx(this, 2.0f);
                cellLayout.addView(labelView, labelParams);

                this.gridIcons[cellIndex] = iconView;
                this.gridLabels[cellIndex] = labelView;
            }
            i++;
        }
        // Runs after the grid is added so the grid labels get the app typeface too.
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.studioRoot));

        // The two startup tasks go to different executors, so they can run in parallel; work
        // queued on each executor later waits behind them.
        IconStudioTask task = new IconStudioTask(this, 5);
        this.renderExecutor.execute(task);
        IconStudioTask task2 = new IconStudioTask(this, 0);
        this.workExecutor.execute(task2);
    }

    /**
     * shutdownNow interrupts running tasks and discards queued ones; anything submitted to these
     * executors afterwards is rejected by them.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.renderExecutor.shutdownNow();
        this.workExecutor.shutdownNow();
    }

    /**
     * Runs the remote-config task once it is known: after fetchAndActivate completes, at once when
     * no config instance exists, or at once when the fetch call itself throws. It then redraws
     * with the cached premium packs, refreshes them in the background and may rescan installed
     * packs.
     */
    @Override
    public final void onResume() {
        super.onResume();
        IconStudioTask iconStudioTask = new IconStudioTask(this, 3);
        FirebaseRemoteConfig remoteConfig = AssistantRemoteConfig.getRemoteConfig();
        if (remoteConfig == null) {
            iconStudioTask.run();
        } else {
            try {
                remoteConfig.fetchAndActivate().addOnCompleteListener(new CallbackAdapter(2, iconStudioTask));
            } catch (Exception e2) {
                iconStudioTask.run();
            }
        }
        this.premiumPacks = IconPackManager.cachedPacks;
        // Draws first with the cached pack lists so the screen is never blank while the refresh
        // below runs.
        refreshScreen();
        IconPickCallback cb = new IconPickCallback(this);
        Context appContext = getApplicationContext();
        // Local variable with the same name as the field; the cached list is handed to the
        // callback right away when present and also passed to the background refresh.
        List premiumPacks = IconPackManager.cachedPacks;
        if (premiumPacks != null) {
            cb.onPacksLoaded(premiumPacks);
        }
        IconPackManager.executor.execute(new BackgroundTask2(appContext, premiumPacks, cb, 0));
        // No rescan before any list has loaded, or when the installed pack set still equals
        // knownPacks.
        if (thirdPartyPacks == null || knownPacks.equals(findInstalledPacks())) {
            return;
        }
        IconStudioTask task = new IconStudioTask(this, 0);
        this.workExecutor.execute(task);
    }

    /**
     * Makes a tagged horizontal strip with one horizontal LinearLayout child, which callers fetch
     * with getChildAt(0). The tag is the key under which saveScrollPositions stores the strip's
     * scrollX. Over-scroll mode 2 turns off the over-scroll glow.
     */
    public final HorizontalScrollView newTileRow(String str) {
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        scrollView.setTag(str);
        this.scrollRows.add(scrollView);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(2);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        scrollView.addView(linearLayout);
        return scrollView;
    }

    /**
     * Builds one tile per mask option and marks the option equal to the recipe's mask as selected.
     * It then takes a snapshot (layout generation, pack, recipe copy, weight, component copy) for
     * one BackgroundTask4 on the render executor. Tiles with a cached drawable are filled before
     * that task is queued.
     */
    public final HorizontalScrollView addTileStrip(StudioState studioState, String str, ArrayList arrayList) {
        HorizontalScrollView newTileRow = newTileRow(str);
        LinearLayout linearLayout = (LinearLayout) newTileRow.getChildAt(0);
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            // Each tile's click runs a BackgroundTask3 holding the state and that option's mask
            // string, and the crown badge shows when LauncherUtils reports the option as a custom
            // style.
            ShapeableImageView addIconChoice = addIconChoice(linearLayout, str2.equals(studioState.recipe.mask), LauncherUtils.isCustomIconStyle(this, str2), shapeLabel(str2), new BackgroundTask3(studioState, 6, str2));
            addIconChoice.setTag(str2);
            arrayList2.add(addIconChoice);
        }
        // Captured after the tiles exist and before any work is queued; a later rebuild increments
        // layoutGeneration, so this value then differs from the live one.
        int generation = this.layoutGeneration;
        String packPackage = studioState.pack;
        IconRecipe recipe = studioState.recipe.copy();
        IconLineWeight lineWeight = studioState.weight;
        // Local copy with the same name as the field; it is taken from packComponents, not from
        // the selectedComponents field.
        ArrayList selectedComponents = new ArrayList(this.packComponents);
        ArrayList shapeTypes = new ArrayList();
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            ShapeableImageView shapeableImageView = (ShapeableImageView) it2.next();
            String shapeType = (String) shapeableImageView.getTag();
            // Added before the "none" override below, so the list sent to the task keeps each
            // tile's real mask.
            shapeTypes.add(shapeType);
            Drawable drawable = (Drawable) this.shapeIconCache.get(cacheKey(packPackage, recipe, shapeType, lineWeight));
            if (drawable != null) {
                shapeableImageView.setImageDrawable(drawable);
                // Only "default_app" tiles are clipped to their own shape; for any other pack the
                // tile view gets the "none" shape model.
                if (!"default_app".equals(packPackage)) {
                    shapeType = "none";
                }
                shapeableImageView.setShapeAppearanceModel(MiscUtils.shapeModel(shapeType));
            }
        }

        this.renderExecutor.execute(new BackgroundTask4(this, selectedComponents, packPackage, shapeTypes, recipe, lineWeight, generation, arrayList2));
        return newTileRow;
    }

    /**
     * Appends a vertical card to contentLayout immediately and returns it. It gets horizontal
     * padding only; padCard adds the vertical padding for cards that need it.
     */
    public final LinearLayout newCard() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundResource(R.drawable.ds_card_bg);
        int padding = getResources().getDimensionPixelSize(R.dimen.ds_space_lg);
        linearLayout.setPadding(padding, 0, padding, 0);
        this.contentLayout.addView(linearLayout, new LinearLayout.LayoutParams(-1, -2));
        return linearLayout;
    }

    /**
     * Text size is read as a dimension resource and applied in raw pixels (unit 0), and the colour
     * is a colour resource id, so both arguments must be resource ids.
     */
    public final TextView newText(CharSequence charSequence, int i, int i2) {
        TextView textView = new TextView(this);
        textView.setText(charSequence);
        textView.setTextSize(0, getResources().getDimension(i));
        textView.setTextColor(getColor(i2));
        return textView;
    }

    public static LinearLayout.LayoutParams fullWidthParams() {
        return new LinearLayout.LayoutParams(-1, -2);
    }

    /**
     * Adds a 6dp top and ds_space_lg bottom to a card made by newCard, keeping its side padding.
     */
    public final void padCard(LinearLayout linearLayout) {
        int padding = getResources().getDimensionPixelSize(R.dimen.ds_space_lg);
        linearLayout.setPadding(padding, AppUiUtils.dpToPx(this, 6.0f), padding, padding);
    }

    /**
     * Upper-case caption with 12dp above and 6dp below, built for grouping options inside a card.
     */
    public final TextView caption(String str) {
        TextView textView = newText(str, R.dimen.ds_text_caption, R.color.ds_text_tertiary);
        textView.setAllCaps(true);
        textView.setLetterSpacing(0.1f);
        LinearLayout.LayoutParams params = fullWidthParams();
        params.topMargin = AppUiUtils.dpToPx(this, 12.0f);
        params.bottomMargin = AppUiUtils.dpToPx(this, 6.0f);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Adds a 68dp-wide choice tile with a 44dp icon to a strip and returns the inner image view,
     * so the caller can set its drawable later. z selects the highlighted background and z2 adds
     * the crown badge. The whole tile, not just the image, receives the click that wraps the
     * runnable.
     */
    public final ShapeableImageView addIconChoice(LinearLayout linearLayout, boolean z, boolean z2, String str, Runnable runnable) {
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(1);
        linearLayout2.setGravity(1);
        int padding = AppUiUtils.dpToPx(this, 6.0f);
        linearLayout2.setPadding(0, padding, 0, padding);
        if (z) {
            linearLayout2.setBackgroundResource(R.drawable.ds_card_selected);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUiUtils.dpToPx(this, 68.0f), -2);
        params.rightMargin = AppUiUtils.dpToPx(this, 4.0f);
        linearLayout.addView(linearLayout2, params);

        FrameLayout frameLayout = new FrameLayout(this);
        int iconSize = AppUiUtils.dpToPx(this, 44.0f);
        linearLayout2.addView(frameLayout, new LinearLayout.LayoutParams(iconSize, iconSize));

        ShapeableImageView shapeableImageView = new ShapeableImageView(this);
        shapeableImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameLayout.addView(shapeableImageView, new FrameLayout.LayoutParams(iconSize, iconSize));

        if (z2) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.d_crown);
            imageView.setBackgroundResource(R.drawable.ds_badge_crown);
            int crownPadding = AppUiUtils.dpToPx(this, 3.0f);
            imageView.setPadding(crownPadding, crownPadding, crownPadding, crownPadding);
            int crownSize = AppUiUtils.dpToPx(this, 16.0f);
            // Gravity 8388693 is bottom|end, which pins the 16dp crown to the icon's bottom-end
            // corner.
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(crownSize, crownSize, 8388693));
        }

        TextView caption = newText(str, R.dimen.ds_text_caption, R.color.ds_text_secondary);
        caption.setGravity(17);
        caption.setSingleLine(true);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        labelParams.topMargin = AppUiUtils.dpToPx(this, 4.0f);
        linearLayout2.addView(caption, labelParams);

        linearLayout2.setOnClickListener(new ClickActionListener3(this, 22, runnable));
        return shapeableImageView;
    }

    /**
     * Row of equal-width chips in which index i is drawn as selected; an index outside the array
     * leaves every chip unselected. Each chip's click goes through a ClickActionListener2 carrying
     * the listener and that chip's index.
     */
    public final LinearLayout addSegmentedControl(String[] strArr, int i, SegmentChangeListener segmentChangeListener) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(0);
        for (int i2 = 0; i2 < strArr.length; i2++) {
            boolean selected = i2 == i;
            TextView caption = newText(strArr[i2], R.dimen.ds_text_body,
                    selected ? R.color.ds_text_primary : R.color.ds_text_secondary);
            caption.setGravity(17);
            caption.setSingleLine(true);
            caption.setBackgroundResource(selected ? R.drawable.ds_chip_selected : R.drawable.ds_chip_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, AppUiUtils.dpToPx(this, 40.0f), 1.0f);
            if (i2 > 0) {
                params.leftMargin = AppUiUtils.dpToPx(this, 6.0f);
            }
            caption.setOnClickListener(new ClickActionListener2(this, segmentChangeListener, i2, 1));
            linearLayout.addView(caption, params);
        }
        return linearLayout;
    }

    /**
     * Builds a pack row with a 34dp icon inserted in front of the row's existing children. The
     * existing first child therefore moves to index 1 and gets a 14dp left margin. External packs
     * show their app icon. Other packs use packIconCache, or queue a render from the first pack
     * component and the cached recipe.
     */
    public final LinearLayout addPackRow(String str, String str2) {
        LinearLayout row = AppUiUtils.createRow(this, 0, packLabel(str), str2, 3);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int dpToPx = AppUiUtils.dpToPx(this, 34.0f);
        row.addView(imageView, 0, new LinearLayout.LayoutParams(dpToPx, dpToPx));
        View childAt = row.getChildAt(1);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
        textParams.leftMargin = AppUiUtils.dpToPx(this, 14.0f);
        childAt.setLayoutParams(textParams);

        if (AppLockerUtils.isExternalPack(str)) {
            // A lookup failure is swallowed and leaves the icon empty, so one missing package does
            // not stop the list from building.
            try {
                imageView.setImageDrawable(getPackageManager().getApplicationIcon(str));
            } catch (Exception ignored) {
            }
        } else {
            Drawable cachedIcon = (Drawable) this.packIconCache.get(str);
            if (cachedIcon != null) {
                imageView.setImageDrawable(cachedIcon);
            } else if (!this.packComponents.isEmpty()) {
                ComponentName firstComponent = (ComponentName) this.packComponents.get(0);
                IconRecipe recipe = IconRecipe.getCached(this, str);
                TaskRunnable5 runnable = new TaskRunnable5(this, firstComponent, str, recipe, imageView);
                this.renderExecutor.execute(runnable);
            }
        }
        AppUiUtils.setRowMarkChecked(row, str.equals(this.currentPack));
        AppUiUtils.setCrownVisible(row, false);
        row.setOnClickListener(new ClickActionListener3(this, 23, str));
        return row;
    }

    public final void addSectionHeader(String str) {
        this.contentLayout.addView(AppUiUtils.createSectionHeader(this, str));
    }

    /**
     * Resolves a display name in order: the two built-in ids, a label from thirdPartyPacks, the
     * PackageManager label, and finally the raw id when the lookup throws.
     */
    public final String packLabel(String str) {
        if ("jarvis_pack".equals(str)) {
            return getString(R.string.icon_studio_jarvis_name);
        } else if ("default_app".equals(str)) {
            return getString(R.string.icon_studio_system_name);
        } else {
            List list = this.thirdPartyPacks;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    IconPackEntry appEntry = (IconPackEntry) it.next();
                    if (appEntry.packageName.equals(str)) {
                        return appEntry.label;
                    }
                }
            }
            try {
                PackageManager packageManager = getPackageManager();
                return String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(str, 0)));
            } catch (Exception e) {
                return str;
            }
        }
    }

    /**
     * Shows the counting text until loadPackInfo has put an entry for this pack into packStats,
     * then the two counts from that entry.
     */
    public final String packSummary(String str) {
        HashTableState packStats = (HashTableState) this.packStats.get(str);
        if (packStats == null) {
            return getString(R.string.icon_studio_counting);
        }
        return getString(R.string.icon_studio_matches, Integer.valueOf(packStats.matched), Integer.valueOf(packStats.total));
    }

    /**
     * Picks the label by the index StringUtils.ordinalOf returns: 0 small, 2 large, 3 extra large,
     * and any other value (1 included) the default label.
     */
    public final String sizeLabel(int i) {
        int y = StringUtils.ordinalOf(i);
        if (y == 0) {
            return getString(R.string.icon_size_small);
        } else if (y == 2) {
            return getString(R.string.icon_size_large);
        } else if (y == 3) {
            return getString(R.string.icon_size_xlarge);
        } else {
            return getString(R.string.icon_size_default);
        }
    }

    /**
     * Same index mapping as sizeLabel, but with inset labels: 0 tight, 2 relaxed, 3 spacious,
     * anything else default.
     */
    public final String insetLabel(int i) {
        int a = StringUtils.ordinalOf(i);
        if (a == 0) {
            return getString(R.string.icon_inset_tight);
        } else if (a == 2) {
            return getString(R.string.icon_inset_relaxed);
        } else if (a == 3) {
            return getString(R.string.icon_inset_spacious);
        } else {
            return getString(R.string.icon_inset_default);
        }
    }

    /**
     * Turns a mask string into a label. "pack:mix" must be tested before the "pack:" prefix
     * because it also starts with that prefix. Any other "pack:" mask is named by the index
     * getPackId returns plus one. Unknown strings, "c:" custom masks included, get the custom
     * label. The argument must not be null, since startsWith is called on it.
     */
    public final String shapeLabel(String str) {
        if ("pack:mix".equals(str)) {
            return getString(R.string.icon_studio_pack_mix);
        }
        if (str.startsWith("pack:")) {
            IconRecipe recipe = new IconRecipe();
            recipe.mask = str;
            return getString(R.string.icon_studio_plate, Integer.valueOf(recipe.getPackId() + 1));
        }
        String text;
        switch (str) {
            case "rounded":
                text = getString(R.string.icon_shape_rounded);
                break;
            case "squircle":
                text = getString(R.string.icon_shape_squircle);
                break;
            case "soft":
                text = getString(R.string.icon_shape_soft);
                break;
            case "circle":
                text = getString(R.string.icon_shape_circle);
                break;
            case "teardrop":
                text = getString(R.string.icon_shape_teardrop);
                break;
            case "square":
                text = getString(R.string.icon_shape_square);
                break;
            case "cut":
                text = getString(R.string.icon_shape_cut);
                break;
            case "cylinder":
                text = getString(R.string.icon_shape_cylinder);
                break;
            case "none":
                text = getString(R.string.icon_shape_none);
                break;
            default:
                text = getString(R.string.icon_shape_custom);
                break;
        }
        return text;
    }

    /**
     * Maps by enum ordinal: 0 extra thin, 1 thin, 3 bold, any other ordinal medium.
     */
    public final String weightLabel(IconLineWeight lineWeight) {
        int ordinal = lineWeight.ordinal();
        if (ordinal == 0) {
            return getString(R.string.icon_studio_weight_xthin);
        } else if (ordinal == 1) {
            return getString(R.string.icon_studio_weight_thin);
        } else {
            return ordinal == 3 ? getString(R.string.icon_studio_weight_bold) : getString(R.string.icon_studio_weight_medium);
        }
    }

    /**
     * Title by LayoutProperty ordinal: 0 size, 1 backup, 2 mask, 4 weight; any other ordinal, 3
     * included, gets the space title.
     */
    public final String stepTitle(LayoutProperty layoutProperty) {
        int ordinal = layoutProperty.ordinal();
        if (ordinal == 0) {
            return getString(R.string.icon_studio_step_size);
        }
        if (ordinal == 1) {
            return getString(R.string.icon_studio_step_backup);
        }
        if (ordinal == 2) {
            return getString(R.string.icon_studio_step_mask);
        }
        if (ordinal == 4) {
            return getString(R.string.icon_studio_step_weight);
        }
        return getString(R.string.icon_studio_step_space);
    }

    /**
     * Coverage stats for a pack, looked up in three stages: this activity's packStats, then the
     * repository's statsCache, then a fresh count. The count checks every launchable component
     * against the pack's mapping. A hit adds the component's package to the covered set; a miss
     * adds the component to the missing list. Counting packages on one side and components on the
     * other means A/x and A/y with icon A/x only give one covered package against two components.
     */
    public final HashTableState loadPackInfo(String str) {
        HashTableState packStats = (HashTableState) this.packStats.get(str);
        if (packStats != null) {
            return packStats;
        } else {
            AppLockerUtils packRepository = this.packRepository;
            ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) packRepository.statsCache;
            HashTableState cached = (HashTableState) concurrentHashMap.get(str);
            if (cached == null) {
                // With no mapping the method returns null and caches nothing, so the next call
                // tries again.
                PackComponentInfo appMapping = packRepository.loadMapping(str);
                if (appMapping != null) {
                    ArrayList allActivities = packRepository.launchableComponents();
                    ArrayList missingComponents = new ArrayList();
                    HashSet coveredPackages = new HashSet();
                    Iterator it = allActivities.iterator();
                    while (it.hasNext()) {
                        ComponentName compName = (ComponentName) it.next();
                        String pkg = compName.getPackageName();
                        String className = compName.getClassName();
                        if (AppLockerUtils.findIcon(appMapping, pkg, className) != null) {
                            coveredPackages.add(pkg);
                        } else {
                            missingComponents.add(compName);
                        }
                    }
                    // Stored in the repository cache first, so other callers of the repository
                    // reuse it, and then copied into packStats below.
                    HashTableState newEntry = new HashTableState(coveredPackages.size(), allActivities.size(), missingComponents, coveredPackages);
                    concurrentHashMap.put(str, newEntry);
                    cached = newEntry;
                }
            }
            if (cached != null) {
                this.packStats.put(str, cached);
            }
            return cached;
        }
    }

    /**
     * Keeps the names from collectPackageNames that isInstalled confirms, giving the set onResume
     * compares with knownPacks.
     */
    public final HashSet findInstalledPacks() {
        HashSet installedPackages = new HashSet();
        for (String packageName : (LinkedHashSet<String>) IconPackManager.collectPackageNames()) {
            if (IconPackManager.isInstalled(this, packageName)) {
                installedPackages.add(packageName);
            }
        }
        return installedPackages;
    }

    /**
     * Number of components the backup pack str2 would cover among the base pack str's missing
     * components, cached under "str|str2", the same key the backup step reads. "jarvis_pack" as
     * backup counts every missing component. Any other backup counts missing components whose
     * package is in its covered set. When either pack's stats are unavailable, 0 is cached and
     * returned on later calls.
     */
    public final int countMatches(String str, String str2) {
        String cacheKey = StringUtils.concat(str, "|", str2);
        Integer matches = (Integer) this.backupCounts.get(cacheKey);
        if (matches != null) {
            return matches;
        }
        int i = 0;
        HashTableState packInfo = loadPackInfo(str);
        if (packInfo != null) {
            if ("jarvis_pack".equals(str2)) {
                // With missing components A/y and B/z, choosing "jarvis_pack" as backup gives 2
                // without loading any stats for the backup.
                i = packInfo.missing.size();
            } else {
                HashTableState packInfo2 = loadPackInfo(str2);
                if (packInfo2 != null) {
                    Iterator it = packInfo.missing.iterator();
                    while (it.hasNext()) {
                        if (packInfo2.coveredPackages.contains(((ComponentName) it.next()).getPackageName())) {
                            i++;
                        }
                    }
                }
            }
        }
        // Written even when the result is 0, so the "counting" subtitle and the preview key settle
        // on a value.
        this.backupCounts.put(cacheKey, i);
        return i;
    }

    /**
     * Resizes the preview cells to the chosen size, then renders the grid only when something it
     * depends on has changed. Size, pack, recipe and weight come from the wizard state when open,
     * otherwise from preferences and currentPack. The recipe is copied so the background task
     * cannot see later edits.
     */
    public final void updatePreview() {
        int i2 = this.currentState != null ? this.currentState.size : MathUtil.iconSize(this);
        int iconSize = AppUiUtils.dpToPx(this, 50.0f);
        // The 50dp base is scaled by the size factor; a factor of 1.2 on a 150px base gives 180px.
        int round = Math.round(MathUtil.sizeScale(i2) * iconSize);
        for (ShapeableImageView shapeableImageView : this.gridIcons) {
            if (shapeableImageView != null) {
                ViewGroup.LayoutParams layoutParams = shapeableImageView.getLayoutParams();
                // Layout params are set only when the width differs, so an unchanged size does not
                // request a new layout.
                if (!(layoutParams == null || layoutParams.width == round)) {
                    layoutParams.width = round;
                    layoutParams.height = round;
                    shapeableImageView.setLayoutParams(layoutParams);
                }
            }
        }
        // Without components there is nothing to render; the resize above still happens.
        if (this.packComponents.isEmpty()) {
            return;
        }
        String packPackage = this.currentState != null ? this.currentState.pack : this.currentPack;
        IconRecipe recipe = this.currentState != null ? this.currentState.recipe.copy() : IconRecipe.getCached(this, this.currentPack);
        IconLineWeight lineWeight = this.currentState != null ? this.currentState.weight : IconLineWeight.fromPreferences(this);
        // key of everything the preview depends on; an unchanged key skips the re-render
        StringBuilder r = MathUtil.builder(packPackage, "|");
        r.append(recipe.mask).append("|");
        r.append(recipe.inset).append("|");
        r.append(recipe.scope).append("|");
        r.append(recipe.gloss).append("|");
        r.append(recipe.fallback).append("|");
        r.append(lineWeight.prefValue).append("|");
        // Including the component count, whether stats exist and whether the fallback's backup
        // count exists makes the preview render again when background loading fills those in.
        r.append(this.packComponents.size()).append("|");
        r.append(this.packStats.containsKey(packPackage)).append("|");
        r.append(this.lastSelection).append("|");
        r.append(this.backupCounts.containsKey(MathUtil.builder(packPackage, "|").append(recipe.fallback).toString()));
        String newKey = r.toString();
        if (newKey.equals(this.lastRenderKey)) return;
        this.lastRenderKey = newKey;
        // Incremented before the task is built, so each queued render carries a number higher than
        // every earlier one.
        int gen = ++this.renderGeneration;
        ArrayList comps1 = new ArrayList(this.packComponents);
        ArrayList comps2 = new ArrayList(this.selectedComponents);
        FolderPressRunnable task = new FolderPressRunnable(this, gen, comps1, comps2, packPackage, lineWeight, recipe);
        renderExecutor.execute(task);
    }

    /**
     * Moves the wizard by offset steps and saves the page scroll for the step being left. With no
     * wizard open it finishes the activity. Going below step 0 returns to the home list at
     * scrollFallback. Going past the last step either opens the billing page for premium choices
     * or queues the save. Any other step is rebuilt at its saved scroll, or at the top when none
     * was stored.
     */
    public final void advance(int offset) {
        StudioState state = this.currentState;
        if (state == null) {
            finish();
            return;
        }
        // Blocks every move, Back included, once the save has been queued.
        if (this.purchasing) return;
        int newStep = state.step + offset;
        state.stepScroll.put(state.step, this.contentScroll.getScrollY());
        if (newStep < 0) {
            // Called while currentState is still set, so the last step's strip positions are
            // stored before the state is dropped.
            saveScrollPositions();
            this.currentState = null;
            rebuild(this.scrollFallback);
            return;
        }
        if (newStep >= state.steps.size()) {
            IconRecipe recipe = state.recipe;
            // Premium condition: a custom mask style, or an external pack whose fallback is a
            // custom icon pack. rebuild uses the same test to show the unlock label.
            if (LauncherUtils.isCustomIconStyle(this, recipe.mask) || (AppLockerUtils.isExternalPack(state.pack) && LauncherUtils.hasCustomIconPack(this, recipe.fallback))) {
                Intent intent = new Intent(this, NewBillingPage.class);
                startActivity(intent);
                return;
            }
            // Marked before queuing so a second press cannot queue the save twice; the button is
            // dimmed here because no rebuild runs at this point.
            this.purchasing = true;
            this.primaryButton.setAlpha(0.5f);
            IconRecipe rebuiltRecipe = recipe.copy();
            BackgroundTask2 saveTask = new BackgroundTask2(this, state, rebuiltRecipe, 21);
            this.renderExecutor.execute(saveTask);
        } else {
            state.step = newStep;
            Integer savedScroll = (Integer) state.stepScroll.get(newStep);
            rebuild(savedScroll != null ? savedScroll : 0);
        }
    }

    /**
     * Stores each strip's horizontal offset in currentState.rowScroll under its tag, but only
     * while a wizard is open. The list is cleared in both cases, because the strips are about to
     * be removed.
     */
    public final void saveScrollPositions() {
        if (this.currentState != null) {
            Iterator it = this.scrollRows.iterator();
            while (it.hasNext()) {
                HorizontalScrollView scrollView = (HorizontalScrollView) it.next();
                String tag = (String) scrollView.getTag();
                int scrollX = scrollView.getScrollX();
                this.currentState.rowScroll.put(tag, scrollX);
            }
        }
        this.scrollRows.clear();
    }

    /**
     * Rebuilds the screen at the current vertical scroll, so a refresh does not jump to the top.
     */
    public final void refreshScreen() {
        rebuild(this.contentScroll.getScrollY());
    }

    /**
     * Clears contentLayout and redraws it for the current mode, then refreshes the preview and
     * schedules the scroll restore. Nothing happens once the activity is finishing or destroyed,
     * since views are no longer meant to change.
     */
    public final void rebuild(int scrollY) {
        if (isFinishing()) return;
        if (isDestroyed()) return;

        // Incremented before any view is built, so work queued during this build carries the new
        // value and work from the previous build carries an older one.
        this.layoutGeneration++;
        // Must run before removeAllViews, while the strips still report their live scroll offsets.
        saveScrollPositions();
        this.backCallback.setEnabled(this.currentState != null);
        this.contentLayout.removeAllViews();

        if (this.currentState == null) {
            // Home Screen Layout
            this.bottomBar.setVisibility(View.GONE);
            // Home mode: a summary card of the applied pack's settings, optional extras, built-in
            // and third-party pack lists, and a premium showcase.
            addSectionHeader(getString(R.string.icon_studio_current, packLabel(this.currentPack)));
            LinearLayout currentCard = newCard();
            IconRecipe recipe = IconRecipe.getCached(this, this.currentPack);
            List steps = stepsFor(this.currentPack);

            // One row per step of the applied pack, in stepsFor order; each row's value is read
            // from preferences or the cached recipe, not from a wizard state.
            for (Iterator it = steps.iterator(); it.hasNext();) {
                LayoutProperty property = (LayoutProperty) it.next();
                String title = stepTitle(property);
                String currPack = this.currentPack;
                String value;

                // Ordinal 3 shows the inset label and ordinal 2 falls to the default mask label.
                switch (property.ordinal()) {
                    case 0:
                        value = sizeLabel(MathUtil.iconSize(this));
                        break;
                    case 1:
                        value = packLabel(recipe.fallback);
                        break;
                    case 3:
                        value = insetLabel(MathUtil.insetType(recipe.inset));
                        break;
                    case 4:
                        value = weightLabel(IconLineWeight.fromPreferences(this));
                        break;
                    default:
                        value = shapeLabel(recipe.mask);
                        // For external packs the mask label is wrapped in the scope text: "all"
                        // picks the all-icons form, any other scope the unthemed form.
                        if (AppLockerUtils.isExternalPack(currPack)) {
                            value = getString("all".equals(recipe.scope) ? R.string.icon_studio_mask_all : R.string.icon_studio_mask_unthemed, value);
                        }
                        break;
                }

                LinearLayout row = AppUiUtils.createRow(this, 0, title, value, 4);
                row.setOnClickListener(new ClickActionListener3(this, 21, property));
                currentCard.addView(row);
            }

            AppUiUtils.addDividers(currentCard);

            // The extras card appears only when per-app icons exist or the applied pack is
            // "jarvis_pack", and within it each row appears only for its own condition.
            int perAppCount = ThemeUtils.perAppIcons(this).size();
            boolean isJarvisPack = "jarvis_pack".equals(this.currentPack);

            if (perAppCount > 0 || isJarvisPack) {
                addSectionHeader(getString(R.string.icon_studio_more));
                LinearLayout moreCard = newCard();
                if (perAppCount > 0) {
                    LinearLayout perAppRow = AppUiUtils.createRow(this, 0, getString(R.string.icon_studio_per_app), getString(R.string.icon_studio_per_app_sub, new Object[]{perAppCount}), 4);
                    perAppRow.setOnClickListener(new ActionClickListener3(perAppCount, 2, this));
                    moreCard.addView(perAppRow);
                }
                if (isJarvisPack) {
                    String syncTitle = getString(R.string.icon_studio_sync);
                    // Status 1 shows syncing and 3 failed. Status 2 with a positive stored time
                    // shows synced plus a relative time with one-minute resolution. Any other case
                    // shows not synced.
                    int syncStatus = OrbitIconSyncWorker.getSyncStatus(this);
                    String syncSubtitle;
                    if (syncStatus == 1) {
                        syncSubtitle = getString(R.string.sync_status_syncing);
                    } else if (syncStatus == 3) {
                        syncSubtitle = getString(R.string.sync_status_failed);
                    } else {
                        long lastSync = getSharedPreferences("orbit_icon_sync", 0).getLong("last_sync_time", 0);
                        if (syncStatus != 2 || lastSync <= 0) {
                            syncSubtitle = getString(R.string.sync_status_not_synced);
                        } else {
                            syncSubtitle = getString(R.string.sync_status_synced) + " · " + DateUtils.getRelativeTimeSpanString(lastSync, System.currentTimeMillis(), 60000L);
                        }
                    }
                    LinearLayout syncRow = AppUiUtils.createRow(this, 0, syncTitle, syncSubtitle, 4);
                    syncRow.setOnClickListener(new IconStudioClickListener(this, 0));
                    moreCard.addView(syncRow);
                }
                AppUiUtils.addDividers(moreCard);
            }

            View spacer = new View(this);
            this.contentLayout.addView(spacer, new LinearLayout.LayoutParams(1, AppUiUtils.dpToPx(this, 12.0f)));
            addSectionHeader(getString(R.string.icon_studio_built_in));
            LinearLayout builtInCard = newCard();
            builtInCard.addView(addPackRow("jarvis_pack", getString(R.string.icon_studio_jarvis_desc)));
            builtInCard.addView(addPackRow("default_app", getString(R.string.icon_studio_system_desc)));
            AppUiUtils.addDividers(builtInCard);

            // Package names used to split third-party packs into two sections: those not in this
            // set are listed just below, and those in it get their own section further down.
            Set installedPackages = IconPackManager.collectPackageNames();
            boolean hasThirdParty = false;
            addSectionHeader(getString(R.string.icon_studio_third_party));
            LinearLayout thirdPartyCard = newCard();

            // While the scan has not finished, a single scanning row stands in for the list.
            if (this.thirdPartyPacks == null) {
                thirdPartyCard.addView(AppUiUtils.createRow(this, 0, getString(R.string.icon_studio_scanning), null, 1));
            } else {
                for (Iterator it3 = this.thirdPartyPacks.iterator(); it3.hasNext();) {
                    IconPackEntry packInfo = (IconPackEntry) it3.next();
                    String pkg = packInfo.packageName;
                    if (!installedPackages.contains(pkg)) {
                        thirdPartyCard.addView(addPackRow(pkg, packSummary(pkg)));
                        hasThirdParty = true;
                    }
                }
                // Shown when the list is loaded but none of its packs fall outside
                // installedPackages.
                if (!hasThirdParty) {
                    thirdPartyCard.addView(AppUiUtils.createRow(this, 0, getString(R.string.icon_studio_no_packs), null, 1));
                }
            }
            AppUiUtils.addDividers(thirdPartyCard);

            // The header and card for this section are made only on the first match, so the
            // section is left out entirely when no pack qualifies.
            if (this.thirdPartyPacks != null) {
                HashSet thirdPartySet = new HashSet();
                for (Iterator it5 = this.thirdPartyPacks.iterator(); it5.hasNext();) {
                    thirdPartySet.add(((IconPackEntry) it5.next()).packageName);
                }
                boolean hasOwnPacks = false;
                LinearLayout ownPacksCard = null;
                for (Iterator it6 = installedPackages.iterator(); it6.hasNext();) {
                    String pkg = (String) it6.next();
                    if (thirdPartySet.contains(pkg)) {
                        if (!hasOwnPacks) {
                            addSectionHeader(getString(R.string.icon_pack_section_zennotec_installed));
                            hasOwnPacks = true;
                            ownPacksCard = newCard();
                        }
                        ownPacksCard.addView(addPackRow(pkg, packSummary(pkg)));
                    }
                }
                if (ownPacksCard != null) {
                    AppUiUtils.addDividers(ownPacksCard);
                }
            }

            // The premium showcase is on by default. The flag is read only when its value source
            // is not 0 (Remote Config's static source, meaning neither a default nor a fetched
            // value exists). Any exception also leaves the card on.
            FirebaseRemoteConfig remoteConfig = AssistantRemoteConfig.getRemoteConfig();
            boolean cardEnabled;
            if (remoteConfig != null) {
                try {
                    cardEnabled = remoteConfig.getValue("chromaline_card_enabled").getSource() != 0 ? remoteConfig.getBoolean("chromaline_card_enabled") : true;
                } catch (Exception e) {
                    cardEnabled = true;
                }
            } else {
                cardEnabled = true;
            }

            if (cardEnabled) {
                // Keeps only premium packs that filterInstalled returns, and skips the whole
                // section when none remain.
                ArrayList installedPremiumPacks = IconPackManager.filterInstalled(this, this.premiumPacks, null);
                if (!installedPremiumPacks.isEmpty()) {
                    this.contentLayout.addView(new View(this), new LinearLayout.LayoutParams(1, AppUiUtils.dpToPx(this, 6.0f)));
                    addSectionHeader(getString(R.string.icon_pack_section_zennotec_premium));
                    ViewGroup innerView = this.contentLayout;
                    PremiumTheme premTheme = PremiumTheme.get(this);

                    TextView noteText = new TextView(this);
                    noteText.setText(R.string.icon_pack_showcase_note);
                    noteText.setTextSize(2, 12.0F);
                    noteText.setTypeface(premTheme.bodyFont);
                    noteText.setTextColor(premTheme.subtextColor);
                    noteText.setPadding(DensityUtils.dpToPx(this, 4.0F), 0, DensityUtils.dpToPx(this, 4.0F), DensityUtils.dpToPx(this, 10.0F));
                    innerView.addView(noteText);

                    Iterator it7 = installedPremiumPacks.iterator();
                    while (it7.hasNext()) {
                        IconPack innerPack = (IconPack) it7.next();
                        ViewGroup outerCard = this.contentLayout;
                        ClickActionListener3 cardClickAction = new ClickActionListener3(this, 24, innerPack);
                        PremiumTheme premiumTheme = PremiumTheme.get(this);

                        // Each premium pack becomes a card: art with an optional banner and up to
                        // four sample icons, then a title row, tagline and preview label.
                        LinearLayout showcaseCard = new LinearLayout(this);
                        showcaseCard.setOrientation(1);
                        GradientDrawable cardBg = new GradientDrawable();
                        cardBg.setColor(premiumTheme.cardColor);
                        cardBg.setStroke(Math.max(1, DensityUtils.dpToPx(this, 1.0F)), premiumTheme.strokeColor);
                        cardBg.setCornerRadius((float) DensityUtils.dpToPx(this, 14.0F));
                        showcaseCard.setBackground(cardBg);
                        showcaseCard.setClipToOutline(true);

                        GradientDrawable rippleMask = new GradientDrawable();
                        // The ripple mask's colour is opaque black; a mask is only used for its
                        // shape, here the same 14dp rounded rectangle as the card.
                        rippleMask.setColor(-16777216);
                        rippleMask.setCornerRadius((float) DensityUtils.dpToPx(this, 14.0F));
                        showcaseCard.setForeground(new RippleDrawable(ColorStateList.valueOf(ColorUtils.withAlpha(premiumTheme.titleColor, 34)), null, rippleMask));
                        showcaseCard.setClickable(true);
                        showcaseCard.setFocusable(true);
                        // The card carries the name and tagline as its description because the
                        // banner and sample images inside are hidden from accessibility (mode 2).
                        showcaseCard.setContentDescription(innerPack.name + ". " + innerPack.localized(this, "tagline", innerPack.tagline));

                        FrameLayout mockArt = new FrameLayout(this);
                        int glowColor = innerPack.color;
                        // A pack colour of 0 is treated as unset and replaced by the theme accent.
                        if (glowColor == 0) glowColor = premiumTheme.accentColor;
                        mockArt.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{ColorUtils.blend(0.12F, glowColor, -1), glowColor}));
                        // Screen width minus 34dp is the banner's decode width, paired with the
                        // art's 92dp height, so Glide loads the image at roughly its shown size.
                        int screenWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(this, 34.0F);

                        if (innerPack.banner != null) {
                            ImageView bannerImage = new ImageView(this);
                            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            bannerImage.setImportantForAccessibility(2);
                            mockArt.addView(bannerImage, new FrameLayout.LayoutParams(-1, -1));
                            com.bumptech.glide.Glide.with(this).load(innerPack.banner.url)
                                    .override(screenWidth, DensityUtils.dpToPx(this, 92.0F)).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()).into(bannerImage);
                        }

                        LinearLayout previewRow = new LinearLayout(this);
                        previewRow.setGravity(16);
                        previewRow.setPadding(DensityUtils.dpToPx(this, 8.0F), 0, DensityUtils.dpToPx(this, 8.0F), 0);

                        List sampleIcons = innerPack.samples;
                        int limit = 4;
                        // Shows at most four samples and stops early when the pack has fewer.
                        for (int i = 0; i < limit; i++) {
                            if (i >= sampleIcons.size()) break;
                            FrameLayout iconFrame = new FrameLayout(this);
                            ImageView iconView = new ImageView(this);
                            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            iconView.setImportantForAccessibility(2);
                            iconFrame.addView(iconView, new FrameLayout.LayoutParams(DensityUtils.dpToPx(this, 56.0F), DensityUtils.dpToPx(this, 56.0F), 17));
                            com.bumptech.glide.Glide.with(this).load(((StringPair) sampleIcons.get(i)).first)
                                    .override(DensityUtils.dpToPx(this, 56.0F), DensityUtils.dpToPx(this, 56.0F)).into(iconView);
                            previewRow.addView(iconFrame, new LinearLayout.LayoutParams(0, -1, 1.0F));
                        }

                        mockArt.addView(previewRow, new FrameLayout.LayoutParams(-1, -1));
                        showcaseCard.addView(mockArt, new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(this, 92.0F)));

                        LinearLayout infoRow = new LinearLayout(this);
                        infoRow.setGravity(16);
                        infoRow.setPadding(DensityUtils.dpToPx(this, 14.0F), DensityUtils.dpToPx(this, 11.0F), DensityUtils.dpToPx(this, 14.0F), DensityUtils.dpToPx(this, 12.0F));

                        LinearLayout textContainer = new LinearLayout(this);
                        textContainer.setOrientation(1);

                        LinearLayout titleRow = new LinearLayout(this);
                        titleRow.setGravity(16);

                        TextView titleText = new TextView(this);
                        titleText.setText(innerPack.name);
                        titleText.setTextSize(2, 15.0F);
                        titleText.setTypeface(premiumTheme.titleFont);
                        titleText.setTextColor(premiumTheme.titleColor);
                        titleText.setSingleLine(true);
                        titleText.setEllipsize(TextUtils.TruncateAt.END);
                        titleRow.addView(titleText);

                        if (innerPack.isNew) {
                            TextView newPill = new TextView(this);
                            newPill.setText(R.string.icon_pack_showcase_new);
                            newPill.setTextSize(2, 9.0F);
                            newPill.setLetterSpacing(0.1F);
                            newPill.setTypeface(premiumTheme.titleFont);
                            newPill.setTextColor(premiumTheme.highlightColor);
                            newPill.setPadding(DensityUtils.dpToPx(this, 5.0F), DensityUtils.dpToPx(this, 1.0F), DensityUtils.dpToPx(this, 5.0F), DensityUtils.dpToPx(this, 1.0F));
                            GradientDrawable pillBackground = new GradientDrawable();
                            pillBackground.setStroke(Math.max(1, DensityUtils.dpToPx(this, 1.0F)), ColorUtils.withAlpha(premiumTheme.highlightColor, 128));
                            // Math.min(4, 14) is 4, so the pill gets a 4dp corner radius.
                            pillBackground.setCornerRadius((float) DensityUtils.dpToPx(this, Math.min(4, 14)));
                            newPill.setBackground(pillBackground);
                            LinearLayout.LayoutParams pillParams = new LinearLayout.LayoutParams(-2, -2);
                            pillParams.leftMargin = DensityUtils.dpToPx(this, 8.0F);
                            titleRow.addView(newPill, pillParams);
                        }
                        textContainer.addView(titleRow);

                        String tagline = innerPack.localized(this, "tagline", innerPack.tagline);
                        if (!TextUtils.isEmpty(tagline)) {
                            TextView taglineText = new TextView(this);
                            taglineText.setText(tagline);
                            taglineText.setTextSize(2, 12.0F);
                            taglineText.setTypeface(premiumTheme.bodyFont);
                            taglineText.setTextColor(premiumTheme.subtextColor);
                            taglineText.setSingleLine(true);
                            taglineText.setEllipsize(TextUtils.TruncateAt.END);
                            textContainer.addView(taglineText);
                        }

                        infoRow.addView(textContainer, new LinearLayout.LayoutParams(0, -2, 1.0F));

                        TextView previewButton = new TextView(this);
                        previewButton.setText(getString(R.string.icon_pack_showcase_preview) + "  ›");
                        previewButton.setTextSize(2, 13.0F);
                        previewButton.setTypeface(premiumTheme.titleFont);
                        previewButton.setTextColor(premiumTheme.highlightColor);
                        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(-2, -2);
                        previewParams.leftMargin = DensityUtils.dpToPx(this, 8.0F);
                        infoRow.addView(previewButton, previewParams);

                        showcaseCard.addView(infoRow);
                        // The click goes through a ChipClickListener that carries the pack and the
                        // ClickActionListener3 made for it above.
                        showcaseCard.setOnClickListener(new ChipClickListener(this, innerPack, cardClickAction, 0));
                        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
                        cardParams.bottomMargin = DensityUtils.dpToPx(this, 10.0F);
                        showcaseCard.setLayoutParams(cardParams);
                        outerCard.addView(showcaseCard);
                    }
                }
            }
        } else {
            // Wizard Step Layout
            this.bottomBar.setVisibility(View.VISIBLE);
            // Wizard mode: the title names the pack and uses the change wording when editing an
            // existing setup, otherwise the setup wording.
            String title = getString(currentState.editing ? R.string.icon_studio_change_title : R.string.icon_studio_setup_title, packLabel(currentState.pack));
            TextView titleTxt = newText(title, R.dimen.ds_text_card_title, R.color.ds_text_primary);
            titleTxt.setTypeface(null, 1);
            LinearLayout.LayoutParams titleLP = fullWidthParams();
            titleLP.topMargin = AppUiUtils.dpToPx(this, 8.0f);
            this.contentLayout.addView(titleTxt, titleLP);

            if (!currentState.editing) {
                // Step counter shown only for a fresh setup; for step index 1 of 4 it reads as
                // step 2 of 4.
                this.contentLayout.addView(newText(getString(R.string.icon_studio_step_of, currentState.step + 1, currentState.steps.size()), R.dimen.ds_text_caption, R.color.ds_text_tertiary), fullWidthParams());
            }

            addSectionHeader(stepTitle((LayoutProperty) currentState.steps.get(currentState.step)));

            // Dispatches on the same ordinals as stepTitle: 0 size, 2 mask, 1 backup, 4 weight,
            // and any other ordinal the space card.
            switch (((LayoutProperty) currentState.steps.get(currentState.step)).ordinal()) {
                case 0: {
                    LinearLayout sizeCard = newCard();
                    padCard(sizeCard);
                    // Size chips come from StringUtils.enumValues(4); the selected chip is the
                    // index ordinalOf gives for the state's size.
                    int[] sizes = StringUtils.enumValues(4);
                    String[] sizeLabels = new String[sizes.length];
                    for (int i = 0; i < sizes.length; i++) {
                        sizeLabels[i] = sizeLabel(sizes[i]);
                    }
                    sizeCard.addView(addSegmentedControl(sizeLabels, StringUtils.ordinalOf(currentState.size), new IconStudioListener(currentState, sizes, 1)));
                    LinearLayout.LayoutParams sizeNoteLP = fullWidthParams();
                    sizeNoteLP.topMargin = AppUiUtils.dpToPx(this, 10.0f);
                    sizeCard.addView(newText(getString(R.string.icon_studio_size_note), R.dimen.ds_text_caption, R.color.ds_text_tertiary), sizeNoteLP);
                    break;
                }

                case 2: {
                    IconRecipe rec = currentState.recipe;
                    // External packs get plate options from the pack, a scope selector and, when
                    // the pack has a gloss resource, a gloss toggle; other packs get only the
                    // shape strip.
                    boolean showUnthemedSelector = AppLockerUtils.isExternalPack(currentState.pack);
                    LinearLayout maskCard = newCard();
                    padCard(maskCard);
                    String pack = currentState.pack;
                    if (showUnthemedSelector) {
                        IconPackInfo info = this.packRepository.packInfo(pack);
                        maskCard.addView(caption(getString(R.string.icon_studio_from_pack, packLabel(pack))));
                        // At most six plates are offered ("pack:0" to "pack:5") after "pack:mix",
                        // even if the pack lists more icons.
                        if (info != null && info.iconIds.length > 0) {
                            ArrayList plateOptions = new ArrayList();
                            plateOptions.add("pack:mix");
                            for (int i = 0; i < Math.min(6, info.iconIds.length); i++) {
                                ConcurrentHashMap plateCache = IconRecipe.cache;
                                plateOptions.add("pack:" + i);
                            }
                            maskCard.addView(addTileStrip(currentState, "plates", plateOptions));
                        } else {
                            maskCard.addView(newText(getString(R.string.icon_studio_no_plates), R.dimen.ds_text_caption, R.color.ds_text_tertiary), fullWidthParams());
                        }
                        maskCard.addView(caption(getString(R.string.icon_studio_from_jarvis)));
                    } else {
                        int pickerLabel;
                        if ("jarvis_pack".equals(pack)) {
                            pickerLabel = R.string.icon_studio_plate_shape;
                        } else {
                            pickerLabel = R.string.icon_studio_icon_shape;
                        }
                        maskCard.addView(caption(getString(pickerLabel)));
                    }

                    String currMask = rec.mask;
                    ArrayList maskOptions = new ArrayList();
                    String[] shapeKeys = MiscUtils.shapeNames;
                    // The strip lists the first nine entries of MiscUtils.shapeNames.
                    for (int i = 0; i < 9; i++) {
                        maskOptions.add(shapeKeys[i]);
                    }
                    // A custom "c:" mask is appended so the current choice still appears as a tile
                    // and can be shown as selected.
                    if (currMask != null && currMask.startsWith("c:")) {
                        maskOptions.add(currMask);
                    }
                    maskCard.addView(addTileStrip(currentState, "shapes", maskOptions));

                    if (showUnthemedSelector) {
                        maskCard.addView(caption(getString(R.string.icon_studio_scope)));
                        // Index 1 (all icons) is preselected only when the scope is exactly "all";
                        // any other value selects unthemed.
                        maskCard.addView(addSegmentedControl(new String[]{
                                getString(R.string.icon_studio_scope_unthemed),
                                getString(R.string.icon_studio_scope_all)
                        }, "all".equals(rec.scope) ? 1 : 0, new ScopeOptionListener(currentState, 0)));
                        IconPackInfo info = this.packRepository.packInfo(pack);
                        if (info != null && info.glossId != 0) {
                            maskCard.addView(caption(getString(R.string.icon_studio_gloss)));
                            // On is index 0, so index 1 is preselected when gloss is false.
                            maskCard.addView(addSegmentedControl(new String[]{
                                    getString(R.string.icon_studio_on),
                                    getString(R.string.icon_studio_off)
                            }, !rec.gloss ? 1 : 0, new ScopeOptionListener(currentState, 1)));
                        }
                    }
                    break;
                }

                case 1: {
                    String backPack = currentState.pack;
                    HashTableState backStats = (HashTableState) this.packStats.get(backPack);
                    // Shows 0 missing icons until the pack's stats have been loaded into
                    // packStats.
                    int missingCount = backStats == null ? 0 : backStats.missing.size();
                    TextView introText = newText(getString(R.string.icon_studio_backup_intro, missingCount, packLabel(backPack)), R.dimen.ds_text_body, R.color.ds_text_secondary);
                    LinearLayout.LayoutParams introLP = fullWidthParams();
                    introLP.bottomMargin = AppUiUtils.dpToPx(this, 8.0f);
                    this.contentLayout.addView(introText, introLP);

                    // Candidates are "default_app", "jarvis_pack", then every scanned third-party
                    // pack except the one being set up.
                    ArrayList backupCandidates = new ArrayList();
                    backupCandidates.add("default_app");
                    backupCandidates.add("jarvis_pack");
                    List currentThirdParty = this.thirdPartyPacks;
                    if (currentThirdParty != null) {
                        for (Iterator it2 = currentThirdParty.iterator(); it2.hasNext();) {
                            IconPackEntry tpPack = (IconPackEntry) it2.next();
                            if (!tpPack.packageName.equals(backPack)) {
                                backupCandidates.add(tpPack.packageName);
                            }
                        }
                    }

                    LinearLayout backupCard = newCard();
                    boolean needsCounts = false;
                    Iterator it3 = backupCandidates.iterator();
                    while (it3.hasNext()) {
                        String candPkg = (String) it3.next();
                        String subtitle;
                        if ("default_app".equals(candPkg)) {
                            subtitle = getString(R.string.icon_studio_backup_system);
                        } else {
                            // Uses the same "pack|backup" key as countMatches, so a count made
                            // there shows here on the next rebuild.
                            String backupKey = StringUtils.concat(backPack, "|", candPkg);
                            Integer cachedCount = (Integer) this.backupCounts.get(backupKey);
                            if (cachedCount == null) {
                                subtitle = getString(R.string.icon_studio_counting);
                                needsCounts = true;
                            } else {
                                subtitle = getString(R.string.icon_studio_backup_adds, cachedCount);
                            }
                        }
                        LinearLayout backupRow = AppUiUtils.createRow(this, 0, packLabel(candPkg), subtitle, 3);
                        AppUiUtils.setRowMarkChecked(backupRow, candPkg.equals(currentState.recipe.fallback));
                        AppUiUtils.setCrownVisible(backupRow, LauncherUtils.hasCustomIconPack(this, candPkg));
                        backupRow.setOnClickListener(new ChipClickListener(this, currentState, candPkg, 7));
                        backupCard.addView(backupRow);
                    }
                    AppUiUtils.addDividers(backupCard);

                    LinearLayout.LayoutParams backupFootLP = fullWidthParams();
                    backupFootLP.topMargin = AppUiUtils.dpToPx(this, 10.0f);
                    this.contentLayout.addView(newText(getString(R.string.icon_studio_backup_footer), R.dimen.ds_text_caption, R.color.ds_text_tertiary), backupFootLP);

                    // One task for the whole candidate list, queued only when at least one count
                    // is still missing.
                    if (needsCounts) {
                        BackgroundTask2 backupTask = new BackgroundTask2(this, backupCandidates, currentState, 22);
                        this.workExecutor.execute(backupTask);
                    }
                    break;
                }

                case 4: {
                    LinearLayout weightCard = newCard();
                    padCard(weightCard);

                    // Its tag is "weights", so its scroll offset is saved and restored like the
                    // mask strips.
                    ViewGroup weightRow = newTileRow("weights");
                    LinearLayout weightContainer = (LinearLayout) weightRow.getChildAt(0);
                    IconLineWeight[] weights = IconLineWeight.values();
                    ArrayList weightViews = new ArrayList();

                    for (int i = 0; i < weights.length; i++) {
                        IconLineWeight current = weights[i];
                        ShapeableImageView chosenView = addIconChoice(weightContainer, current == currentState.weight, false, weightLabel(current), new BackgroundTask3(currentState, 3, current));
                        weightViews.add(chosenView);
                    }
                    weightCard.addView(weightRow);

                    LinearLayout.LayoutParams weightNoteLP = fullWidthParams();
                    weightNoteLP.topMargin = AppUiUtils.dpToPx(this, 10.0f);
                    weightCard.addView(newText(getString(R.string.icon_studio_weight_note), R.dimen.ds_text_caption, R.color.ds_text_tertiary), weightNoteLP);

                    // Snapshot for the weight previews: the layout generation, the pack, a recipe
                    // copy and a component copy, so later edits on the main thread do not reach
                    // the task.
                    int previewGen = this.layoutGeneration;
                    String weightPack = currentState.pack;
                    IconRecipe weightRec = currentState.recipe.copy();

                    IconLineWeight[] currWeights = IconLineWeight.values();
                    ArrayList targetComps = new ArrayList(this.packComponents);

                    for (int i = 0; i < currWeights.length; i++) {
                        // Keys use the recipe's own mask and each weight in turn, matching the
                        // keys addTileStrip builds for the same pack and recipe.
                        Drawable cachedWeight = (Drawable) this.shapeIconCache.get(cacheKey(weightPack, weightRec, weightRec.mask, currWeights[i]));
                        if (cachedWeight != null) {
                            ((ShapeableImageView) weightViews.get(i)).setImageDrawable(cachedWeight);
                        }
                    }
                    this.renderExecutor.execute(new FolderPressRunnable(this, targetComps, currWeights, weightPack, weightRec, previewGen, weightViews, 3));
                    break;
                }

                default: {
                    LinearLayout spaceCard = newCard();
                    padCard(spaceCard);
                    // Selected chip is the one whose value equals MathUtil.insetType of the recipe
                    // inset; when none matches, the first chip stays selected.
                    int[] insets = StringUtils.enumValues(4);
                    String[] insetLabels = new String[insets.length];
                    int insetIdx = 0;
                    for (int i = 0; i < insets.length; i++) {
                        insetLabels[i] = insetLabel(insets[i]);
                        if (insets[i] == MathUtil.insetType(currentState.recipe.inset)) {
                            insetIdx = i;
                        }
                    }
                    spaceCard.addView(addSegmentedControl(insetLabels, insetIdx, new IconStudioListener(currentState, insets, 0)));

                    boolean isDefaultApp = "default_app".equals(currentState.pack);
                    IconRecipe spaceRec = currentState.recipe;
                    String spaceNote;
                    boolean isPackPlate = spaceRec.mask != null && spaceRec.mask.startsWith("pack:");
                    // "default_app" with a mask MiscUtils does not accept as a shape shows the
                    // no-shape note; a "pack:" mask shows the pack's scale; anything else shows no
                    // note.
                    if (isDefaultApp && !MiscUtils.isValidShape(spaceRec.mask)) {
                        spaceNote = getString(R.string.icon_studio_space_no_shape);
                    } else if (!isPackPlate) {
                        spaceNote = null;
                    } else {
                        IconPackInfo spaceInfo = this.packRepository.packInfo(currentState.pack);
                        if (spaceInfo != null && spaceInfo.iconIds.length > 0 && spaceInfo.scale > 0.0f) {
                            // Locale.US fixes the decimal point and two decimals, so a scale of
                            // 0.8 is written as 0.80.
                            spaceNote = getString(R.string.icon_studio_space_pack_scale, String.format(Locale.US, "%.2f", new Object[]{spaceInfo.scale}));
                        } else {
                            spaceNote = null;
                        }
                    }
                    if (spaceNote != null) {
                        LinearLayout.LayoutParams noteLP = fullWidthParams();
                        noteLP.topMargin = AppUiUtils.dpToPx(this, 10.0f);
                        spaceCard.addView(newText(spaceNote, R.dimen.ds_text_caption, R.color.ds_text_tertiary), noteLP);
                    }
                    break;
                }
            }

            // Step 0 shows Cancel because going back from it leaves the wizard; later steps show
            // Back.
            this.secondaryButton.setText(currentState.step == 0 ? R.string.icon_studio_cancel : R.string.icon_studio_back);

            String currStepPack = currentState.pack;
            IconRecipe currStepRec = currentState.recipe;
            // The last step shows Unlock under the same premium condition advance checks,
            // otherwise Save when editing or Apply for a new setup; earlier steps show Next.
            boolean isLastStep = currentState.step == currentState.steps.size() - 1;

            boolean primeState = false;
            if (isLastStep) {
                if (LauncherUtils.isCustomIconStyle(this, currStepRec.mask)
                        || (AppLockerUtils.isExternalPack(currStepPack) && LauncherUtils.hasCustomIconPack(this, currStepRec.fallback))) {
                    primeState = true;
                }
            }

            int buttonText;
            if (!isLastStep) {
                buttonText = R.string.icon_studio_next;
            } else {
                buttonText = primeState ? R.string.icon_studio_unlock : (currentState.editing ? R.string.icon_studio_save : R.string.icon_studio_apply);
            }

            this.primaryButton.setText(buttonText);
            this.primaryButton.setBackgroundResource(primeState ? R.drawable.ds_button_prime : R.drawable.ds_button_primary);
            this.primaryButton.setTextColor(getColor(R.color.ds_cta_on));
            // Keeps the button dimmed across rebuilds for as long as the save is pending.
            this.primaryButton.setAlpha(this.purchasing ? 0.5F : 1.0F);
        }

        // Runs after every view is added so the new rows and the bottom bar get the app typeface.
        ScreenLockHelper.applyAppTypeface(this.contentLayout);
        ScreenLockHelper.applyAppTypeface(this.bottomBar);
        // Runs after the cards are built, since the preview key includes stats and counts that
        // rendering the cards may have requested.
        updatePreview();

        StudioState state = this.currentState;
        ScrollView scrollView = this.contentScroll;

        // The target scroll and state go to a task started from a pre-draw listener on the scroll
        // view, so it runs after the new content has been measured and laid out.
        IconFallbackTask task = new IconFallbackTask(this, scrollY, state, 2);
        scrollView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(scrollView, task));
    }
}
