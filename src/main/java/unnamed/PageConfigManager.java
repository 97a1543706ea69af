/*
 * Keeps the ordered list of pages as one shared instance from getInstance, persisted as versioned
 * JSON in the "Mypref" SharedPreferences. The Context constructor loads that state, repairs it
 * with normalizePages and saves it back. Each change then runs through notifyPagesChanged, which
 * normalizes, renumbers positions, saves and posts a task to the main thread. Home pages (type 4)
 * also own grid items in HomeGridPersistence, which the widget-freeing and pruning methods read
 * and rewrite. Built by the no-argument constructor, the same fields instead hold drawable id
 * groups that getTintList reads, beside static drawable and tint helpers.
 */
package unnamed;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.motion.widget.MotionLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.homepage.HomeGridItem;

import com.nex3z.flowlayout.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiPredicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageConfigManager {
    /**
     * Preference keys for the page JSON and the landing page id, plus the version field written
     * inside the JSON.
     */
    private static final String KEY_PAGE_CONFIGS = "page_configs_json";
    private static final String KEY_DEFAULT_LANDING_PAGE_ID = "default_landing_page_id";
    private static final String KEY_SCHEMA_VERSION = "schemaVersion";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    public static volatile PageConfigManager instance;

    /**
     * These fields change meaning by constructor: lists, a Context and a Handler for page
     * management, or int arrays of drawable ids for getTintList.
     */
    public final Object context;
    public Object handler;
    public final Object pages;
    public Object listeners;
    public Serializable landingPageId;
    public Object widgetStore;

    /**
     * handler and listeners stay null with this constructor, and context holds the MotionLayout
     * itself.
     */
    public PageConfigManager(MotionLayout motionLayout) {
        this.pages = new ArrayList<>();
        this.landingPageId = "ViewTransitionController";
        this.widgetStore = new ArrayList<>();
        this.context = motionLayout;
    }

    // Groups of drawables that share the same tint list.
    public PageConfigManager() {
        this.context = new int[] {R.drawable.abc_textfield_search_default_mtrl_alpha,
                R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
        this.handler = new int[] {R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha,
                R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha,
                R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        this.pages = new int[] {R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material,
                zennotec.launcher.jarvis.R.drawable.abc_text_select_handle_left_mtrl,
                zennotec.launcher.jarvis.R.drawable.abc_text_select_handle_middle_mtrl,
                zennotec.launcher.jarvis.R.drawable.abc_text_select_handle_right_mtrl};
        this.listeners = new int[] {R.drawable.abc_popup_background_mtrl_mult,
                R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        this.landingPageId = new int[] {R.drawable.abc_tab_indicator_material,
                R.drawable.abc_textfield_search_material};
        this.widgetStore = new int[] {R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                com.flask.colorpicker.R.drawable.abc_btn_check_material_anim,
                com.flask.colorpicker.R.drawable.abc_btn_radio_material_anim};
    }

    /**
     * Keeping the application context rather than the given one lets the shared instance outlive
     * any single activity.
     */
    public PageConfigManager(Context context) {
        this.pages = new ArrayList<>();
        this.listeners = new ArrayList<>();
        Context appContext = context.getApplicationContext();
        this.context = appContext;
        this.handler = new Handler(Looper.getMainLooper());
        // Runs last, after the lists and handler exist, because loadState ends by saving through
        // context.
        loadState();
    }

    /**
     * The first caller's context builds the instance, and later calls ignore their argument.
     */
    public static PageConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PageConfigManager.class) {
                if (instance == null) {
                    instance = new PageConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A linear scan, so an empty array gives false.
     */
    public static boolean contains(int[] values, int value) {
        for (int current : values) {
            if (current == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh list on each call: Widget (type 1), Category (2), Hero (3) and Home 1 (4), at
     * positions 0 to 3.
     */
    public static ArrayList defaultPages() {
        ArrayList list = new ArrayList<>();
        list.add(PageConfig.create(1, 0, "Widget"));
        list.add(PageConfig.create(2, 1, "Category"));
        list.add(PageConfig.create(3, 2, "Hero"));
        list.add(PageConfig.create(4, 3, "Home 1"));
        return list;
    }

    /**
     * Always writes the repaired state back, so a bad or missing save is replaced on the first
     * load.
     */
    private synchronized void loadState() {
        ((ArrayList) pages).clear();
        SharedPreferences preferences = ((Context) context).getSharedPreferences("Mypref", 0);
        String json = preferences.getString(KEY_PAGE_CONFIGS, null);
        boolean parsed = false;
        // A blank or missing value skips parsing and falls through to the defaults.
        if (json != null && !json.trim().isEmpty()) {
            try {
                JSONObject root = new JSONObject(json);
                // A JSON without schemaVersion counts as version 1, and any other version rebuilds
                // the defaults.
                int schemaVersion = root.optInt(KEY_SCHEMA_VERSION, 1);
                if (schemaVersion == 1) {
                    JSONArray array = root.optJSONArray("pages");
                    // Entries that PageConfig.fromJson rejects are skipped, and the save counts as
                    // parsed only if at least one page survives.
                    if (array != null && array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            PageConfig page = PageConfig.fromJson(array.optJSONObject(i));
                            if (page != null) {
                                ((ArrayList) pages).add(page);
                            }
                        }
                        parsed = !((ArrayList) pages).isEmpty();
                    }
                } else {
                    android.util.Log.w(
                            "PageConfigManager",
                            "Unsupported page-config schema version " + schemaVersion
                                    + " (expected 1); rebuilding defaults.");
                }
            } catch (JSONException exception) {
                android.util.Log.w("PageConfigManager",
                        "Failed to parse saved page config; rebuilding defaults.", exception);
            }
        }

        // The clear drops any pages added before a parse failure, so defaults never mix with
        // partial data.
        if (!parsed) {
            ((ArrayList) pages).clear();
            ((ArrayList) pages).addAll(defaultPages());
        }

        // A blank stored id is treated like no id, making getLandingPageIndex fall back to the
        // hero page.
        String defaultLandingPageId = preferences.getString(KEY_DEFAULT_LANDING_PAGE_ID, null);
        if (defaultLandingPageId == null || defaultLandingPageId.trim().isEmpty()) {
            defaultLandingPageId = null;
        }
        this.landingPageId = defaultLandingPageId;
        // Repairs ids, types, duplicates and limits before positions are renumbered to match list
        // order.
        normalizePages();
        for (int index = 0; index < ((ArrayList) pages).size(); index++) {
            ((PageConfig) ((ArrayList) pages).get(index)).position = index;
        }
        save();
    }

    /**
     * Compares ids exactly and returns the first match, or null for a null or unknown id.
     */
    public synchronized PageConfig findPageById(String pageId) {
        if (pageId == null) {
            return null;
        }
        for (PageConfig page : (ArrayList<PageConfig>) pages) {
            if (pageId.equals(page.id)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns a new list of visible pages in stored order; its indices are the ones
     * getLandingPageIndex and indexOfPinnedType report.
     */
    public synchronized ArrayList getPinnedPages() {
        ArrayList result = new ArrayList();
        for (PageConfig page : (ArrayList<PageConfig>) pages) {
            if (page.visible) {
                result.add(page);
            }
        }
        return result;
    }

    /**
     * The index counts only visible pages, so it addresses the pinned list and not the full list;
     * -1 means no visible page of that type.
     */
    public synchronized int indexOfPinnedType(int type) {
        int index = 0;
        for (PageConfig page : (ArrayList<PageConfig>) pages) {
            if (page.visible) {
                if (page.type == type) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Falls back to the hero page (type 3) when no id is set or the saved id is not a visible
     * page. With pages Widget visible, Category hidden, Hero visible and no saved id, the hero
     * sits at pinned index 1, so 1 is returned.
     */
    public synchronized int getLandingPageIndex() {
        if (landingPageId != null) {
            ArrayList pinned = getPinnedPages();
            for (int index = 0; index < pinned.size(); index++) {
                if (((String) landingPageId).equals(((PageConfig) pinned.get(index)).id)) {
                    return index;
                }
            }
            return indexOfPinnedType(3);
        }
        return indexOfPinnedType(3);
    }

    /**
     * Counts all type 4 pages, visible or not; addPage uses it for the limit of 7.
     */
    public int countHomePages() {
        int count = 0;
        for (PageConfig page : (ArrayList<PageConfig>) pages) {
            if (page.type == 4) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns null and changes nothing once 7 home pages exist.
     */
    public synchronized PageConfig addPage() {
        if (countHomePages() >= 7) {
            return null;
        }

        String name = nextHomePageName();
        // The list size is a provisional position; notifyPagesChanged renumbers every page anyway.
        PageConfig page = PageConfig.create(4, ((ArrayList) pages).size(), name);
        ((ArrayList) pages).add(page);
        notifyPagesChanged();
        return page;
    }

    /**
     * Only home pages can be renamed; other ids are ignored without notification.
     */
    public synchronized void renamePage(String pageId, String displayName) {
        PageConfig page = findPageById(pageId);
        if (page == null || page.type != 4) {
            return;
        }
        // A null or blank name is replaced by the next free Home name rather than stored empty.
        String name = displayName == null ? "" : displayName.trim();
        if (name.isEmpty()) {
            name = nextHomePageName();
        }
        page.displayName = name;
        notifyPagesChanged();
    }

    /**
     * Acts on the first page of the given type: its visibility changes, or a new page is appended
     * when none exists and shown is true. Hiding a missing type changes nothing. Returns whether
     * anything changed, and notifies only then.
     */
    public synchronized boolean setPinnedForType(int type, String displayName, boolean shown) {
        PageConfig target = null;
        for (PageConfig page : (ArrayList<PageConfig>) pages) {
            if (page.type == type) {
                target = page;
                break;
            }
        }

        boolean changed = false;
        if (target != null) {
            if (target.visible != shown) {
                target.visible = shown;
                changed = true;
            }
        } else if (shown) {
            ((ArrayList) pages).add(PageConfig.create(type, ((ArrayList) pages).size(), displayName));
            changed = true;
        }

        if (changed) {
            notifyPagesChanged();
        }
        return changed;
    }

    /**
     * Listeners are held weakly and compared by identity, so adding the same observer twice keeps
     * one entry.
     */
    public void addListener(Observer observer) {
        if (observer == null) {
            return;
        }
        synchronized (this) {
            for (WeakReference entry : (ArrayList<WeakReference>) listeners) {
                if (entry.get() == observer) {
                    return;
                }
            }
            ((ArrayList) listeners).add(new WeakReference(observer));
        }
    }

    /**
     * Also drops entries whose observer has been collected, which keeps the list from growing with
     * dead references.
     */
    public void removeListener(Observer observer) {
        if (observer == null) {
            return;
        }
        synchronized (this) {
            Iterator iterator = ((ArrayList) listeners).iterator();
            while (iterator.hasNext()) {
                Observer current = (Observer) ((WeakReference) iterator.next()).get();
                if (current == null || current == observer) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The order matters: normalize first so removed or converted pages are not saved, renumber so
     * positions match list order, save, then post TaskRunnable6 with code 21 onto the main-looper
     * handler.
     */
    public void notifyPagesChanged() {
        normalizePages();
        for (int index = 0; index < ((ArrayList) pages).size(); index++) {
            ((PageConfig) ((ArrayList) pages).get(index)).position = index;
        }
        save();
        ((Handler) this.handler).post(new TaskRunnable6(21, this));
    }

    // Turns every page of the given type after the first one into a home page.
    public void demoteDuplicates(int type) {
        // The first page of the type is kept as it is; only later ones are converted.
        boolean seen = false;
        for (PageConfig page : (ArrayList<PageConfig>) pages) {
            if (page.type != type) {
                continue;
            }
            if (!seen) {
                seen = true;
                continue;
            }
            // Renaming happens inside the loop, so each converted page sees the names given before
            // it. With Home 1 and Home 2 present, two demoted pages become Home 3 and Home 4.
            page.type = 4;
            page.displayName = nextHomePageName();
        }
    }

    // Fills in missing ids, types and names, keeps a single hero page and at most 7 home pages.
    public void normalizePages() {
        ArrayList list = (ArrayList) pages;
        for (int index = 0; index < list.size(); index++) {
            PageConfig page = (PageConfig) list.get(index);
            String id = page.id;
            // A page without an id is replaced by a copy with a random UUID, since PageConfig ids
            // are not changed in place; a type of 0 becomes 4 at the same time.
            if (id == null || id.trim().isEmpty()) {
                int type = page.type;
                PageConfig replacement = new PageConfig(UUID.randomUUID().toString(), type != 0 ? type : 4,
                        page.displayName, page.position, page.visible);
                list.set(index, replacement);
                page = replacement;
            }
            if (page.type == 0) {
                page.type = 4;
            }
            String displayName = page.displayName;
            // Blank names get the default label for the page's type, looked up after the type fix
            // so type 0 pages get the home label.
            if (displayName == null || displayName.trim().isEmpty()) {
                page.displayName = PageTypeLabels.defaultLabel(page.type);
            }
        }
        // Only Widget (1) and Category (2) pages are limited to one; pages converted here become
        // home pages and count toward the later limit of 7.
        demoteDuplicates(1);
        demoteDuplicates(2);
        ArrayList heroPages = new ArrayList<>();
        for (PageConfig page : (ArrayList<PageConfig>) list) {
            if (page.type == 3) {
                heroPages.add(page);
            }
        }
        // A missing hero is appended, and an existing first hero is forced visible, so the landing
        // fallback in getLandingPageIndex can usually find one.
        if (heroPages.isEmpty()) {
            list.add(PageConfig.create(3, list.size(), "Hero"));
        } else {
            ((PageConfig) heroPages.get(0)).visible = true;
            // Extra heroes are turned into home pages rather than removed, keeping their ids.
            for (int index = 1; index < heroPages.size(); index++) {
                PageConfig page = (PageConfig) heroPages.get(index);
                page.type = 4;
                page.displayName = nextHomePageName();
            }
        }
        ArrayList homePages = new ArrayList<>();
        for (PageConfig page : (ArrayList<PageConfig>) list) {
            if (page.type == 4) {
                homePages.add(page);
            }
        }
        // Trims from the end of list order: with 9 home pages the excess is 2, so the last two
        // home pages in the list are removed; with 7 or fewer the loop does not run.
        int excess = homePages.size() - 7;
        int index = homePages.size() - 1;
        for (; index >= 0 && excess > 0; excess--, index--) {
            list.remove(homePages.get(index));
        }
    }

    /**
     * Releases the widget ids held by a page's saved widget items, for instance before the page
     * goes away.
     */
    public void freeWidgetIdsOnPage(String pageId) {
        HomeGridPersistence store = (HomeGridPersistence) this.widgetStore;
        Context appContext = (Context) this.context;
        if (store == null) {
            // The store is created lazily here, so widgetStore must be read again after this
            // point.
            this.widgetStore = new HomeGridPersistence(appContext);
        }
        ArrayList items = ((HomeGridPersistence) this.widgetStore).loadPage(pageId);
        if (items.isEmpty()) {
            return;
        }
        // Prefers the live activity's widget host and builds a new AppWidgetHost only if none is
        // available; if that fails, nothing is freed.
        MainActivity activity = MainActivity.instance;
        AppWidgetHost host;
        if (activity != null) {
            host = activity.appWidgetHost;
        } else {
            host = null;
        }
        if (host == null) {
            try {
                host = new AppWidgetHost(appContext, 1979);
            } catch (Throwable exception) {
                Log.w("PageConfigManager", "freeWidgetIdsOnPage: could not obtain an AppWidgetHost", exception);
                return;
            }
        }
        for (HomeGridItem item : (ArrayList<HomeGridItem>) items) {
            // Only widget items with a non-zero id are freed, and a failure for one id is logged
            // and the rest still proceed.
            if (item.getType() == ItemType.WIDGET && item.getWidgetId() != 0) {
                try {
                    host.deleteAppWidgetId(item.getWidgetId());
                } catch (Throwable exception) {
                    Log.w("PageConfigManager", "deleteAppWidgetId failed for " + item.getWidgetId(), exception);
                }
            }
        }
    }

    /**
     * Picks the smallest N from 1 that no home page uses in a "Home N" name, then builds the name
     * from N and the "Home " prefix through Easing.concat. With Home 1 and Home 3 taken, N is 2.
     */
    public String nextHomePageName() {
        HashSet names = new HashSet<>();
        for (PageConfig page : (ArrayList<PageConfig>) this.pages) {
            if (page.type == 4) {
                String name = page.displayName;
                if (name != null) {
                    names.add(name);
                }
            }
        }
        int number;
        for (number = 1; names.contains("Home " + number); number++) {}
        return Easing.concat(number, "Home ");
    }

    /**
     * Writes schemaVersion 1 and the pages array in list order, with each page from toJson,
     * matching what loadState reads back.
     */
    public void save() {
        try {
            JSONObject root = new JSONObject();
            root.put(KEY_SCHEMA_VERSION, 1);
            JSONArray array = new JSONArray();
            for (PageConfig page : (ArrayList<PageConfig>) pages) {
                array.put(page.toJson());
            }
            root.put("pages", array);
            android.content.SharedPreferences.Editor editor = ((Context) context).getSharedPreferences("Mypref", 0)
                    .edit()
                    .putString(KEY_PAGE_CONFIGS, root.toString());
            String landingId = (String) landingPageId;
            // A null landing id removes the key so that loading sees no id, rather than storing an
            // empty value.
            if (landingId == null) {
                editor.remove(KEY_DEFAULT_LANDING_PAGE_ID);
            } else {
                editor.putString(KEY_DEFAULT_LANDING_PAGE_ID, landingId);
            }
            // apply writes asynchronously, so the save returns before it reaches disk; on a
            // JSONException nothing is written.
            editor.apply();
        } catch (JSONException exception) {
            android.util.Log.e("PageConfigManager", "Failed to persist page config", exception);
        }
    }

    // Returns the ids of the home pages whose items were changed by the predicate.
    public ArrayList pruneAppsFromHomePages(BiPredicate predicate) {
        // Only home pages are checked, and pages whose item list is empty or unchanged by
        // HomeGridItem.pruneApps are not saved again.
        ArrayList changedPageIds = new ArrayList<>();
        synchronized (this) {
            if (widgetStore == null) {
                widgetStore = new HomeGridPersistence((Context) context);
            }
            for (PageConfig page : (ArrayList<PageConfig>) pages) {
                if (page.type != 4) {
                    continue;
                }
                ArrayList items = ((HomeGridPersistence) widgetStore).loadPage(page.id);
                if (items.isEmpty() || !HomeGridItem.pruneApps(items, predicate)) {
                    continue;
                }
                ((HomeGridPersistence) widgetStore).savePage(page.id, items);
                changedPageIds.add(page.id);
            }
        }
        return changedPageIds;
    }

    /**
     * A null or empty set returns at once without touching any page.
     */
    public void pruneHiddenAppsFromHomePages(Set hiddenApps) {
        if (hiddenApps != null && !hiddenApps.isEmpty()) {
            synchronized (this) {
                if (widgetStore == null) {
                    widgetStore = new HomeGridPersistence((Context) context);
                }
                for (PageConfig page : (ArrayList<PageConfig>) pages) {
                    if (page.type != 4) {
                        continue;
                    }
                    ArrayList items = ((HomeGridPersistence) widgetStore).loadPage(page.id);
                    // Changed pages are saved through writePageNow here, where
                    // pruneAppsFromHomePages uses savePage, and no ids are returned.
                    if (items.isEmpty() || !HomeGridItem.pruneHiddenApps(items, hiddenApps)) {
                        continue;
                    }
                    ((HomeGridPersistence) widgetStore).writePageNow(page.id, items);
                }
            }
        }
    }

    /**
     * Checks single drawable ids first, then the id groups from the no-argument constructor, and
     * returns null for any drawable without a tint.
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == R.drawable.abc_edit_text_material) {
            return AppUiUtils.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return AppUiUtils.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        // The switch thumb gets three states in order: disabled, checked, then a default. A
        // ColorStateList uses the first matching set, so the empty set must come last.
        if (resId == R.drawable.abc_switch_thumb_material) {
            int[][] stateSets = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbList = androidx.appcompat.widget.ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            // A stateless or missing theme list has its colors built from theme attributes; a
            // stateful one keeps its own disabled and default colors, while checked still uses the
            // accent.
            if (thumbList == null || !thumbList.isStateful()) {
                stateSets[0] = new int[]{-android.R.attr.state_enabled};
                colors[0] = androidx.appcompat.widget.ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
                stateSets[1] = new int[]{android.R.attr.state_checked};
                colors[1] = androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                stateSets[2] = new int[0];
                colors[2] = androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
            } else {
                stateSets[0] = new int[]{-android.R.attr.state_enabled};
                colors[0] = thumbList.getColorForState(new int[]{-android.R.attr.state_enabled}, 0);
                stateSets[1] = new int[]{android.R.attr.state_checked};
                colors[1] = androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                stateSets[2] = new int[0];
                colors[2] = thumbList.getDefaultColor();
            }
            return new ColorStateList(stateSets, colors);
        }
        if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return createTintList(context, androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        }
        if (resId == R.drawable.abc_btn_borderless_material) {
            // Passing 0 gives transparent at rest, while pressed and focused still show the
            // highlight laid over it.
            return createTintList(context, 0);
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return createTintList(context, androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent));
        }
        if (resId == R.drawable.abc_spinner_mtrl_am_alpha
                || resId == R.drawable.abc_spinner_textfield_background_material) {
            return AppUiUtils.getColorStateList(context, R.color.abc_tint_spinner);
        }
        if (contains((int[]) this.handler, resId)) {
            return androidx.appcompat.widget.ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
        }
        if (contains((int[]) this.landingPageId, resId)) {
            return AppUiUtils.getColorStateList(context, R.color.abc_tint_default);
        }
        if (contains((int[]) this.widgetStore, resId)) {
            return AppUiUtils.getColorStateList(context, R.color.abc_tint_btn_checkable);
        }
        if (resId == R.drawable.abc_seekbar_thumb_material) {
            return AppUiUtils.getColorStateList(context, R.color.abc_tint_seek_thumb);
        }
        return null;
    }

    /**
     * Builds disabled, pressed, focused and default states; pressed and focused both composite the
     * highlight color over the given color.
     */
    public static ColorStateList createTintList(Context context, int color) {
        int[] colors = new int[4];
        int highlightColor = androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight);
        colors[0] = androidx.appcompat.widget.ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
        return new ColorStateList(
                new int[][] {
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[0]
                },
                new int[] {
                        colors[0],
                        androidx.core.graphics.ColorUtils.compositeColors(highlightColor, color),
                        androidx.core.graphics.ColorUtils.compositeColors(highlightColor, color),
                        color
                });
    }

    // Builds the star layers (background, secondary progress, progress) of a rating bar.
    public static LayerDrawable createRatingStarsDrawable(Object provider, Context context, int sizeResId) {
        // The star size comes from the dimension resource, so the stars are drawn at the same
        // pixel size on every density.
        int size = context.getResources().getDimensionPixelSize(sizeResId);
        Drawable star = AppCompatResources.getDrawable(context, zennotec.launcher.jarvis.R.drawable.abc_star_black_48dp);
        Drawable halfStar = AppCompatResources.getDrawable(context,
                zennotec.launcher.jarvis.R.drawable.abc_star_half_black_48dp);
        BitmapDrawable background;
        BitmapDrawable progress;
        // A star drawable that is already a bitmap of the right size is reused; otherwise it is
        // drawn into a new size by size bitmap, which background and progress then share.
        if (star instanceof BitmapDrawable && star.getIntrinsicWidth() == size
                && star.getIntrinsicHeight() == size) {
            background = (BitmapDrawable) star;
            progress = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            star.setBounds(0, 0, size, size);
            star.draw(canvas);
            background = new BitmapDrawable(bitmap);
            progress = new BitmapDrawable(bitmap);
        }
        // Repeating only horizontally lets one star bitmap tile into a row of stars across the
        // bar's width.
        progress.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryProgress;
        if (halfStar instanceof BitmapDrawable && halfStar.getIntrinsicWidth() == size
                && halfStar.getIntrinsicHeight() == size) {
            secondaryProgress = (BitmapDrawable) halfStar;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            halfStar.setBounds(0, 0, size, size);
            halfStar.draw(canvas);
            secondaryProgress = new BitmapDrawable(bitmap);
        }
        // The ids let a progress or rating bar find each layer by the standard background,
        // secondaryProgress and progress ids.
        LayerDrawable layers = new LayerDrawable(new Drawable[] {background, secondaryProgress, progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    /**
     * mutate keeps the filter off other drawables that share this one's state; a null mode falls
     * back to SRC_IN.
     */
    public static void setColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        drawable.mutate().setColorFilter(
                new PorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }
}
