/*
 * Runs one of many unrelated launcher jobs, chosen in run() by the integer taskId: 29 numbered
 * branches (0 to 28) plus a default. Each job reads the same three untyped slots (target, payload
 * and extra) and casts them to what that branch expects, so a caller must put the right objects in
 * the right slots; a mismatch shows up only as a ClassCastException inside run(). Several jobs do
 * blocking work such as network, disk, package-manager or calendar queries, then hand results back
 * by posting another runnable to a Handler or through runOnUiThread. Some chain to a new
 * BackgroundTask2 with another id: case 0 queues case 1, case 8 queues case 9, and case 11 queues
 * case 12. Other ids only touch views and so must already be on the thread that owns them. Ids 17,
 * 21, 23, 26, 27 and 28 delegate to private helper methods.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.CategoryAppPicker;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.settings.EditIconActivity;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;
import zennotec.launcher.jarvis.utils.CalendarEvents;

import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.android.gms.common.util.BiConsumer;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import java.lang.reflect.Method;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BackgroundTask2 implements Runnable {
    /**
     * Chooses the branch of run(); every field is final and set once by a constructor.
     */
    public final int taskId;
    public final Object payload;
    public final Object target;
    public final Object extra;

    /**
     * The three constructors store the same four fields and differ only in parameter order and
     * types. This one is picked when the second argument is statically a Context.
     */
    public BackgroundTask2(Object payload, Context target, Object extra, int taskId) {
        this.taskId = taskId;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
    }

    /**
     * General form with target first. Case 0 uses it to queue case 1 (target Context, payload
     * cache File, extra callback), and case 11 uses it to queue case 12 (target widget, payload
     * package name, extra IconEntry).
     */
    public BackgroundTask2(Object target, Object payload, Object extra, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Chosen when the third argument is an ArrayList, which then becomes payload. Case 8 uses it
     * so that case 9 finds the activity in target, the picker views in extra and the loaded rows
     * in payload.
     */
    public BackgroundTask2(Object target, Object extra, ArrayList payload, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Fills the first home page with defaults. Each "TAG_EMPTY//TAG_EMPTY" slot in payload takes
     * the next installed candidate from a fixed list of 13 package/activity pairs. The folder
     * "firstfolder" is saved and tagged at slot index 13. The updated slot list is then posted
     * through the Handler in extra as a DispatchRunnable3 with id 28.
     */
    private void createFirstFolder() {
        HomeFragment setup = (HomeFragment) target;
        String[][] popularApps = {{"com.whatsapp", "com.whatsapp.Main"},
                {"com.instagram.android", "com.instagram.android.activity.MainTabActivity"},
                {"com.facebook.katana", "com.facebook.katana.LoginActivity"},
                {"com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity"},
                {"com.spotify.music", "com.spotify.music.MainActivity"},
                {"com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail"},
                {"com.facebook.orca", "com.facebook.orca.auth.StartScreenActivity"},
                {"com.snapchat.android", "com.snapchat.android.LandingPageActivity"},
                {"com.zhiliaoapp.musically", "com.ss.android.ugc.aweme.splash.SplashActivity"},
                {"com.google.android.apps.maps", "com.google.android.maps.MapsActivity"},
                {"com.android.chrome", "com.google.android.apps.chrome.Main"},
                {"com.amazon.mShop.android.shopping", "com.amazon.mShop.home.HomeActivity"},
                {"com.google.android.apps.nbu.paisa.user", "com.google.nbu.paisa.flutter.gpay.app.LauncherActivity"}};
        // Edited in place; the same list object is what gets posted at the end.
        ArrayList slots = (ArrayList) payload;
        // Shared across all slots, so each candidate is used at most once. For example, if slots 0
        // and 2 are empty and only candidates 2 and 5 are installed, slot 0 gets candidate 2 and
        // slot 2 gets candidate 5. Once all 13 candidates are used up, any empty slots left stay
        // empty.
        int nextApp = 0;
        for (int i = 0; i < slots.size(); i++) {
            if (((String) slots.get(i)).equals("TAG_EMPTY//TAG_EMPTY")) {
                // fill the empty slot with the next popular app that is installed
                while (nextApp < 13) {
                    String[] app = popularApps[nextApp];
                    String packageName = app[0];
                    String activityName = app[1];
                    nextApp++;
                    Context appContext = setup.context.getApplicationContext();
                    try {
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed. The continue then moves on to the next candidate and leaves
                        // the slot empty for now.
                        appContext.getPackageManager().getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    // Slot strings use the form "TAG_APP//package//activity", the same form as the
                    // folder entries below.
                    slots.set(i, "TAG_APP//" + packageName + "//" + activityName);
                    break;
                }
            }
        }
        // Unlike the slot candidates, these eleven folder entries are saved without checking
        // whether they are installed.
        ArrayList folderApps = new ArrayList<>();
        folderApps.add("TAG_APP//com.google.android.apps.subscriptions.red//com.google.android.apps.subscriptions.red.LauncherActivity");
        folderApps.add("TAG_APP//com.google.android.videos//com.google.android.videos.GoogleTvEntryPoint");
        folderApps.add("TAG_APP//com.google.android.apps.nbu.paisa.user//com.google.nbu.paisa.flutter.gpay.app.LauncherActivity");
        folderApps.add("TAG_APP//com.google.android.apps.chromecast.app//com.google.android.apps.chromecast.app.DiscoveryActivity");
        folderApps.add("TAG_APP//com.google.android.gm//com.google.android.gm.ConversationListActivityGmail");
        folderApps.add("TAG_APP//com.android.chrome//com.google.android.apps.chrome.Main");
        folderApps.add("TAG_APP//com.google.android.apps.docs//com.google.android.apps.docs.app.NewMainProxyActivity");
        folderApps.add("TAG_APP//com.google.android.apps.nbu.files//com.google.android.apps.nbu.files.home.HomeActivity");
        folderApps.add("TAG_APP//com.google.android.apps.maps//com.google.android.maps.MapsActivity");
        folderApps.add("TAG_APP//com.google.android.apps.tachyon//com.google.android.apps.tachyon.MainActivity");
        folderApps.add("TAG_APP//com.google.android.apps.photos//com.google.android.apps.photos.home.HomeActivity");
        setup.folderStore.saveFolder("firstfolder", folderApps);
        // Index 13 is the fourth-teenth slot. If that slot was just filled with an app, the folder
        // tag replaces it. Lists with fewer than 14 slots get no folder tag at all.
        if (slots.size() >= 14) {
            slots.set(13, "TAG_FOLDER//firstfolder");
        }
        ((Handler) extra).post(new DispatchRunnable3(setup, 28, slots));
    }

    /**
     * Applies the icon settings in payload (a StudioState) with the recipe in extra to the
     * IconStudioActivity in target. It posts a ThemeTask carrying the outcome to the activity's
     * main handler, and does so on both success and failure.
     */
    private void applyIconPack() {
        StudioState state = (StudioState) payload;
        IconRecipe recipe = (IconRecipe) extra;
        IconStudioActivity activity = (IconStudioActivity) target;
        boolean applied;
        String packId = null;
        try {
            int sizePreset = state.size;
            packId = state.pack;
            // A preset of 0 is treated as "no choice". The pref is written, and icons refreshed,
            // only when the preset differs from the stored one, so reapplying the same size costs
            // nothing. The same rule applies to the line weight below.
            if (sizePreset != 0 && sizePreset != StringUtils.getIconSizePreset(activity)) {
                MyApplication.getPrefs(activity).edit().putString("icon_size_preset", StringUtils.iconSizePresetName(sizePreset)).apply();
                ActivityRefresher.refreshIcons(activity);
            }
            IconLineWeight lineWeight = state.weight;
            if (lineWeight != null && lineWeight != IconLineWeight.fromPreferences(activity)) {
                MyApplication.getPrefs(activity).edit().putString("icon_line_weight", lineWeight.prefValue).apply();
                ActivityRefresher.refreshIcons(activity);
            }
            IconRecipe.save(activity, packId, recipe);
            // Set before the last two calls; if either of them throws, the catch resets it to
            // false. Prefs written earlier in the block are not rolled back.
            applied = true;
            NotificationFlags.setIconsChanged(activity, true);
            activity.packRepository.setIconPack(packId, true);
        } catch (Exception e) {
            applied = false;
        }
        if (applied) {
            try {
                Bundle bundle = new Bundle();
                // The mode is "jarvis" for packId "jarvis_pack", "third_party" when
                // AppLockerUtils.isExternalPack says so, and "system" otherwise. Analytics
                // failures are swallowed so they cannot change the outcome already decided.
                bundle.putString("mode", "jarvis_pack".equals(packId) ? "jarvis" : AppLockerUtils.isExternalPack(packId) ? "third_party" : "system");
                AnalyticsLogger.logEvent(activity, "icon_pack_applied", bundle);
            } catch (Exception ignored) {
            }
        }
        // Posted whether or not applying succeeded; ThemeTask receives the flag and the state.
        activity.mainHandler.post(new ThemeTask(activity, applied, state));
    }

    /**
     * Builds a fresh StudioState for the pack id in payload and redraws the studio. It does
     * nothing when the activity is finishing. The recipe starts from the value returned by copy()
     * on the cached recipe, so the edits below work on that returned value.
     */
    private void refreshIconStudio() {
        IconStudioActivity activity = (IconStudioActivity) target;
        if (!activity.isFinishing()) {
            String packId = (String) payload;
            IconRecipe recipe = IconRecipe.getCached(activity, packId).copy();
            // The pack:mix mask is preset only for an external pack that is not current and has no
            // saved "icon_recipe_<packId>" pref, and only when the IconPackInfo in extra lists at
            // least one icon id. A null extra skips it.
            if (AppLockerUtils.isExternalPack(packId) && !packId.equals(activity.currentPack)
                    && !MyApplication.getPrefs(activity).contains("icon_recipe_".concat(packId))) {
                IconPackInfo analysis = (IconPackInfo) extra;
                if (analysis != null && analysis.iconIds.length > 0) {
                    recipe.mask = "pack:mix";
                }
            }
            // locked options fall back to free defaults
            if (!NotificationFlags.isPro(activity)) {
                if (LauncherUtils.isCustomIconStyle(activity, recipe.mask)) {
                    recipe.mask = "circle";
                }
                if (LauncherUtils.hasCustomIconPack(activity, recipe.fallback)) {
                    recipe.fallback = "default_app";
                }
            }
            StudioState state = new StudioState(packId, recipe, activity.packLabel(packId), false,
                    StringUtils.getIconSizePreset(activity), IconLineWeight.fromPreferences(activity));
            // The scroll offset is recorded only when no state existed yet, so later refreshes
            // keep the first saved position.
            if (activity.currentState == null) {
                activity.scrollFallback = activity.contentScroll.getScrollY();
            }
            activity.currentState = state;
            // The shape cache is cleared before rebuild(0) so the rebuild does not draw icons
            // cached for the previous recipe.
            activity.shapeIconCache.clear();
            activity.rebuild(0);
        }
    }

    /**
     * Undoes a drag on the home grid. The dragged view in payload goes back to identity
     * translation, scale, alpha and elevation. The optional view in extra loses only its
     * translation. Then the grid is relaid out and touch interception is reset. payload must not
     * be null here, but extra may be.
     */
    private void resetDragViews() {
        JarvisHomeFragment fragment = (JarvisHomeFragment) target;
        View dragged = (View) payload;
        dragged.setTranslationX(0.0F);
        dragged.setTranslationY(0.0F);
        dragged.setScaleX(1.0F);
        dragged.setScaleY(1.0F);
        dragged.setAlpha(1.0F);
        dragged.setElevation(0.0F);
        View shifted = (View) extra;
        if (shifted != null) {
            shifted.setTranslationX(0.0F);
            shifted.setTranslationY(0.0F);
        }
        View grid = fragment.homeGrid;
        if (grid != null) {
            grid.requestLayout();
        }
        fragment.resetTouchInterception();
    }

    /**
     * Same reset as resetDragViews, with the slots swapped: here the dragged view is extra and may
     * be null, while payload is a non-null list of shifted views whose translations are all
     * cleared.
     */
    private void resetDragViewGroup() {
        JarvisHomeFragment fragment = (JarvisHomeFragment) target;
        View dragged = (View) extra;
        if (dragged != null) {
            dragged.setTranslationX(0.0F);
            dragged.setTranslationY(0.0F);
            dragged.setScaleX(1.0F);
            dragged.setScaleY(1.0F);
            dragged.setAlpha(1.0F);
            dragged.setElevation(0.0F);
        }
        for (View view : (List<View>) payload) {
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
        }
        View grid = fragment.homeGrid;
        if (grid != null) {
            grid.requestLayout();
        }
        fragment.resetTouchInterception();
    }

    /**
     * Removes the HomeGridItem in extra from the folder in payload, then repacks the remaining
     * items and persists and refreshes the folder. Any open dialog is dismissed first, even when
     * payload or extra is null and nothing else happens.
     */
    private void rearrangeFolderItems() {
        JarvisHomeFragment fragment = (JarvisHomeFragment) target;
        Dialog overlay = fragment.activeDialog;
        if (overlay != null) {
            overlay.dismiss();
        }
        HomeGridItem folder = (HomeGridItem) payload;
        if (folder != null) {
            HomeGridItem removed = (HomeGridItem) extra;
            if (removed != null) {
                folder.getFolderItems().remove(removed);
                // The sort applies to a copy, so the folder's own list keeps its order. The items
                // themselves are shared, so setRow and setCol change the folder's items.
                ArrayList list = new ArrayList<>(folder.getFolderItems());
                Collections.sort(list, new ActivityComparator(8));
                int i = 0;
                // lay the remaining items out on a grid of 3 rows and 4 columns
                for (int row = 0; row < 3 && i < list.size(); row++) {
                    // i advances only here, and both loops stop once it reaches the end, which
                    // fills the grid row by row. With 5 items, positions are (row 0, col 0 to 3)
                    // and then (row 1, col 0). Items past the twelfth keep their old row and
                    // column.
                    for (int col = 0; col < 4 && i < list.size(); i++, col++) {
                        ((HomeGridItem) list.get(i)).setCol(col);
                        ((HomeGridItem) list.get(i)).setRow(row);
                    }
                }
                // Saves the whole page (homeItems under pageId) before the folder tile, folder
                // page and count are refreshed.
                fragment.layoutStore.savePageAsync(fragment.pageId, fragment.homeItems);
                fragment.refreshFolderTile(folder);
                fragment.replaceFolderPage(folder);
                fragment.updateFolderCount(folder);
            }
        }
    }

    @Override
    public final void run() {

        // Each case reads target, payload and extra with its own casts; see the constructors for
        // which slot holds what.
        switch (taskId) {
            case 0:

                {
                    // Icon pack list load. The disk cache is read first, and if the caller has no
                    // list yet (payload null) and the cache produced one, it is delivered at once
                    // with mode 0. A network refresh (case 1) is always queued on
                    // IconPackManager.ioExecutor afterwards.
                    Context context = (Context) target;
                    List cached = (List) payload;
                    IconPickCallback callback = (IconPickCallback) extra;

                    File cacheFile = new File(context.getNoBackupFilesDir(), "zennotec_icon_packs.json");
                    IconPackManager.loadCache(cacheFile);

                    List cachedPacks = IconPackManager.cachedPacks;
                    if (cached == null && cachedPacks != null) {
                        IconPackManager.mainHandler.post(new CallbackDelivery(callback, cachedPacks, 0));
                    }

                    IconPackManager.ioExecutor.execute(new BackgroundTask2(context, cacheFile, callback, 1));
                }
                break;
            case 1:

                {
                    Context context = (Context) target;
                    File cacheFile = (File) payload;
                    IconPickCallback callback = (IconPickCallback) extra;
                    // Throttle: skips fetching when the last fetch was less than
                    // IconPackManager.LONG_DELAY milliseconds ago, so the caller keeps only the
                    // cached list.
                    if (System.currentTimeMillis() - IconPackManager.lastFetchTime < IconPackManager.LONG_DELAY) return;

                    List fetched = IconPackManager.fetchPacks(context, cacheFile);
                    // A failed fetch returns null; then no callback is posted and images are not
                    // preloaded.
                    if (fetched == null) return;

                    // Fresh results are delivered with mode 1, as opposed to mode 0 for cached
                    // results, and image preloading starts only after that post.
                    IconPackManager.mainHandler.post(new CallbackDelivery(callback, fetched, 1));
                    IconPackManager.preloadImages(context, IconPackManager.TIMEOUT);
                }
                break;
            case 2:

                {
                    Context context = (Context) target;
                    // Cleanup after an uninstall event for packageName under the UserHandle in
                    // extra. appGone records whether HomeAppCleaner still finds the package
                    // available anywhere.
                    String packageName = (String) payload;
                    UserHandle user = (UserHandle) extra;
                    try {
                        String userSerial = user.toString();
                        String myUserSerial = android.os.Process.myUserHandle().toString();
                        boolean appGone = !HomeAppCleaner.isPackageAvailable(context, packageName);
                        Log.d("AppTraces", "uninstalled " + packageName + " from " + userSerial + ", everywhere=" + appGone);

                        // The matcher gets the package, this process's user handle string and the
                        // event's user handle string. Any RuntimeException is logged rather than
                        // thrown, so a failed purge does not end the worker thread.
                        HomeAppCleaner.cleanUpStaleState(context,
                                new StringPairMatcher(packageName, myUserSerial, userSerial),
                                new SweepCallback(appGone, packageName, 1));
                    } catch (RuntimeException e) {
                        Log.w("AppTraces", "purge failed for " + packageName, e);
                    }
                }
                break;
            case 3:

                {
                    Activity activity = (Activity) target;
                    ReplyHandler reply = (ReplyHandler) extra;

                    // The URL is the base from the system property jarvis.wallpapers.url, or its
                    // built-in default, with payload appended as the path. The image is saved to a
                    // fixed cache file that each call overwrites.
                    String imageUrl = System.getProperty("jarvis.wallpapers.url", "https://wallpapers.example") + "/" + ((String) payload);
                    try {
                        String path = activity.getCacheDir() + "/jarvis_wallpaper.jpeg";
                        try (InputStream raw = new URL(imageUrl).openStream();
                             InputStream in = new BufferedInputStream(raw, 8192);
                             OutputStream out = new FileOutputStream(path)) {
                            byte[] buffer = new byte[4096];
                            int read;
                            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                        }
                        Bitmap source = BitmapFactory.decodeFile(path);
                        // decodeFile returns null for data it cannot decode; throwing sends that
                        // case to the failure reply below.
                        if (source == null) throw new IllegalStateException("decode failed");
                        float sw = activity.getResources().getDisplayMetrics().widthPixels;
                        float sh = activity.getResources().getDisplayMetrics().heightPixels;
                        float aspect = (float) source.getWidth() / source.getHeight();
                        // scale to cover the screen, then crop the center
                        int w, h;
                        // Cover scaling keeps the image aspect. For a 1080x2400 screen (ratio
                        // 0.45) and a 2000x1000 image (aspect 2.0), 0.45 is not greater than 2.0,
                        // so h=2400 and w=4800. For a 1000x4000 image (aspect 0.25), 0.45 > 0.25,
                        // so w=1080 and h=4320.
                        if (sw / sh > aspect) {
                            w = (int) sw;
                            h = (int) (w / aspect);
                        } else {
                            h = (int) sh;
                            w = (int) (h * aspect);
                        }
                        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
                        // Centering offsets. In the examples above, x=(4800-1080)/2=1860 with y=0,
                        // or x=0 with y=(4320-2400)/2=960. The crop that follows takes exactly the
                        // screen size from that corner.
                        int x = (int) ((w - sw) / 2.0F), y = (int) ((h - sh) / 2.0F);
                        Bitmap canvas = Bitmap.createBitmap(scaled, Math.max(0, x), Math.max(0, y), (int) sw, (int) sh);
                        WallpaperManager wm = WallpaperManager.getInstance(activity);
                        wm.setBitmap(canvas);
                        AssistantActions.mainHandler.post(new DelayedTask3(1, activity));
                        // On success, the reply gets "WALLPAPER APPLIED" as its first string. The
                        // failure path sends null there, so the receiver can tell the two apart by
                        // that argument.
                        AssistantActions.postCallback(reply, "WALLPAPER APPLIED", activity.getString(R.string.as_wallpaper_done));
                    } catch (Exception e) {
                        Log.e("AssistantActions", "wallpaper apply failed", e);
                        AssistantActions.postCallback(reply, null, activity.getString(R.string.as_wallpaper_failed));
                    }
                }
                break;
            case 4:

                ((ReplyHandler) target).reply((String) payload, (String) extra);
                break;
            case 5:

                {
                    Activity activity = (Activity) target;
                    // With no stored pref the male voice counts as selected; exactly one chip
                    // always gets the selected style.
                    boolean maleSelected = MyApplication.getPrefs(activity).getBoolean("isVoiceAssistantMale", true);
                    TextView maleChip = (TextView) payload;
                    maleChip.setBackgroundResource(maleSelected ? R.drawable.ds_chip_selected : R.drawable.ds_chip_unselected);
                    maleChip.setTextColor(activity.getColor(maleSelected ? R.color.ds_text_primary : R.color.ds_text_secondary));
                    TextView femaleChip = (TextView) extra;
                    femaleChip.setBackgroundResource(!maleSelected ? R.drawable.ds_chip_selected : R.drawable.ds_chip_unselected);
                    femaleChip.setTextColor(activity.getColor(!maleSelected ? R.color.ds_text_primary : R.color.ds_text_secondary));
                }
                break;
            case 6:

                {
                    // payload is the Activity and target the TextView. The optional callback in
                    // extra runs only after the text is set.
                    String langName = AppUiUtils.getLanguageName((Activity) payload);
                    ((TextView) target).setText(langName);
                    InputCallback cb = (InputCallback) extra;
                    if (cb != null) cb.onUpdated();
                }
                break;
            case 7:

                {
                    // Groups calendar instances by local date for the YearMonth in payload. The
                    // map is always posted through the main looper, empty when calendar permission
                    // is missing.
                    Map<LocalDate, List<CalendarEvents.EventItem>> eventsByDate = new LinkedHashMap<>();
                    Context context = (Context) target;
                    if (LauncherHelpers.hasCalendarPermission(context)) {
                        ZoneId zoneId = ZoneId.systemDefault();
                        YearMonth currentMonth = (YearMonth) payload;
                        // query a week beyond each edge of the month
                        long windowStart = currentMonth.atDay(1).minusDays(7L).atStartOfDay(zoneId).toInstant().toEpochMilli();
                        long windowEnd = currentMonth.atEndOfMonth().plusDays(7L).plusDays(1L).atStartOfDay(zoneId).toInstant().toEpochMilli();
                        String[] proj = {"event_id", "title", "eventLocation", "begin", "end", "allDay", "startDay", "endDay", "displayColor"};
                        try {
                            // CalendarContract.Instances expands recurring events into one row per
                            // occurrence within the window.
                            Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), proj, windowStart, windowEnd);
                            if (cursor != null) {
                                try {
                                    int iId = cursor.getColumnIndex("event_id"), iTitle = cursor.getColumnIndex("title"), iLoc = cursor.getColumnIndex("eventLocation"), iTime = cursor.getColumnIndex("begin"), iEnd = cursor.getColumnIndex("end"), iAllDay = cursor.getColumnIndex("allDay"), iStartDay = cursor.getColumnIndex("startDay"), iEndDay = cursor.getColumnIndex("endDay");
                                    int iColor = cursor.getColumnIndex("displayColor");
                                    while (cursor.moveToNext()) {
                                        boolean allDay = cursor.getInt(iAllDay) != 0;
                                        long begin = cursor.getLong(iTime);
                                        long end = cursor.getLong(iEnd);
                                        CalendarEvents.EventItem evt = new CalendarEvents.EventItem();
                                        evt.eventId = cursor.getLong(iId);
                                        evt.title = cursor.getString(iTitle);
                                        evt.location = cursor.getString(iLoc);
                                        evt.beginMillis = begin;
                                        evt.endMillis = end;
                                        evt.allDay = allDay;
                                        // A missing displayColor column (index -1) gives color 0
                                        // instead of a failed read.
                                        evt.color = iColor >= 0 ? cursor.getInt(iColor) : 0;
                                        if (allDay) {
                                            // all-day events are listed under every Julian day they span
                                            int startDay = cursor.getInt(iStartDay), endDay = cursor.getInt(iEndDay);
                                            for (int d = startDay; d <= endDay; d++) {
                                                Time tt = new Time("UTC");
                                                tt.setJulianDay(d);
                                                LocalDate date = LocalDate.of(tt.year, tt.month + 1, tt.monthDay);
                                                // computeIfAbsent creates a day list the first time
                                                // that date is seen. The LinkedHashMap keeps dates
                                                // in the order rows arrived, not in date order.
                                                eventsByDate.computeIfAbsent(date, k -> new ArrayList<>()).add(evt);
                                            }
                                        } else {
                                            // Timed events are filed only under the local date on
                                            // which they begin, even when they run past midnight.
                                            Instant instant = Instant.ofEpochMilli(begin);
                                            LocalDate date = instant.atZone(zoneId).toLocalDate();
                                            eventsByDate.computeIfAbsent(date, k -> new ArrayList<>()).add(evt);
                                        }
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                        } catch (SecurityException ignored) {
                        }
                        // Each day list is ordered by the EventRankKey value, and ties are broken
                        // by the EventTimeKey value. A SecurityException during the query is
                        // swallowed, so whatever was collected before it is still sorted and
                        // delivered.
                        for (List<CalendarEvents.EventItem> dayList : eventsByDate.values()) {
                            dayList.sort(Comparator.comparingInt(new EventRankKey()).thenComparingLong(new EventTimeKey()));
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable3((ChronoEventsCallback) extra, 10, eventsByDate));
                }
                break;
            case 8:

                {
                    // Builds picker rows for the folder in payload and marks apps already inside
                    // it. Membership keys use the form "package##userSerial", with "" standing for
                    // a null serial. For example, item ("com.a", null) gives "com.a##", which
                    // matches a cached app whose user is null.
                    ArrayList<CategoryAppRow> loadedApps = new ArrayList<>();
                    List<String> existing = new ArrayList<>();
                    for (AppFolderItem x : (Iterable<AppFolderItem>) ((AppEntry4) payload).items) {
                        existing.add(x.packageName + "##" + (x.userSerial != null ? x.userSerial : ""));
                    }
                    // The shared all-apps list is used when present and non-empty, iterating over
                    // a copy. Otherwise launcher activities are queried from the PackageManager,
                    // and all of them are tagged with this process's user handle.
                    List<AppEntry3> fromCache = AllAppsFragment.appList;
                    Context context = (Context) target;
                    if (fromCache != null && !fromCache.isEmpty()) {
                        for (AppEntry3 e : new ArrayList<>(fromCache)) {
                            UserHandle user = e.user;
                            String userSerial = user != null ? user.toString() : "";
                            loadedApps.add(new CategoryAppRow(e.label, e.packageName, e.className, userSerial, existing.contains(e.packageName + "##" + userSerial)));
                        }
                    } else {
                        PackageManager pm = context.getPackageManager();
                        List<ResolveInfo> all = pm.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0);
                        String mySerial = android.os.Process.myUserHandle().toString();
                        for (ResolveInfo ri : all) loadedApps.add(new CategoryAppRow(ri.loadLabel(pm).toString(), ri.activityInfo.packageName, ri.activityInfo.name, mySerial, existing.contains(ri.activityInfo.packageName + "##" + mySerial)));
                    }
                    Collections.sort(loadedApps, new ActivityComparator(1));
                    // Results reach the UI as case 9 only when the context is an Activity;
                    // otherwise the sorted list is dropped.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new BackgroundTask2(((Activity) context), (AppPickerViews) extra, loadedApps, 9));
                    }
                }
                break;
            case 9:

                // Exits before touching any view when the activity is finishing.
                if (((Activity) target).isFinishing()) return;
                {
                    AppPickerViews views = (AppPickerViews) extra;
                    Context ctx = views.context;
                    List<CategoryAppRow> loaded = (List<CategoryAppRow>) payload;
                    // Wires the adapter to the done button's selection listener, the row
                    // decoration, the search field watcher, the fast-scroll strip and the letter
                    // bar. All of them share this one adapter instance.
                    CategoryAppPicker localAdapter = new CategoryAppPicker(ctx, loaded);
                    View v = views.doneButton;
                    localAdapter.selectionListener = new TaskDispatcher(ctx, 1, v);
                    RecyclerView rv = views.recyclerView;
                    rv.setAdapter(localAdapter);
                    rv.addItemDecoration(new RowDecoration(ctx, localAdapter));
                    views.searchField.addTextChangedListener(new SwitchingTextWatcher(2, localAdapter));
                    FastScrollStripView fs = views.fastScroll;
                    fs.attach(rv, new AppLetterProvider(localAdapter));
                    TextView giantLetter = views.giantLetter;
                    fs.setGiantLetterView(giantLetter);
                    HorizontalScrollView letterScroll = views.letterScroll;
                    LinearLayout letterRow = views.letterRow;
                    TextStyleState letterBar = new TextStyleState(ctx, letterScroll, letterRow, new LetterJumpHandler(localAdapter, fs, giantLetter, rv, ctx));
                    // The letter bar is fed package names from the rows, in the rows' sorted
                    // order.
                    ArrayList<String> names = new ArrayList<>(loaded.size());
                    for (CategoryAppRow x : loaded) names.add(x.packageName);
                    letterBar.setItems(names);

                    Dialog dialog = views.dialog;
                    // The done button acts through views.folderManager on views.folder with the
                    // current adapter, and receives the dialog to act on.
                    v.setOnClickListener(new DialogClickListener(views.folderManager, views.folder, localAdapter, dialog, 1));
                }
                break;
            case 10:

                {
                    Context context = (Context) target;
                    // Showcase feed. memorySnapshot is the caller's current list; null means it
                    // has nothing yet and wants the disk copy delivered.
                    List memorySnapshot = (List) payload;
                    CallbackHandler callback = (CallbackHandler) extra;

                    // The disk file is read only when nothing is cached in memory. A successful
                    // parse stamps cachedAt with the file's modification time, so the TTL check
                    // below measures the age of the disk copy.
                    if (ChitrShowcaseUtil.cachedItems == null) {
                        String diskJson = null;
                        File cacheFile = new File(context.getNoBackupFilesDir(), "chitr_showcase.json");
                        try {
                            if (cacheFile.isFile()) {
                                diskJson = new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8);
                            }
                        } catch (Exception ignored) {
                        }
                        List parsed = ChitrShowcaseUtil.parseItems(diskJson);
                        if (parsed != null) {
                            ChitrShowcaseUtil.cachedItems = parsed;
                            ChitrShowcaseUtil.cachedAt = cacheFile.lastModified();
                            if (memorySnapshot == null) {
                                ChitrShowcaseUtil.mainHandler.post(new ShowcaseDelivery(callback, parsed, 0));
                            }
                        }
                    }

                    // When the cache is younger than CACHE_TTL_MS, the run stops here and no
                    // network request is made.
                    if (System.currentTimeMillis() - ChitrShowcaseUtil.cachedAt < ChitrShowcaseUtil.CACHE_TTL_MS) {
                        return;
                    }

                    String json = null;
                    try {
                        Request request = new Request.Builder()
                                .url(System.getProperty("jarvis.showcase.url", "https://showcase.example") + "/api/v1/showcase")
                                .build();
                        OkHttpClient client;
                        // The client is created lazily under the class lock with 10-second connect
                        // and read timeouts, so concurrent runs share a single instance.
                        synchronized (ChitrShowcaseUtil.class) {
                            if (ChitrShowcaseUtil.httpClient == null) {
                                ChitrShowcaseUtil.httpClient = new OkHttpClient.Builder()
                                        .connectTimeout(10, TimeUnit.SECONDS)
                                        .readTimeout(10, TimeUnit.SECONDS)
                                        .build();
                            }
                            client = ChitrShowcaseUtil.httpClient;
                        }
                        String fetched;
                        try (Response response = client.newCall(request).execute()) {
                            ResponseBody body = response.body();
                            // A non-2xx status or a missing body leaves fetched null, which the
                            // parse below treats like a failed request.
                            fetched = response.isSuccessful() && body != null ? body.string() : null;
                        }
                        json = fetched;
                    } catch (Exception ignored) {
                        // keep whatever cache we have
                    }

                    List freshItems = ChitrShowcaseUtil.parseItems(json);
                    // On a failed fetch or parse, cachedAt is not updated, so the next run tries
                    // the network again.
                    if (freshItems == null) {
                        return;
                    }

                    // The timestamp is taken before the disk write, so a failed write still counts
                    // as a fresh fetch for the TTL.
                    ChitrShowcaseUtil.cachedAt = System.currentTimeMillis();
                    File file = new File(context.getNoBackupFilesDir(), "chitr_showcase.json");
                    if (json != null) {
                        // write to a temporary file first, then move it into place
                        File tmp = new File(file.getPath() + ".tmp");
                        boolean written = true;
                        try (FileOutputStream out = new FileOutputStream(tmp)) {
                            out.write(json.getBytes(StandardCharsets.UTF_8));
                        } catch (Exception ignored) {
                            written = false;
                        }
                        // The rename replaces the old file in one step. If the rename fails the
                        // temporary file is deleted; if the write itself failed, the temporary
                        // file is left as it is and the old file stays.
                        if (written && !tmp.renameTo(file)) {
                            tmp.delete();
                        }
                    }

                    final List oldItems = ChitrShowcaseUtil.cachedItems;
                    ChitrShowcaseUtil.cachedItems = freshItems;
                    // Listeners are notified with mode 1 only when equals() reports the new list
                    // as different from the previous in-memory list.
                    if (!freshItems.equals(oldItems)) {
                        ChitrShowcaseUtil.mainHandler.post(new ShowcaseDelivery(callback, freshItems, 1));
                    }
                }
                break;
            case 11:

                {
                    // Loads a label and icon for packageName off the widget's handler thread, then
                    // hands them to case 12 on that handler.
                    String packageName = (String) extra;
                    CommsWidget commsWidget = (CommsWidget) payload;
                    IconEntry entry = new IconEntry();
                    Context context = (Context) target;
                    PackageManager pm = context.getPackageManager();
                    try {
                        // When the application info lookup fails, the package name itself becomes
                        // the label.
                        entry.label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
                    } catch (Exception e) {
                        entry.label = packageName;
                    }
                    try {
                        Intent launch = pm.getLaunchIntentForPackage(packageName);
                        String className = launch != null && launch.getComponent() != null ? launch.getComponent().getClassName() : null;
                        if (className != null) {
                            // The themed icon needs the launch activity's class name. When there
                            // is no launch intent, or the themed load returns null, the plain
                            // application icon is used. Any exception leaves the icon null.
                            entry.icon = NotificationFlags.loadAppIcon(context, packageName, className, NotificationFlags.currentIconPack(context), null);
                        }
                        if (entry.icon == null) {
                            entry.icon = pm.getApplicationIcon(packageName);
                        }
                    } catch (Exception e2) {
                        entry.icon = null;
                    }
                    commsWidget.handler.post(new BackgroundTask2(commsWidget, packageName, entry, 12));
                }
                break;
            case 12:

                {
                    CommsWidget commsWidget = (CommsWidget) target;
                    String packageName = (String) payload;
                    // Removed from pendingIcons before the attach check, so a detached widget can
                    // request this package again later.
                    commsWidget.pendingIcons.remove(packageName);
                    if (commsWidget.isAttached()) {
                        commsWidget.iconCache.put(packageName, (IconEntry) extra);
                        commsWidget.refreshContent();
                    }
                }
                break;
            case 13:

                {
                    // Forwards payload and extra unchanged to the BiConsumer held in target.
                    String str = (String) payload;
                    ConfigContainer configContainer = (ConfigContainer) extra;
                    ((BiConsumer<String, ConfigContainer>) target).accept(str, configContainer);
                }
                break;
            case 14:

                {
                    InputDialogBuilder builder = (InputDialogBuilder) target;
                    EditText editText = (EditText) payload;
                    // The entered text is trimmed. A null getText() counts as "".
                    String text = editText.getText() != null ? editText.getText().toString().trim() : "";
                    CharSequence charSequence = builder.errorText;
                    // With no errorText set, any input is accepted. Otherwise the trimmed input
                    // must equal the trimmed errorText, ignoring case: errorText "Delete " accepts
                    // " delete" but rejects "del". On a mismatch the dialog stays open and no
                    // result is sent.
                    boolean input = charSequence == null || charSequence.toString().trim().equalsIgnoreCase(text);
                    if (input) {
                        ((Dialog) extra).dismiss();
                        ResultListener2 extras = builder.extras;
                        if (extras != null) {
                            extras.onResult(text);
                        }
                    }
                }
                break;
            case 15:

                {
                    LiveBackgroundManager manager = (LiveBackgroundManager) target;
                    EmojiCompat.MetadataRepoLoaderCallback primitives = (EmojiCompat.MetadataRepoLoaderCallback) payload;
                    ThreadPoolExecutor backgroundBuilderThreadPool = (ThreadPoolExecutor) extra;
                    try {
                        // A null config means no font provider is available; throwing routes that
                        // case into the same failure path as reflection errors.
                        FontRequestEmojiCompatConfig fontConfig = DefaultEmojiCompatConfig.create(manager.appContext);
                        if (fontConfig == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        // The loader runs on the executor passed in extra, the same pool that the
                        // failure path below shuts down.
                        fontConfig.setLoadingExecutor(backgroundBuilderThreadPool);
                        // The config's loader is protected in emoji2 (its own initializer reaches
                        // it from inside the package).
                        Method loaderGetter = EmojiCompat.Config.class.getDeclaredMethod("getMetadataRepoLoader");
                        loaderGetter.setAccessible(true);
                        ((EmojiCompat.MetadataRepoLoader) loaderGetter.invoke(fontConfig))
                                .load(new LoadCallbackBridge(primitives, backgroundBuilderThreadPool));
                    } catch (Throwable throwable) {
                        // Every failure, including reflection and loader exceptions, is reported
                        // to the callback before the pool is shut down.
                        primitives.onFailed(throwable);
                        backgroundBuilderThreadPool.shutdown();
                    }
                }
                break;
            case 16:

                {
                    EnhancedIntentService enhancedIntentService = (EnhancedIntentService) target;
                    Intent intent = (Intent) payload;
                    TaskCompletionSource tokenListener = (TaskCompletionSource) extra;

                    try {
                        enhancedIntentService.handleIntent(intent);
                    } finally {
                        // Runs in finally, so the task completes even when handleIntent throws;
                        // the exception still propagates from run().
                        tokenListener.setResult(null);
                    }
                }
                break;
            case 17:

                createFirstFolder();
                break;
            case 18:

                ((HomeGridPersistence) target).writePageNow((String) extra, (List) payload);
                break;
            case 19:

                ((boolean[]) target)[0] = false;
                Runnable longPressCheckerRunnable = ((Runnable[]) extra)[0];
                ((Handler) payload).removeCallbacks(longPressCheckerRunnable);
                break;
            case 20:

                {
                    IconStudioActivity iconStudioActivity = (IconStudioActivity) target;
                    // Both lists are replaced in place rather than reassigned, so anything holding
                    // these list objects sees the new contents. A full refreshScreen happens only
                    // when no studio state exists yet.
                    iconStudioActivity.packComponents.clear();
                    iconStudioActivity.packComponents.addAll((List) payload);
                    iconStudioActivity.selectedComponents.clear();
                    iconStudioActivity.selectedComponents.addAll((List) extra);
                    iconStudioActivity.updatePreview();
                    if (iconStudioActivity.currentState == null) {
                        iconStudioActivity.refreshScreen();
                    }
                }
                break;
            case 21:

                applyIconPack();
                break;
            case 22:

                {
                    IconStudioActivity iconStudioActivity = (IconStudioActivity) target;
                    StudioState state = (StudioState) extra;
                    // "default_app" entries are skipped; every other package is counted against
                    // the state's pack. BackgroundTask3 with id 7 is posted only after the loop
                    // finishes.
                    for (String pkg : (List<String>) payload) {
                        if (!"default_app".equals(pkg)) {
                            iconStudioActivity.countMatches(state.pack, pkg);
                        }
                    }
                    iconStudioActivity.mainHandler.post(new BackgroundTask3(iconStudioActivity, 7, state));
                }
                break;
            case 23:

                refreshIconStudio();
                break;
            case 24:

                {
                    IconChooserDialog iconChooserDialog = (IconChooserDialog) target;
                    // Previews are added only while the dialog is showing and its activity is not
                    // finishing, so late results for a closed dialog are dropped.
                    if (iconChooserDialog.isShowing() && !iconChooserDialog.activity.isFinishing()) {
                        iconChooserDialog.addIconViews(R.id.original_preview_row, (List) payload, true);
                        iconChooserDialog.addIconViews(R.id.jarvis_preview_row, (List) extra, false);
                    }
                }
                break;
            case 25:

                {
                    IconSyncStage iconSyncStage = (IconSyncStage) target;
                    // Icons are shown only while the stage's state field equals 6; otherwise both
                    // lists are dropped.
                    if (iconSyncStage.state == 6) {
                        iconSyncStage.showIcons(iconSyncStage.lineIconsBox, (List) payload, false);
                        iconSyncStage.showIcons(iconSyncStage.originalIconsBox, (List) extra, true);
                    }
                }
                break;
            case 26:

                resetDragViews();
                break;
            case 27:

                resetDragViewGroup();
                break;
            case 28:

                rearrangeFolderItems();
                break;
            default:

                    {
                        // Every id outside 0 to 28, negative ones included, lands here. It opens
                        // EditIconActivity for the package in payload and the activity class name
                        // in extra.
                        String packageName = (String) payload;
                        Activity activity = (Activity) target;
                        PackageManager pm = activity.getApplicationContext().getPackageManager();
                        ApplicationInfo ai;
                        try {
                            ai = pm.getApplicationInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            ai = null;
                        }
                        // The label falls back to "(unknown)" when the package cannot be found.
                        CharSequence charSequence = "(unknown)";
                        if (ai != null) {
                            charSequence = pm.getApplicationLabel(ai);
                        }
                        String appname = (String) charSequence;
                        Intent intent = new Intent(activity, EditIconActivity.class);
                        intent.putExtra("appname", appname);
                        intent.putExtra("launchname", (String) extra);
                        intent.putExtra("packagename", packageName);
                        // compareString has the same "ComponentInfo{package/class}" shape that
                        // ComponentName.toString() produces.
                        intent.putExtra("compareString", StringUtils.concat("ComponentInfo{", packageName, "/", (String) extra, "}"));
                        activity.startActivity(intent);
                    }

        }
    }

}
