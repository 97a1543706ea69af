/*
 * Runs one deferred job, picked by `taskId`, against a `target` object and a `payload` argument.
 * Cases 0 to 28 each cast both fields to the types that case expects, and any other id runs the
 * default branch, which rebuilds the all-apps list. Several cases pass their result on to other
 * work rather than finishing it here: case 4 queues a case-5 task on the studio's render executor,
 * cases 5 and 8 post a `BackgroundTask2` to the main thread, and the default branch posts a
 * `TaskRunnable5` to the apps layout. The instance keeps no mutable state of its own; all state it
 * reads or changes lives in the target. Callers must pair each id with a target and payload of the
 * matching types, or the casts throw `ClassCastException`.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.hud.HudMonthGridView;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;

import com.bumptech.glide.Glide;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.ImageDownload;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Runs one of several deferred tasks, chosen by {@code taskId}, against a target and a payload.
 */
public final class BackgroundTask3 implements Runnable {
    /**
     * Selects the branch in `run`: 0 to 28 pick a matching case, and every other value, negatives
     * included, falls through to the default app-list rebuild.
     */
    public final int taskId;
    /**
     * The object the chosen case acts on; its runtime type must be the one that case casts to.
     * Case 13 and the default branch never read it.
     */
    public final Object target;
    /**
     * The argument for the chosen case, such as a view, a list, a context, a latch or a response
     * string; its expected type also depends on `taskId`.
     */
    public final Object payload;

    /**
     * The parameters come in the order target, id, payload, which differs from the field order.
     * All three fields are final, so an instance always performs the same job, however many times
     * it is run.
     */
    public BackgroundTask3(Object target, int taskId, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Dispatches on `taskId`. Nothing follows the switch, so a `return` inside a case and a
     * `break` at its end both finish the call.
     */
    @Override
    public final void run() {
        switch(taskId) {
            case 0:
                {
                    // Case 0 focuses a text field in the home-screen settings screen and may ask
                    // for the soft keyboard.
                    EditText inputEditTextVar;
                    HomeScreenSettingsActivity homeScreenSettingsActivityVar = (HomeScreenSettingsActivity) this.target;
                    android.content.Context contextVar = homeScreenSettingsActivityVar;
                    inputEditTextVar = (EditText) this.payload;
                    // Focus is requested before the keyboard call because `showSoftInput` acts on
                    // the view that has focus.
                    inputEditTextVar.requestFocus();
                    // The soft keyboard is requested only when `AppHelpers.isKeyboardEnabled`
                    // returns false for this context.
                    if (!AppHelpers.isKeyboardEnabled(contextVar)) {
                        android.view.inputmethod.InputMethodManager keyboardManagerVar = (android.view.inputmethod.InputMethodManager) contextVar.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                        // `getSystemService` may return null, so the keyboard request is skipped
                        // rather than risking a NullPointerException.
                        if (keyboardManagerVar != null) {
                            // `SHOW_IMPLICIT` is only a hint, and the input method may decline to
                            // show.
                            keyboardManagerVar.showSoftInput(inputEditTextVar, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                    return;
                }
            case 1:
                {
                    // Case 1 switches the HUD month grid to the month in the payload.
                    YearMonth targetMonthVar = (YearMonth) this.payload;
                    HudMonthGridView monthGridVar = (HudMonthGridView) this.target;
                    // The month is stored before `invalidate` so the redraw that follows paints
                    // the new month.
                    monthGridVar.shownMonth = targetMonthVar;
                    monthGridVar.invalidate();
                    // The listener is optional. When it is set, it receives the stored month after
                    // the view has been invalidated.
                    Consumer monthListenerVar = monthGridVar.onMonthChanged;
                    if (monthListenerVar != null) {
                        monthListenerVar.accept(monthGridVar.shownMonth);
                    }
                    // Animates the grid's alpha to 1 over 150 ms; if the alpha is already 1
                    // nothing visibly changes.
                    monthGridVar.animate().alpha(1f).setDuration(150).start();
                    return;
                }
            case 2:
                {
                    // Case 2 fills the icon-pack screen with one row per resolved third-party pack
                    // from the payload list.
                    ResolveInfo appResVar;
                    IconPackActivity2 iconPackActivity2Var = (IconPackActivity2) this.target;
                    // A finishing activity is left alone, so no views are inflated into a screen
                    // that is going away.
                    if (iconPackActivity2Var.isFinishing()) {
                        return;
                    }
                    // The container and the radio map are both emptied first, so running this
                    // again replaces the rows instead of appending duplicates.
                    iconPackActivity2Var.thirdPartyContainer.removeAllViews();
                    iconPackActivity2Var.packRadios.clear();
                    android.content.pm.PackageManager packageManagerVar = iconPackActivity2Var.activity.getPackageManager();
                    // The typeface and inflater are fetched once and reused for every row.
                    android.graphics.Typeface customTypefaceVar = ThemeUtils.loadTypeface(iconPackActivity2Var.activity);
                    android.view.LayoutInflater layoutInflaterVar = android.view.LayoutInflater.from(iconPackActivity2Var.activity);
                    // The payload must be a list of `ResolveInfo`. An empty list adds no rows, but
                    // the radio update and the progress hiding below still run.
                    for (int rowIndex = 0; rowIndex < ((java.util.List) this.payload).size(); rowIndex++) {
                        appResVar = (ResolveInfo) ((java.util.List) this.payload).get(rowIndex);
                        ActivityInfo activityInfoVar = appResVar.activityInfo;
                        // Entries without an `activityInfo` add no row, because the package name
                        // needed for the click action and the radio map comes from it.
                        if (activityInfoVar != null) {
                            String packageNameStr = activityInfoVar.packageName;
                            CharSequence packLabelSeq = appResVar.loadLabel(packageManagerVar);
                            // When no label loads, the package name is used as the title.
                            String packLabelStr = (packLabelSeq != null) ? packLabelSeq.toString() : packageNameStr;
                            android.view.View rowViewVar = layoutInflaterVar.inflate(R.layout.item_icon_pack_row, iconPackActivity2Var.thirdPartyContainer, false);
                            android.widget.ImageView iconPackImageViewVar = rowViewVar.findViewById(R.id.pack_icon);
                            android.widget.TextView titleTextViewVar = rowViewVar.findViewById(R.id.pack_title);
                            android.widget.TextView subTextViewVar = rowViewVar.findViewById(R.id.pack_sub);
                            android.widget.ImageView radioButtonVar = rowViewVar.findViewById(R.id.pack_radio);
                            iconPackImageViewVar.setImageDrawable(appResVar.loadIcon(packageManagerVar));
                            titleTextViewVar.setText(packLabelStr);
                            titleTextViewVar.setTypeface(customTypefaceVar);
                            subTextViewVar.setText(iconPackActivity2Var.getString(R.string.tap_to_preview_label));
                            subTextViewVar.setTypeface(customTypefaceVar);
                            radioButtonVar.setImageDrawable(iconPackActivity2Var.createUnselectedRadioDrawable());
                            // The radio map is keyed by package name, so a later entry for the
                            // same package replaces the earlier radio.
                            iconPackActivity2Var.packRadios.put(packageNameStr, radioButtonVar);
                            // The click handler captures this row's label and package, so each row
                            // opens the confirm dialog for its own pack.
                            rowViewVar.setOnClickListener((v) -> iconPackActivity2Var.showConfirmDialog(packLabelStr, packageNameStr));
                            iconPackActivity2Var.thirdPartyContainer.addView(rowViewVar);
                            // A divider follows each row except the one at the list's last index.
                            // Example: three entries give rows 0, 1 and 2 with dividers after rows
                            // 0 and 1.
                            if (rowIndex < ((java.util.List) this.payload).size() - 1) {
                                android.view.View dividerViewVar = new android.view.View(iconPackActivity2Var.activity);
                                // The divider is 1 px tall and spans the container's width.
                                android.widget.LinearLayout.LayoutParams dividerParamsVar = new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                // Margins of 16 dp on the left and right inset the divider from
                                // the container's edges.
                                int dpValue = ThemeUtils.dpToPx(iconPackActivity2Var.activity, 16);
                                dividerParamsVar.setMargins(dpValue, 0, dpValue, 0);
                                dividerViewVar.setLayoutParams(dividerParamsVar);
                                dividerViewVar.setBackgroundColor(android.graphics.Color.parseColor("#14FFFFFF"));
                                iconPackActivity2Var.thirdPartyContainer.addView(dividerViewVar);
                            }
                        }
                    }
                    // The radio states are refreshed only after every row has registered its radio
                    // in `packRadios`.
                    iconPackActivity2Var.updateRadioStates();
                    // The progress layout may be null, so it is hidden only when present.
                    if (iconPackActivity2Var.progressLayout != null) {
                        iconPackActivity2Var.progressLayout.setVisibility(android.view.View.GONE);
                    }
                }
                break;
            // Case 3 stores the payload line weight on the studio state. No redraw is triggered
            // here.
            case 3:
                ((StudioState) this.target).weight = (IconLineWeight) this.payload;
                break;
            case 4:
                {
                    // Case 4 stores the list of third-party packs and recomputes the installed
                    // packs.
                    IconStudioActivity iconStudioActivityVar = (IconStudioActivity) this.target;
                    List packsVar = (List) this.payload;
                    iconStudioActivityVar.thirdPartyPacks = packsVar;
                    // Clearing before `addAll` drops packs that are no longer installed instead of
                    // merging old and new lists.
                    iconStudioActivityVar.knownPacks.clear();
                    iconStudioActivityVar.knownPacks.addAll(iconStudioActivityVar.findInstalledPacks());
                    // The screen is refreshed only when no studio state is active, so an open
                    // editing session is not redrawn here.
                    if (iconStudioActivityVar.currentState == null) {
                        iconStudioActivityVar.refreshScreen();
                    }
                    // A pack waiting to be opened is opened only when no state is active. The
                    // field is cleared before the task is queued, so the pack is opened once.
                    String pendingVar = iconStudioActivityVar.pendingPack;
                    if (pendingVar != null && iconStudioActivityVar.currentState == null) {
                        iconStudioActivityVar.pendingPack = null;
                        // The pack is handed to case 5 on the render executor, which keeps the
                        // repository lookup off the calling thread.
                        BackgroundTask3 packTask = new BackgroundTask3(iconStudioActivityVar, 5, pendingVar);
                        iconStudioActivityVar.renderExecutor.execute(packTask);
                    }
                }
                break;
            case 5:
                {
                    // Case 5 loads one pack by name and then hands the result to the main thread.
                    IconStudioActivity iconStudioActivityVar = (IconStudioActivity) this.target;
                    String packNameVar = (String) this.payload;
                    // The info is read from the repository before `loadPackInfo` runs, and that
                    // value is what is passed on.
                    final IconPackInfo packInfoVar = iconStudioActivityVar.packRepository.getPackInfo(packNameVar);
                    iconStudioActivityVar.loadPackInfo(packNameVar);
                    // `BackgroundTask2` job 23 receives the activity, the pack name and the info
                    // on the main handler, where the UI can be updated.
                    iconStudioActivityVar.mainHandler.post(new BackgroundTask2((Object) iconStudioActivityVar, (Object) packNameVar, (Object) packInfoVar, 23));
                }
                break;
            // Case 6 sets the recipe's mask to the payload string.
            case 6:
                ((StudioState) this.target).recipe.mask = (String) this.payload;
                break;
            case 7:
                {
                    // Case 7 refreshes the studio screen once background work for a given state is
                    // done.
                    IconStudioActivity iconStudioActivityVar = (IconStudioActivity) this.target;
                    // The current state is read when this runs, not when it was queued, so the
                    // comparison below sees any change made in between.
                    StudioState studioStateVar = iconStudioActivityVar.currentState;
                    StudioState stateVar = (StudioState) this.payload;
                    // This refreshes only if the state it was queued for is still current and its
                    // current step is BACKUP. Stale results are ignored.
                    if (studioStateVar == stateVar && (LayoutProperty) stateVar.steps.get(stateVar.step) == LayoutProperty.BACKUP) {
                        iconStudioActivityVar.refreshScreen();
                    }
                }
                break;
            case 8:
                {
                    // Case 8 collects up to five pairs of app icons, each pairing an installed
                    // icon with its themed version, for the icon chooser dialog.
                    IconChooserDialog iconChooserDialogVar = (IconChooserDialog) this.target;
                    android.content.pm.PackageManager packageManagerVar = (android.content.pm.PackageManager) this.payload;
                    // The query uses the MAIN action with the LAUNCHER category, so it matches
                    // only activities that appear in a launcher.
                    android.content.Intent mainIntentVar = new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER);
                    java.util.List<android.content.pm.ResolveInfo> rawAppsVar = packageManagerVar.queryIntentActivities(mainIntentVar, 0);
                    android.content.Context appContextVar = iconChooserDialogVar.activity;
                    // This app's own package is left out of the samples.
                    String currentPackageStr = appContextVar.getPackageName();
                    java.util.ArrayList<android.graphics.drawable.Drawable> discoveredAppIcons = new java.util.ArrayList<>();
                    java.util.ArrayList<android.graphics.drawable.Drawable> discoveredThemeIcons = new java.util.ArrayList<>();
                    // The set allows one sample per package even when a package has several
                    // launcher activities.
                    java.util.HashSet<String> uniquePackages = new java.util.HashSet<>();
                    if (rawAppsVar != null) {
                        for (ResolveInfo rawAppVar : rawAppsVar) {
                            // The loop stops early once five pairs are collected, without loading
                            // icons for the remaining apps.
                            if (discoveredAppIcons.size() >= 5 && discoveredThemeIcons.size() >= 5) {
                                break;
                            }
                            if (rawAppVar != null && rawAppVar.activityInfo != null) {
                                String targetPackageStr = rawAppVar.activityInfo.packageName;
                                // `uniquePackages.add` returns false for a repeated package. A
                                // package is added before its icons load, so one that fails to
                                // load is not tried again.
                                if (targetPackageStr != null && !targetPackageStr.equals(currentPackageStr) && uniquePackages.add(targetPackageStr)) {
                                    android.graphics.drawable.Drawable installedIconVar = null;
                                    // Each loader's failure is swallowed and leaves that icon
                                    // null.
                                    try {
                                        installedIconVar = packageManagerVar.getApplicationIcon(targetPackageStr);
                                    } catch (Exception ignored) {
                                    }
                                    android.graphics.drawable.Drawable iconPackIconVar = null;
                                    try {
                                        iconPackIconVar = ThemeUtils.loadAppIcon(appContextVar, targetPackageStr);
                                    } catch (Exception ignored) {
                                    }
                                    // A pair is kept only when both icons loaded, so the two lists
                                    // stay the same length and their indexes match. Example: B ok,
                                    // C without a themed icon, D ok gives two pairs, B and D.
                                    if (installedIconVar != null && iconPackIconVar != null) {
                                        if (discoveredAppIcons.size() < 5 && discoveredThemeIcons.size() < 5) {
                                            discoveredAppIcons.add(installedIconVar);
                                            discoveredThemeIcons.add(iconPackIconVar);
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                    // A new Handler on the main looper delivers the lists to `BackgroundTask2` job
                    // 24. It is posted even when the query returned null, in which case both lists
                    // are empty.
                    android.os.Handler mainHandlerVar = new android.os.Handler(android.os.Looper.getMainLooper());
                    mainHandlerVar.post(new BackgroundTask2((Object) iconChooserDialogVar, (Object) discoveredAppIcons, (Object) discoveredThemeIcons, 24));
                }
                break;
            case 9:
                {
                    // Case 9 dims the icon-sync slot frames that have no item.
                    int slotIndex;
                    IconSyncStage iconSyncStageVar = (IconSyncStage) this.target;
                    // Slots from the payload list's size through index 7 get alpha 0.35. Example:
                    // five items dim slots 5, 6 and 7, and eight or more dim none. Slots below the
                    // size are not reset, and `slotFrames` must hold at least eight frames.
                    for (slotIndex = ((java.util.List) this.payload).size(); slotIndex < 8; slotIndex++) {
                        iconSyncStageVar.slotFrames[slotIndex].setAlpha(0.35f);
                    }
                }
                break;
            // Case 10 blocks its thread until the download ends, so it must run on a worker
            // thread. Whoever waits on the source's task is released on either outcome.
            case 10:
                // Downloads the image on this thread and completes the task with it or with the
                // failure.
                try {
                    ((TaskCompletionSource) this.payload).setResult(((ImageDownload) this.target).blockingDownload());
                } catch (Exception e) {
                    ((TaskCompletionSource) this.payload).setException(e);
                }
                break;
            case 11:
                {
                    // Case 11 lifts the empty-state hint so it sits above the action button in the
                    // payload.
                    JarvisHomeFragment jarvisHomeFragmentVar = (JarvisHomeFragment) this.target;
                    // A detached fragment or a missing hint is skipped, since `getResources` on a
                    // detached fragment throws.
                    if (jarvisHomeFragmentVar.emptyStateHint != null && jarvisHomeFragmentVar.isAdded()) {
                        ViewGroup.MarginLayoutParams lpVar = (ViewGroup.MarginLayoutParams) jarvisHomeFragmentVar.emptyStateHint.getLayoutParams();
                        float densityFactor = jarvisHomeFragmentVar.getResources().getDisplayMetrics().density;
                        // The extra gap is 48 dp converted to pixels. Example: density 2.0 gives
                        // 96 px.
                        int extraMarginPx = (int) (48 * densityFactor);
                        View actionButtonVar = (View) this.payload;
                        // Margin = button bottom padding + button height + button bottom margin +
                        // gap. Example: 8 + 112 + 16 + 96 = 232 px. The button's layout params
                        // must be margin params, and its height is 0 before it has been laid out.
                        lpVar.bottomMargin = actionButtonVar.getPaddingBottom() + actionButtonVar.getHeight() + ((ViewGroup.MarginLayoutParams) actionButtonVar.getLayoutParams()).bottomMargin + extraMarginPx;
                        jarvisHomeFragmentVar.emptyStateHint.setLayoutParams(lpVar);
                    }
                }
                break;
            case 12:
                {
                    // Case 12 pins an app shortcut through the system and then places it as a 1×1
                    // tile on this home page.
                    JarvisHomeFragment jarvisHomeFragmentVar = (JarvisHomeFragment) this.target;
                    if (jarvisHomeFragmentVar.isAdded() && jarvisHomeFragmentVar.homeGrid != null) {
                        ShortcutInfo shortcutInfoVar = (ShortcutInfo) this.payload;
                        // A null shortcut does nothing, and no toast is shown.
                        if (shortcutInfoVar != null) {
                            Context contextVar = jarvisHomeFragmentVar.requireContext();
                            String appPackageVar = shortcutInfoVar.getPackage();
                            String shortcutIdVar = shortcutInfoVar.getId();
                            // Without both a package and an id nothing can be pinned or matched,
                            // so the "no shortcuts" toast is shown instead.
                            if (appPackageVar != null && shortcutIdVar != null) {
                                try {
                                    LauncherApps launcherAppsVar = (LauncherApps) contextVar.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                                    // `hasShortcutHostPermission` is true only for the launcher
                                    // that holds the shortcut-host role. Without it, reading or
                                    // pinning shortcuts would fail, so the user is told instead.
                                    if (launcherAppsVar != null && launcherAppsVar.hasShortcutHostPermission()) {
                                        // Reads the ids already pinned for this package and user,
                                        // so the call below can keep them.
                                        List<ShortcutInfo> pinnedShortcutsVar = launcherAppsVar.getShortcuts(
                                                new LauncherApps.ShortcutQuery().setPackage(shortcutInfoVar.getPackage()).setQueryFlags(LauncherApps.ShortcutQuery.FLAG_GET_PINNED),
                                                shortcutInfoVar.getUserHandle());
                                        ArrayList<String> idsVar = new ArrayList<>();
                                        if (pinnedShortcutsVar != null) {
                                            for (ShortcutInfo item : pinnedShortcutsVar) {
                                                idsVar.add(item.getId());
                                            }
                                        }
                                        // `pinShortcuts` replaces the pinned set for the package
                                        // and unpins any id left out. Merging the existing ids
                                        // with the new one, without a duplicate, keeps earlier
                                        // pins.
                                        if (!idsVar.contains(shortcutInfoVar.getId())) {
                                            idsVar.add(shortcutInfoVar.getId());
                                        }
                                        launcherAppsVar.pinShortcuts(shortcutInfoVar.getPackage(), idsVar, shortcutInfoVar.getUserHandle());
                                    } else {
                                        Toast.makeText(contextVar, R.string.no_app_shortcuts_available, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (Exception pinException) {
                                    Log.w("JarvisHomeFragment", "Unable to pin app shortcut", pinException);
                                    Toast.makeText(contextVar, R.string.no_app_shortcuts_available, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The system pin has already been made. This loop only decides
                                // whether a tile is added, and every path through it ends in a
                                // `return`.
                                Iterator<HomeGridItem> iterator = jarvisHomeFragmentVar.homeItems.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        // The iterator is exhausted, so no duplicate exists.
                                        // `findFreeSpot(1, 1)` returns a column and row pair, or
                                        // null when the page has no empty cell.
                                        int[] nextOpenVar = jarvisHomeFragmentVar.homeGrid.findFreeSpot(1, 1);
                                        if (nextOpenVar == null) {
                                            Toast.makeText(contextVar, R.string.home_page_full_shortcut, Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            CharSequence shortLabelSeq = shortcutInfoVar.getShortLabel();
                                            // An empty short label falls back to the long label,
                                            // and a null result then falls back to the package
                                            // name.
                                            if (shortLabelSeq == null || shortLabelSeq.length() == 0) {
                                                shortLabelSeq = shortcutInfoVar.getLongLabel();
                                            }
                                            HomeGridItem shortcutItem;
                                            shortcutItem = HomeGridItem.newAppShortcut(
                                                    appPackageVar,
                                                    shortLabelSeq != null ? shortLabelSeq.toString() : appPackageVar,
                                                    shortcutIdVar,
                                                    shortcutInfoVar.getUserHandle().toString(),
                                                    nextOpenVar[0],
                                                    nextOpenVar[1]);
                                            // The item goes into `homeItems` before `savePage`, so
                                            // the saved page includes it. The empty-state view is
                                            // updated after the tile exists.
                                            jarvisHomeFragmentVar.homeItems.add(shortcutItem);
                                            jarvisHomeFragmentVar.addShortcutTile(shortcutItem);
                                            jarvisHomeFragmentVar.layoutStore.savePage(jarvisHomeFragmentVar.pageId, jarvisHomeFragmentVar.homeItems);
                                            jarvisHomeFragmentVar.updateEmptyState();
                                            Toast.makeText(contextVar, R.string.shortcut_pinned_to_home, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    HomeGridItem existingVar = iterator.next();
                                    // A duplicate is a shortcut item with the same package and
                                    // shortcut id; tiles of other types never match.
                                    if (existingVar.getType() == ItemType.SHORTCUT
                                            && appPackageVar.equals(existingVar.getPayloadId())
                                            && shortcutIdVar.equals(existingVar.getShortcutId())) {
                                        Toast.makeText(contextVar, R.string.shortcut_already_on_home, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            } else {
                                Toast.makeText(contextVar, R.string.no_app_shortcuts_available, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case 13:
                {
                    // Case 13 resizes the status-widget view tree in the payload for the current
                    // screen size. The target is not read.
                    ViewUtils.scaleViewAtMidSize((View) this.payload, 0.62f, 0.68f, 0.76f);
                    Context deckContextVar = ((View) this.payload).getContext();
                    // The large-screen rebalance runs once per view: the tag is set before
                    // scaling, so a later run on the same view does not scale it again and
                    // compound the factors.
                    if (deckContextVar != null && ViewUtils.isLargeScreen(deckContextVar) && !ViewUtils.isMidScreen(deckContextVar) && !Boolean.TRUE.equals(((View) this.payload).getTag(R.id.jarvis_deck_rebalanced))) {
                        ((View) this.payload).setTag(R.id.jarvis_deck_rebalanced, Boolean.TRUE);
                        int contentWidth = ViewUtils.getContentWidth(deckContextVar);
                        // A content width of 0 or less skips the rebalance, though the tag is
                        // already set.
                        if (contentWidth > 0) {
                            float scale = ViewUtils.getScaleFactor(deckContextVar);
                            ViewUtils.scaleViewTree((View) this.payload, scale, scale);
                            // Scales the day labels, humidity and precipitation from a 14 sp base,
                            // and the device-status texts from a 12 sp base, both relative to the
                            // content width.
                            StatusWidgetFragment.scaleTextSizes((View) this.payload, contentWidth, 14f,
                                    R.id.day_sun, R.id.day_mon, R.id.day_tue, R.id.day_wed,
                                    R.id.day_thu, R.id.day_fri, R.id.day_sat,
                                    R.id.text_humidity, R.id.text_precip);
                            StatusWidgetFragment.scaleTextSizes((View) this.payload, contentWidth, 12f,
                                    R.id.text_memory, R.id.text_storage, R.id.text_device_temp,
                                    R.id.text_wifi, R.id.text_bluetooth, R.id.text_data,
                                    R.id.text_location);
                            int[] dayLabelIds = new int[] { R.id.day_sun, R.id.day_mon, R.id.day_tue, R.id.day_wed, R.id.day_thu, R.id.day_fri, R.id.day_sat };
                            // Day labels get a height of 20/411 of the content width, rounded.
                            // Example: 822 px gives 40 px.
                            int dayLabelHeight = Math.round((float) contentWidth * 20f / (float) 411);
                            for (int dayIndex = 0; dayIndex < dayLabelIds.length; dayIndex++) {
                                View dlCellVar = ((View) this.payload).findViewById(dayLabelIds[dayIndex]);
                                if (dlCellVar != null && dlCellVar.getLayoutParams() != null) {
                                    dlCellVar.getLayoutParams().height = dayLabelHeight;
                                    // Changes to the params object take effect when it is passed
                                    // back through `setLayoutParams`, which requests a new layout.
                                    dlCellVar.setLayoutParams(dlCellVar.getLayoutParams());
                                }
                            }
                            View dayContainer = ((View) this.payload).findViewById(R.id.day_container);
                            if (dayContainer != null) {
                                // Padding is 8/411 of the content width, rounded. Example: 822 px
                                // gives 16 px on each side.
                                int dayPadding = Math.round((float) contentWidth * 8f / (float) 411);
                                dayContainer.setPadding(dayPadding, dayPadding, dayPadding, dayPadding);
                            }
                        }
                    }
                    // The mid-screen branch is checked separately and can run whether or not the
                    // large-screen block did.
                    if (ViewUtils.isMidScreen(((View) this.payload).getContext())) {
                        View bottomContainerVar = ((View) this.payload).findViewById(R.id.bottom_container);
                        if (bottomContainerVar != null) {
                            // The bottom container is hidden on mid-size screens.
                            bottomContainerVar.setVisibility(View.GONE);
                        }
                        View dayContainer1 = ((View) this.payload).findViewById(new int[]{R.id.day_container}[0]);
                        if (dayContainer1 != null) {
                            // Stretches the day row 1.5 times horizontally while leaving the
                            // vertical scale at 1.0.
                            ViewUtils.scaleViewTree(dayContainer1, 1.5f, 1.0f);
                        }
                        int[] dayIds = new int[]{R.id.day_sun, R.id.day_mon, R.id.day_tue, R.id.day_wed, R.id.day_thu, R.id.day_fri, R.id.day_sat};
                        // The sizes in this block are fixed values and do not depend on the
                        // content width.
                        StatusWidgetFragment.setTextSizes((View) this.payload, 40f, dayIds);
                        int timeId = R.id.text_time;
                        StatusWidgetFragment.setTextSizes((View) this.payload, 50f, timeId);
                        int pmId = R.id.text_pm;
                        StatusWidgetFragment.setTextSizes((View) this.payload, 20f, pmId);
                        int tempId = R.id.text_temp;
                        StatusWidgetFragment.setTextSizes((View) this.payload, 46f, tempId);
                        int celciusId = R.id.text_celcius;
                        StatusWidgetFragment.setTextSizes((View) this.payload, 26f, celciusId);
                        int cityId = R.id.text_city;
                        StatusWidgetFragment.setTextSizes((View) this.payload, 40f, cityId);
                        int stopWatchId = R.id.stopWatchText;
                        StatusWidgetFragment.setTextSizes((View) this.payload, 44f, stopWatchId);
                        int percentId = R.id.battery_percent_text;
                        StatusWidgetFragment.setTextSizes((View) this.payload, 26f, percentId);
                        int ringerId = R.id.ringer_text;
                        StatusWidgetFragment.setTextSizes((View) this.payload, 34f, ringerId);
                        int textHumidityId = R.id.text_humidity;
                        int textPrecipId = R.id.text_precip;
                        int weatherDescId = R.id.text_weather_desc;
                        StatusWidgetFragment.setTextSizes((View) this.payload, 34f, textHumidityId, textPrecipId, weatherDescId);
                        int visualizerId = R.id.visualizerView;
                        int timeCircleId = R.id.time_circle_in;
                        int[] clockSecondIds = {visualizerId, timeCircleId};
                        for (int secondIndex = 0; secondIndex < clockSecondIds.length; secondIndex++) {
                            View secondVar = ((View) this.payload).findViewById(clockSecondIds[secondIndex]);
                            if (secondVar != null && secondVar.getLayoutParams() != null) {
                                // Layout params sizes are in pixels, so the visualizer and the
                                // inner time circle become 330 by 330 px whatever the density.
                                secondVar.getLayoutParams().width = 330;
                                secondVar.getLayoutParams().height = 330;
                                secondVar.setLayoutParams(secondVar.getLayoutParams());
                            }
                        }
                    }
                }
                break;
            // Case 14 sets the city text to the status text derived from the payload context. The
            // holder's widget must be a `StatusWidgetFragment`.
            case 14:
                ((StatusWidgetFragment) ((WeatherWidgetHolder) this.target).widget).cityText.setText(ThemeUtils.getStatusText((Context) this.payload));
                break;
            case 15:
                // Case 15 treats the payload as a weather response string and updates the same
                // widget as case 14.
                applyWeatherResponse();
                break;
            case 16:
                {
                    // Case 16 runs a refresh that was scheduled for the notification listener.
                    JarvisNotificationListenerService jarvisNotificationListenerServiceVar = (JarvisNotificationListenerService) this.target;
                    // The flag is cleared first, so events that arrive from now on can schedule
                    // another refresh.
                    jarvisNotificationListenerServiceVar.refreshScheduled = false;
                    // The event time uses uptime, which does not advance during deep sleep.
                    jarvisNotificationListenerServiceVar.lastEventTime = SystemClock.uptimeMillis();
                    jarvisNotificationListenerServiceVar.refreshNotifications((String) this.payload);
                }
                break;
            case 17:
                {
                    // Case 17 runs the payload runnable through a throttle gate, at most once for
                    // all requests made since the previous run.
                    ThrottleGate throttleGateVar = (ThrottleGate) this.target;
                    Object lockVar;
                    lockVar = throttleGateVar.lock;
                    // Every gate field is read and written under the gate's lock. The payload also
                    // runs while the lock is held, so other threads that use the gate wait until
                    // it returns.
                    synchronized (lockVar) {
                        throttleGateVar.pending = false;
                        // Requests are counters. Example: requested 5 and completed 3 runs the
                        // payload once and sets completed to 5, and a second run with no new
                        // request does nothing.
                        if (throttleGateVar.requested != throttleGateVar.completed) {
                            ((Runnable) this.payload).run();
                            // The gate stores the time of this run as elapsed realtime, a clock
                            // that keeps counting through sleep.
                            throttleGateVar.lastRunTime = SystemClock.elapsedRealtime();
                            throttleGateVar.completed = throttleGateVar.requested;
                        }
                    }
                }
                break;
            case 18:
                {
                    // Case 18 reports the job in the payload as finished and does not ask for it
                    // to be rescheduled.
                    JobInfoSchedulerService jobInfoSchedulerServiceVar = (JobInfoSchedulerService) this.target;
                    jobInfoSchedulerServiceVar.jobFinished((JobParameters) this.payload, false);
                }
                break;
            case 19:
                {
                    // Case 19 replaces the wallpaper engine's surface with one built on the
                    // payload texture and reloads the player onto it.
                    VideoWallpaperEngine wallpaperEngineVar = (VideoWallpaperEngine) this.target;
                    Surface oldSurfaceVar = wallpaperEngineVar.surface;
                    // The old surface is released before it is replaced, and any failure while
                    // releasing is ignored so the replacement still happens.
                    if (oldSurfaceVar != null) {
                        try {
                            oldSurfaceVar.release();
                        } catch (Exception ignored) {
                        }
                    }
                    wallpaperEngineVar.surface = new Surface((SurfaceTexture) this.payload);
                    // The player is reloaded after the field is set, so it picks up the new
                    // surface.
                    wallpaperEngineVar.reloadVideoPlayer();
                }
                break;
            case 20:
                {
                    // Case 20 does the same surface swap for the live-wallpaper preview and then
                    // prepares its player.
                    LiveWallpaperPreview previewVar = (LiveWallpaperPreview) this.target;
                    Surface oldSurfaceVar = previewVar.previewSurface;
                    if (oldSurfaceVar != null) {
                        try {
                            oldSurfaceVar.release();
                        } catch (Exception ignored) {
                        }
                    }
                    previewVar.previewSurface = new Surface((SurfaceTexture) this.payload);
                    previewVar.preparePlayer();
                }
                break;
            case 21:
                {
                    LiveWallpaperPreview liveWallpaperPreviewVar = (LiveWallpaperPreview) this.target;
                    // The filter bar is applied to the payload bitmap only while the preview
                    // activity is neither finishing nor destroyed.
                    if (!liveWallpaperPreviewVar.isFinishing() && !liveWallpaperPreviewVar.isDestroyed()) {
                        liveWallpaperPreviewVar.applyFilterBar((Bitmap) this.payload);
                    }
                }
                break;
            case 22:
                {
                    // Case 22 sends one POST describing this install and marks it tracked after a
                    // 200 reply. Android forbids network calls on the main thread, so this has to
                    // run on a worker thread.
                    MainActivity mainActivityVar = (MainActivity) this.target;
                    SharedPreferences prefsVar = (SharedPreferences) this.payload;
                    java.net.HttpURLConnection connVar = null;
                    try {
                        // The endpoint comes from a system property and falls back to a built-in
                        // address when the property is unset.
                        java.net.URL urlVar = new java.net.URL(System.getProperty("brightwell.url", "https://brightwell.example/api/webhooks/paid-install"));
                        connVar = (java.net.HttpURLConnection) urlVar.openConnection();
                        connVar.setRequestMethod("POST");
                        connVar.setRequestProperty("Content-Type", "application/json");
                        connVar.setDoOutput(true);
                        String pkgVar = mainActivityVar.getPackageName();
                        // The version name replaces the "1.0" default when the package lookup
                        // succeeds.
                        String verVar = "1.0";

                        try {
                            android.content.pm.PackageInfo pinfoVar = mainActivityVar.getPackageManager().getPackageInfo(pkgVar, 0);
                            verVar = pinfoVar.versionName;
                        } catch (Exception ignored) {}

                        // The country is the default locale's region code and may be an empty
                        // string.
                        String countryVar = java.util.Locale.getDefault().getCountry();
                        String installerVar = "Unknown";

                        try {
                            // On API 30 and later the installer comes from `InstallSourceInfo`;
                            // older releases use `getInstallerPackageName`.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                android.content.pm.InstallSourceInfo sourceInfoVar = mainActivityVar.getPackageManager().getInstallSourceInfo(pkgVar);
                                installerVar = sourceInfoVar.getInstallingPackageName();
                            } else {
                                installerVar = mainActivityVar.getPackageManager().getInstallerPackageName(pkgVar);
                            }
                            // A null installer becomes "Sideloaded/Unknown". A lookup that throws
                            // leaves "Unknown".
                            if (installerVar == null) installerVar = "Sideloaded/Unknown";
                        } catch (Exception ignored) {}

                        // The four values are joined into the JSON text as they are, between
                        // literal quotes.
                        String jsonInputVar = "{"
                                + "\"packageName\": \"" + pkgVar + "\", "
                                + "\"version\": \"" + verVar + "\", "
                                + "\"country\": \"" + countryVar + "\", "
                                + "\"installer\": \"" + installerVar + "\""
                                + "}";

                        // The body is written as UTF-8 bytes, and try-with-resources closes the
                        // stream before the response code is read.
                        try (java.io.OutputStream osVar = connVar.getOutputStream()) {
                            byte[] inputVar = jsonInputVar.getBytes("utf-8");
                            osVar.write(inputVar, 0, inputVar.length);
                        }

                        // Only a 200 response sets `install_tracked`. Other codes and any
                        // exception leave the preference unchanged.
                        if (connVar.getResponseCode() == 200) {
                            prefsVar.edit().putBoolean("install_tracked", true).apply();
                            android.util.Log.d("Brightwell", "Install Ping Sent Successfully!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The connection is disconnected on every path, including failures, once
                        // it has been opened.
                        if (connVar != null) {
                            connVar.disconnect();
                        }
                    }
                }
                break;
            case 23:
                {
                    // Case 23 replaces the media widget's app list with the payload list.
                    MediaWidgetActivity mediaWidgetActivityVar = (MediaWidgetActivity) this.target;
                    // A destroyed or finishing activity is left untouched.
                    if (mediaWidgetActivityVar.isDestroyed() || mediaWidgetActivityVar.isFinishing()) {
                        return;
                    }
                    mediaWidgetActivityVar.items.clear();
                    mediaWidgetActivityVar.items.addAll((List) this.payload);
                    // The "no music apps" label is shown only when there is no media controller
                    // and the new list is empty.
                    if (mediaWidgetActivityVar.mediaController == null && mediaWidgetActivityVar.items.isEmpty()) {
                        mediaWidgetActivityVar.chipLabel.setText(mediaWidgetActivityVar.getString(R.string.no_music_apps_installed));
                    }
                }
                break;
            case 24:
                {
                    // Case 24 launches the payload shortcut through `LauncherApps`, with no source
                    // bounds and no start options.
                    android.content.pm.LauncherApps launcherAppsVar = (LauncherApps) this.target;
                    android.content.pm.ShortcutInfo shortcutInfoVar = (ShortcutInfo) this.payload;
                    try {
                        launcherAppsVar.startShortcut(
                                shortcutInfoVar.getPackage(),
                                shortcutInfoVar.getId(),
                                null,
                                null,
                                shortcutInfoVar.getUserHandle());
                    } catch (Exception launchException) {
                        Log.w("ShortcutLaunch", "Failed to launch shortcut", launchException);
                    }
                }
                break;
            // Case 25 sets the payload text and animates the view back to full opacity and zero
            // vertical offset over 150 ms.
            case 25:
                ((TextView) this.target).setText((String) this.payload);
                ((TextView) this.target).animate().alpha(1f).translationY(0f).setDuration(150).start();
                break;
            // Case 26 fetches the payload category through the news activity's fade-out path.
            case 26:
                ((NewsActivity) this.target).fetchCategoryAfterFade((String) this.payload);
                break;
            // Case 27 centers the payload category cell in the news activity.
            case 27:
                ((NewsActivity) this.target).centerCategoryCell((View) this.payload);
                break;
            case 28:
                {
                    // Case 28 tears down the GL renderer and then counts down the payload latch
                    // for a waiting thread.
                    GlSurfaceHolder glSurfaceHolderVar = (GlSurfaceHolder) this.target;
                    CountDownLatch finishLatchVar = (CountDownLatch) this.payload;
                    try {
                        glSurfaceHolderVar.stopRendering();
                        if (glSurfaceHolderVar.surfaceTexture != null) {
                            // The frame listener is removed before release, so no frame callback
                            // reaches a released texture.
                            glSurfaceHolderVar.surfaceTexture.setOnFrameAvailableListener(null);
                            glSurfaceHolderVar.surfaceTexture.release();
                            glSurfaceHolderVar.surfaceTexture = null;
                        }
                        if (glSurfaceHolderVar.surface != null) {
                            glSurfaceHolderVar.surface.release();
                        }
                        // GL uses 0 as "no object", so only names that were created are deleted.
                        // These deletes run while the context is still current, before the unbind
                        // below.
                        if (glSurfaceHolderVar.programId != 0) {
                            GLES20.glDeleteProgram(glSurfaceHolderVar.programId);
                        }
                        if (glSurfaceHolderVar.textureId != 0) {
                            GLES20.glDeleteTextures(1, new int[]{glSurfaceHolderVar.textureId}, 0);
                        }
                        // The surfaces and context are unbound before they are destroyed, and the
                        // display is terminated last.
                        if (glSurfaceHolderVar.eglDisplay != EGL14.EGL_NO_DISPLAY) {
                            EGL14.eglMakeCurrent(glSurfaceHolderVar.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                            if (glSurfaceHolderVar.eglSurface != EGL14.EGL_NO_SURFACE) {
                                EGL14.eglDestroySurface(glSurfaceHolderVar.eglDisplay, glSurfaceHolderVar.eglSurface);
                            }
                            if (glSurfaceHolderVar.eglContext != EGL14.EGL_NO_CONTEXT) {
                                EGL14.eglDestroyContext(glSurfaceHolderVar.eglDisplay, glSurfaceHolderVar.eglContext);
                            }
                            EGL14.eglTerminate(glSurfaceHolderVar.eglDisplay);
                        }
                    } catch (Exception releaseException) {
                        Log.d(glSurfaceHolderVar.tag, "Renderer teardown hiccup", releaseException);
                    }
                    // The countdown sits outside the try, so a thread waiting on the latch is
                    // released after both a clean and a failed teardown.
                    finishLatchVar.countDown();
                }
                break;
            default:
                {
                    // The default branch rebuilds the launcher's all-apps list and its sections
                    // from the context in the payload. The target is not read.
                    final Context contextVar = (Context) this.payload;
                    // The shared `running` flag on `AppEntry3` is cleared as soon as the rebuild
                    // starts.
                    AppEntry3.running.set(false);

                    final boolean compactModeVar = ThemeUtils.isCompactMode(contextVar);
                    final boolean iconSyncHintVar = MyApplication.getPrefs(contextVar).getBoolean("icon_sync_mode", false);
                    // Theme caches are reset and the snapshot is refreshed before any entry is
                    // built.
                    ThemeUtils.resetCache(contextVar);
                    final List<AppEntry3> appList = new ArrayList<>();
                    ThemeUtils.refreshSnapshot(contextVar);
                    LauncherApps launcherAppsVar = (LauncherApps) contextVar.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    UserManager userManagerVar = (UserManager) contextVar.getSystemService(Context.USER_SERVICE);

                    // Without either system service no list is built and nothing is posted; only
                    // an error is logged.
                    if (launcherAppsVar != null && userManagerVar != null) {
                        ArrayList<String> hiddenAppsVar = ThemeUtils.loadHiddenPackages(contextVar);
                        List<UserHandle> profilesVar = userManagerVar.getUserProfiles();
                        Log.d("PInfo", "Found " + profilesVar.size() + " profiles");
                        // Every user profile is scanned, so apps in work or clone profiles are
                        // included.
                        for (UserHandle user : profilesVar) {
                            try {
                                // A null package asks for every launcher activity of that user.
                                List<LauncherActivityInfo> currentApps = launcherAppsVar.getActivityList(null, user);
                                Log.d("PInfo", "Profile " + user + " has " + currentApps.size() + " activities");
                                for (LauncherActivityInfo activity : currentApps) {
                                    // The inner catches skip a single activity that fails, while
                                    // the outer catch skips the rest of a profile whose list
                                    // cannot be read.
                                    try {
                                        AppEntry3 info = new AppEntry3();
                                        info.title = activity.getLabel().toString();
                                        // The label is the lower-cased title, kept alongside the
                                        // title.
                                        info.label = info.title.toLowerCase();
                                        info.packageName = activity.getComponentName().getPackageName();
                                        info.className = activity.getComponentName().getClassName();
                                        if (compactModeVar) {
                                            info.icon = null;
                                        } else if (iconSyncHintVar) {
                                            info.icon = null;
                                        } else {
                                            info.icon = null;
                                        }
                                        try {
                                            info.installTime = new Date(activity.getFirstInstallTime());
                                            info.user = user;
                                            // Entries from any user other than the running one get
                                            // a " (Clone)" suffix, a label recomputed from that
                                            // title and a badged icon.
                                            if (!user.equals(android.os.Process.myUserHandle())) {
                                                info.title = info.title + " (Clone)";
                                                info.label = info.title.toLowerCase();
                                                info.icon = ThemeUtils.applyCloneBadge(contextVar, info.icon);
                                            }
                                            // Hidden apps are matched by package name, so every
                                            // activity of a hidden package is left out in every
                                            // profile.
                                            if (!hiddenAppsVar.contains(info.packageName)) {
                                                appList.add(info);
                                            } else {
                                                Log.d("PInfo", "Hidden: " + info.packageName);
                                            }
                                        } catch (Exception e) {
                                            Log.w("PInfo", "Error reading activity " + activity.getComponentName().flattenToShortString(), e);
                                            continue;
                                        }
                                    } catch (Exception e) {
                                        Log.w("PInfo", "Error reading activity " + activity.getComponentName().flattenToShortString(), e);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("PInfo", "Error getting apps for profile " + user, e);
                            }
                        }
                        AppIndexer alphaIndexerVar = AppIndexer.getInstance(contextVar);
                        // The "alpha_date_list" preference, true by default, chooses alphabetical
                        // sorting; false sorts with `ActivityComparator(13)` and groups by install
                        // age.
                        if (MyApplication.getPrefs(contextVar).getBoolean("alpha_date_list", true)) {
                            Collections.sort(appList, new SortComparator(0, alphaIndexerVar));
                        } else {
                            Collections.sort(appList, new ActivityComparator(13));
                        }
                        final ArrayList<AppSection> sections = new ArrayList<>();
                        // The grouping reads the same preference as the sort, so each grouping
                        // pass works on the order it expects.
                        if (MyApplication.getPrefs(contextVar).getBoolean("alpha_date_list", true)) {
                            int i = 0;
                            // Consecutive entries that share a section code form one group.
                            // Example: titles with codes 1, 1, 2 give two sections of two and one
                            // entries. The grouping relies on the sort placing equal codes next to
                            // each other.
                            while (i < appList.size()) {
                                AppEntry3 current = appList.get(i);
                                // A titleless entry outside any group is stepped over and does not
                                // start a section.
                                if (current.title == null || current.title.isEmpty()) {
                                    i++;
                                } else {
                                    IndexKey key = alphaIndexerVar.getSection(current.title);
                                    ArrayList bucket = new ArrayList();
                                    while (i < appList.size()) {
                                        AppEntry3 item = appList.get(i);
                                        // Entries without a title are skipped without closing the current group.
                                        if (item.title != null && !item.title.isEmpty()) {
                                            if (alphaIndexerVar.getSection(item.title).code != key.code) {
                                                break;
                                            }
                                            bucket.add(appList.get(i));
                                        }
                                        i++;
                                    }
                                    if (!bucket.isEmpty()) {
                                        // A group's section is labelled with the key of its first
                                        // titled entry.
                                        sections.add(new AppSection(key.label, bucket));
                                    }
                                }
                            }
                        } else {
                            // The cutoffs are 1, 7 and 30 days in milliseconds: 86,400,000 is 24 ×
                            // 60 × 60 × 1000, and the other two are seven and thirty times that.
                            long now = System.currentTimeMillis();
                            long oneDayAgo = now - 86400000L;
                            long sevenDaysAgo = now - 604800000L;
                            long thirtyDaysAgo = now - 2592000000L;
                            ArrayList<AppEntry3> todaysList = new ArrayList<>();
                            ArrayList<AppEntry3> thisWeekList = new ArrayList();
                            ArrayList<AppEntry3> thisMonthList = new ArrayList();
                            ArrayList<AppEntry3> olderList = new ArrayList();
                            Iterator appIteratorVar = appList.iterator();
                            while (appIteratorVar.hasNext()) {
                                AppEntry3 app = (AppEntry3) appIteratorVar.next();
                                // An entry with no install time goes into the oldest group.
                                if (app.installTime == null) {
                                    olderList.add(app);
                                } else {
                                    long t = app.installTime.getTime();
                                    // Each bound is inclusive. Example: an app installed exactly 7
                                    // days ago counts as this week, and a day older counts as this
                                    // month.
                                    if (t >= oneDayAgo) {
                                        todaysList.add(app);
                                    } else if (t >= sevenDaysAgo) {
                                        thisWeekList.add(app);
                                    } else if (t >= thirtyDaysAgo) {
                                        thisMonthList.add(app);
                                    } else {
                                        olderList.add(app);
                                    }
                                }
                            }
                            // Sections are added in the order today, this week, this month, older,
                            // and empty groups are left out. Entries keep their sorted order
                            // inside each group.
                            if (!todaysList.isEmpty()) {
                                sections.add(new AppSection(contextVar.getString(R.string.today), todaysList));
                            }
                            if (!thisWeekList.isEmpty()) {
                                sections.add(new AppSection(contextVar.getString(R.string.this_week), thisWeekList));
                            }
                            if (!thisMonthList.isEmpty()) {
                                sections.add(new AppSection(contextVar.getString(R.string.this_month), thisMonthList));
                            }
                            if (!olderList.isEmpty()) {
                                sections.add(new AppSection(contextVar.getString(R.string.older), olderList));
                            }
                        }
                        // The layouts are static fields of `AllAppsFragment` and are read once
                        // here.
                        final View mainLayVar = AllAppsFragment.mainLayout;
                        final RelativeLayout progressLayoutVar = AllAppsFragment.progressLayout;
                        if (mainLayVar == null) {
                            Log.w("PInfo", "mainLay is null, aborting UI update");
                            // With no main layout the `break` ends the run, and the built list is
                            // dropped.
                            break;
                        }
                        // `TaskRunnable5` job 8 receives the list, the sections, both layouts and
                        // the context, and runs when the main layout's message queue reaches it.
                        mainLayVar.post(new TaskRunnable5(appList, sections, mainLayVar, progressLayoutVar, contextVar, 8));
                    } else {
                        Log.e("PInfo", "LauncherApps or UserManager not available");
                    }
                }
                break;
        }
    }

    // Parses a weather response and shows it in the status widget.
    private final void applyWeatherResponse() {
        // The payload must be a JSON string. The widget is set as view text here, so this has to
        // run on the main thread.
        String responseVar = (String) this.payload;
        StatusWidgetFragment widgetVar = (StatusWidgetFragment) ((WeatherWidgetHolder) this.target).widget;
        try {
            JSONObject rootVar = new JSONObject(responseVar);
            // The required fields ("current", "location", the city name, both temperatures, and
            // the condition text and icon) are all read before any preference or view is written.
            // A missing field therefore throws before any change is made.
            JSONObject currentVar = rootVar.getJSONObject("current");
            JSONObject locationVar = rootVar.getJSONObject("location");
            String cityVar = locationVar.getString("name");
            // Country, humidity and wind are optional and default to "", 0 and 0.0.
            String countryVar = locationVar.optString("country", "");
            double tempCelsiusVar = currentVar.getDouble("temp_c");
            double tempFahrenheitVar = currentVar.getDouble("temp_f");
            JSONObject conditionVar = currentVar.getJSONObject("condition");
            String descriptionVar = conditionVar.getString("text");
            // The condition icon is prefixed with "https:" to form a full URL.
            String iconUrlVar = "https:" + conditionVar.getString("icon");
            int humidityVar = currentVar.optInt("humidity", 0);
            double windKphVar = currentVar.optDouble("wind_kph", 0.0);
            // km/h divided by 3.6 gives m/s. Example: 18 km/h is 5.0 m/s.
            double windMpsVar = windKphVar / 3.6;
            currentVar.optDouble("precip_mm", 0.0);
            currentVar.optDouble("precip_in", 0.0);
            // The update time is formatted in the default locale with a 12-hour clock and stored
            // as "last_update_time".
            String updatedAtVar = new SimpleDateFormat("hh:mm a, dd MMM yyyy", Locale.getDefault()).format(new Date());
            MyApplication.getPrefs(widgetVar.context).edit().putString("last_update_time", updatedAtVar).apply();
            if (widgetVar.humidityText != null) {
                widgetVar.humidityText.setText(humidityVar + "%");
            }
            Calendar calendarVar = Calendar.getInstance();
            int hourVar = calendarVar.get(Calendar.HOUR_OF_DAY);
            int minuteVar = calendarVar.get(Calendar.MINUTE);
            // The saved weather time is a zero-padded 24-hour "HH:mm". Example: 9:05 becomes
            // "09:05".
            String minuteText = (minuteVar < 10 ? "0" : "") + minuteVar;
            String hourText = (hourVar < 10 ? "0" : "") + hourVar;
            ThemeUtils.saveWeatherTime(widgetVar.context, hourText + ":" + minuteText);
            ThemeUtils.saveWeatherCity(widgetVar.context, cityVar);
            ThemeUtils.saveWeatherCountry(widgetVar.context, countryVar);
            if (widgetVar.tempText != null) {
                // Casting to int truncates toward zero. Example: 21.8 becomes 21 and -0.5 becomes
                // 0.
                int tempCelsius = (int) tempCelsiusVar;
                int tempFahrenheit = (int) tempFahrenheitVar;
                if (ThemeUtils.isCelsius(widgetVar.context)) {
                    widgetVar.tempText.setText("" + tempCelsius);
                    widgetVar.celsiusText.setText("\u00b0c");
                    // The saved temperature is the number and its unit joined by "//". Example:
                    // "21//°c".
                    ThemeUtils.saveWeatherTemp(widgetVar.context, tempCelsius + "//\u00b0c");
                    if (widgetVar.windText != null) {
                        // In Celsius mode the wind is shown as whole km/h, truncated.
                        widgetVar.windText.setText((int) windKphVar + "kmph");
                    }
                } else {
                    widgetVar.tempText.setText("" + tempFahrenheit);
                    widgetVar.celsiusText.setText("\u00b0f");
                    ThemeUtils.saveWeatherTemp(widgetVar.context, tempFahrenheit + "//\u00b0f");
                    if (widgetVar.windText != null) {
                        // In Fahrenheit mode the wind is shown in m/s with one decimal, formatted
                        // with `Locale.US` so the decimal mark is always a point.
                        widgetVar.windText.setText(String.format(Locale.US, "%.1fmps", windMpsVar));
                    }
                }
                MyApplication.getPrefs(widgetVar.context).edit().putString("weather_desc_text", descriptionVar).apply();
                if (widgetVar.weatherDescText != null) {
                    widgetVar.weatherDescText.setText(descriptionVar);
                }
                // Images are loaded only while the fragment is attached and its activity is alive,
                // because Glide refuses to start a load for a destroyed activity.
                if (widgetVar.isAdded() && widgetVar.getContext() != null && widgetVar.getActivity() != null
                        && !widgetVar.requireActivity().isDestroyed() && !widgetVar.requireActivity().isFinishing()) {
                    // The condition icon loads through the application context, and the listener
                    // receives the outcome of that load.
                    Glide.with(widgetVar.requireContext().getApplicationContext()).load(iconUrlVar)
                            .listener(new WeatherIconListener(widgetVar)).into(widgetVar.weatherIcon);
                    if (!countryVar.isEmpty()) {
                        // A flag image is requested only when a country is present and
                        // `CountryCodes` maps it to a non-empty code, which is lower-cased for the
                        // image path.
                        String isoCodeVar = CountryCodes.isoCodeFor(countryVar);
                        if (!isoCodeVar.isEmpty()) {
                            Glide.with(widgetVar.context).load("https://flagcdn.com/48x36/" + isoCodeVar.toLowerCase() + ".png")
                                    .into(widgetVar.flagIcon);
                        }
                    }
                }
            }
            // The city text is set last. It runs whether or not the temperature view exists.
            if (widgetVar.cityText != null) {
                widgetVar.cityText.setText(cityVar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
