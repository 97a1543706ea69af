/*
 * Holds the launcher's single active theme in memory and builds it either from a theme folder
 * (theme.json plus fixed image names) or from bundled assets. It then pushes the theme's image
 * paths onto the launcher's screens. The constructor rebuilds the theme from the stored theme id.
 * The load, reset and restore paths write the id back, may store the theme's colors, and post
 * listener callbacks and a fixed set of broadcasts on the main thread. The applyTheme overloads
 * read the current theme's assets and hand them to the static Glide loaders. The wallpaper methods
 * install a static, live or parallax wallpaper and use shared preferences to track whether the
 * shown wallpaper is still the theme's own or was set by hand.
 */
package zennotec.launcher.jarvis.themes;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.diyfragments.LiveWallService;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.parallax.ParallaxWallpaperService;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.bumptech.glide.load.engine.GlideException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AllAppsFragment;
import unnamed.AppIconCache;
import unnamed.BroadcastHub;
import unnamed.CacheStrategy;
import unnamed.CategoryFragment;
import unnamed.FallbackIcons;
import unnamed.HomeFragment;
import unnamed.IconPackCache;
import unnamed.PackageResolver;
import unnamed.ParallaxManager;
import unnamed.RecentSearchFragment;
import unnamed.SearchFragment;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.WidgetPageFragment;

/**
 * Process-wide singleton: getInstance(Context) must run once before the no-argument getInstance
 * can be used.
 */
public class ThemeManager {

    /**
     * Created lazily under the class lock by getInstance(Context) and never reset afterwards, so
     * one manager and one listener list serve the whole process.
     */
    private static ThemeManager instance;
    /**
     * Always the application context, so the singleton keeps no Activity alive; it is used for
     * preferences, the files directory and Glide requests that are not tied to a screen.
     */
    private Context context;
    /**
     * A plain ArrayList; addThemeChangeListener keeps it free of duplicates, and notifyThemeChange
     * iterates it inside a main-thread post.
     */
    private List<ThemeChangeListener> listeners = new ArrayList<>();

    /**
     * Null means the default launcher look; isCustomThemeActive is only a null test on this field.
     * Volatile, so a theme assigned on one thread is seen by the main-thread notification and by
     * loaders on other threads.
     */
    private volatile Theme currentTheme;

    /**
     * Boolean key in the Mypref preferences. While it is true, setWallpaper returns early and
     * isShowingThemeWallpaper reports false, so releaseThemeWallpaper leaves the wallpaper alone.
     */
    private static final String KEY_MANUAL_WALLPAPER = "manual_wallpaper_override";

    /** Wallpaper type the current theme had before it was marked "manual_live". */
    private String wallpaperTypeBeforeManual;

    public interface ThemeCallback {
        void onThemesLoaded(List<Theme> themes);
    }

    /**
     * Called on the main thread by notifyThemeChange with the theme current when the post runs;
     * after resetToDefault or restorePremiumTheme with a missing folder that value is null.
     */
    public interface ThemeChangeListener {
        void onThemeChanged(Theme currentTheme);
    }

    /**
     * The first call creates the manager, which runs initializeTheme and may parse a theme folder
     * from disk before returning. Later calls ignore the context argument entirely.
     */
    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    /**
     * For callers without a context; it throws IllegalStateException until getInstance(Context)
     * has created the instance.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ThemeManager not initialized. Call getInstance(Context) first.");
        }
        return instance;
    }

    /**
     * Private so instances come only through getInstance. The application context is captured
     * before initializeTheme, which needs it for preferences and the files directory.
     */
    private ThemeManager(Context context) {
        this.context = context.getApplicationContext();
        initializeTheme();
    }

    /**
     * Membership is tested with equals, so registering the same listener twice still gives one
     * callback per change.
     */
    public void addThemeChangeListener(ThemeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * Used every time the user picks a color palette.
     *
     * <p>Releases the theme wallpaper if it is showing and returns the
     * launcher to the default theme.</p>
     *
     * @return {@code true} when a real clear pass ran.
     */
    public boolean clearForPaletteChange() {
        // Runs before the default check, so a theme wallpaper still showing is released even when
        // the method then returns false.
        releaseThemeWallpaper(currentTheme);

        // getStoredThemeId turns a missing id into "default", so a fresh install counts as default
        // here.
        String storedId = getStoredThemeId();
        // Skipping needs both conditions: no theme held in memory and a stored id spelled
        // "default" or "default_theme". A theme in memory with a default id, or no theme with a
        // non-default id, still goes through the clear below.
        boolean wasDefault = !isCustomThemeActive()
                && ("default".equals(storedId) || "default_theme".equals(storedId));
        if (wasDefault) {
            return false;
        }

        // With applyColors false, setCurrentTheme only nulls the theme and leaves the colors in
        // preferences as they are. No notifyThemeChange is posted from this method.
        setCurrentTheme(null, false);
        ThemeUtils.setThemeId(context, "default");
        return true;
    }

    public void fetchThemes(ThemeCallback callback) {
        // The list is always empty, so the callback is never posted.
        final List<Theme> empty = new ArrayList<>();
        if (callback != null && !empty.isEmpty()) {
            new android.os.Handler(Looper.getMainLooper()).post(() -> callback.onThemesLoaded(empty));
        }
    }

    /**
     * Rebuilds currentTheme from the stored id. A null or default id gives no theme; any other id
     * is looked up as a folder of that name under files/jarvis_themes. Called by the constructor
     * and by restorePremiumTheme. Because loadThemeFromDirectory also stores the id and posts a
     * change notification, building the singleton with a theme folder present already triggers
     * listener calls and broadcasts.
     */
    private void initializeTheme() {
        String storedId = ThemeUtils.getThemeId(context);
        // A missing or default id means no theme is active.
        boolean useClassic = storedId == null
                || storedId.equals("default")
                || storedId.equals("default_theme");
        if (useClassic) {
            this.currentTheme = null;
        } else {
            // For example, id x resolves to <filesDir>/jarvis_themes/x; both the root and the
            // theme entry must be directories.
            File localRoot = new File(context.getFilesDir(), "jarvis_themes");
            if (localRoot.exists() && localRoot.isDirectory()) {
                File localTheme = new File(localRoot, storedId);
                if (localTheme.exists() && localTheme.isDirectory()) {
                    // The id also serves as the display name. applyColors is false, so the colors
                    // already stored in preferences are kept on startup.
                    loadThemeFromDirectory(localTheme, storedId, storedId, false);
                } else {
                    Log.w("ThemeManager", "Theme folder not found: " + storedId);
                    // No theme folder available — leave no active theme.
                    this.currentTheme = null;
                }
            } else {
                this.currentTheme = null;
            }

            // Any nonzero night canvas mode runs takeNightCanvas on the rebuilt theme. Its boolean
            // result is ignored here, so the icon caches are not cleared on this path as they are
            // in setCurrentTheme.
            if (currentTheme != null && ThemeUtils.getNightCanvasMode(context) != 0) {
                takeNightCanvas(currentTheme);
            }
        }

        // The manual flag is persisted and outlives the process, so it is put back on the freshly
        // parsed theme. The parsed type is saved first so setManualWallpaperActive(false) can
        // restore it.
        if (currentTheme != null && isManualWallpaperActive()) {
            // Restore the manual override state on the loaded theme.
            wallpaperTypeBeforeManual = currentTheme.wallpaperType;
            currentTheme.wallpaperType = "manual_live";
            Log.d("ThemeManager", "Restored manual_live wallpaper state.");
        }
    }

    /**
     * The context parameter is unused; the flag is written through the manager's own application
     * context.
     */
    public void onManualWallpaperApplied(Context context) {
        setManualWallpaperActive(true);
        Log.e("ThemeManager", "Manual wallpaper applied. Override enabled.");
    }

    /**
     * Read from preferences on every call rather than cached. Because apply() updates the
     * in-memory preferences at once, a change made by setManualWallpaperActive is seen
     * immediately.
     */
    public boolean isManualWallpaperActive() {
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE)
                .getBoolean(KEY_MANUAL_WALLPAPER, false);
    }


    /**
     * Null means the default look, so callers that read assets must check isCustomThemeActive or
     * null first.
     */
    public Theme getCurrentTheme() {
        return currentTheme;
    }



    /**
     * Everything is posted to the main looper, so callbacks and broadcasts run on the UI thread
     * even when a theme was loaded on another thread. currentTheme is read when the post runs, not
     * when it was queued, so a change made in between is what listeners receive.
     */
    private void notifyThemeChange() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ThemeChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onThemeChanged(currentTheme);
                }
            }

            // After the listeners, seven fixed action intents go out through BroadcastHub, so
            // their receivers find the new theme already set when they query the manager.
            if (context != null) {
                BroadcastHub.get(context).send(new Intent("apply_theme_widget_page"));
                BroadcastHub.get(context).send(new Intent("apply_changes_all_apps"));
                BroadcastHub.get(context).send(new Intent("global_search_apply_theme"));
                BroadcastHub.get(context).send(new Intent("apply_theme_widget"));
                BroadcastHub.get(context).send(new Intent("load_home_icons"));
                BroadcastHub.get(context).send(new Intent("relog_home_top"));
                BroadcastHub.get(context).send(new Intent("main_activity_changes"));
            }
        });
    }

    /**
     * Never returns null: a missing id becomes "default", which initializeTheme and
     * clearForPaletteChange treat as no theme.
     */
    public String getStoredThemeId() {
        String id = ThemeUtils.getThemeId(context);
        return id == null ? "default" : id;
    }

    public boolean isCustomThemeActive() {
        return currentTheme != null;
    }

    /**
     * Builds a theme whose assets all point into the bundled mark_v asset folder, installs it with
     * colors, stores its id, overwrites three stored colors, and notifies. Glide caches are
     * cleared first so images cached under the same names are not reused.
     */
    public void loadLocalTestTheme() {
        Log.d("ThemeManager", "Loading local_test_theme from assets");
        // Clear Glide's memory cache here and its disk cache on a background thread
        try {
            // If this runs off the main thread, the explicit check throws, the catch prints it and
            // neither cache is cleared. The theme is still built and installed below.
            Glide glide = Glide.get(context);
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalArgumentException("You must call this method on the main thread");
            }
            // Glide requires memory clearing on the main thread and disk clearing on a background
            // thread, hence the split; clearGlideDiskCache checks its own thread.
            glide.clearMemory();
            new Thread(this::clearGlideDiskCache).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Fields not set here keep whatever default Theme gives them. setCurrentTheme stores only
        // a non-null color and a non-empty home widget, so unset ones leave preferences alone.
        Theme localTheme = new Theme();
        localTheme.id = "local_test_theme";
        localTheme.name = "Local Test Theme";
        // With isTinted false, applyTheme(HomeFragment) clears color filters instead of
        // multiplying primaryColor in, and loadImageToBackground strips filters before loading.
        localTheme.isTinted = false;
        localTheme.primaryColor = "#00FFFF";
        localTheme.accentColor = "#FF0000";
        localTheme.icons_pack = "default";
        // "none" matches none of the static, live or parallax branches in setWallpaper, so this
        // theme never installs a wallpaper.
        localTheme.wallpaperType = "none";

        Theme.ThemeAssets a = new Theme.ThemeAssets();
        localTheme.assets = a;

        a.coreIcon = "file:///android_asset/mark_v/core_icon.png";
        a.orbitRing = "file:///android_asset/mark_v/orbit_ring.png";
        a.hudTop = "file:///android_asset/mark_v/top_line.png";
        a.hudBottom = "file:///android_asset/mark_v/bottom_line.png";
        // The label backgrounds reuse the same line images as the HUD top and bottom.
        a.labelBgTop = "file:///android_asset/mark_v/top_line.png";
        a.labelBgBottom = "file:///android_asset/mark_v/bottom_line.png";

        a.btnUtil1 = "file:///android_asset/mark_v/btn_util_1.png";
        a.btnUtil2 = "file:///android_asset/mark_v/btn_util_2.png";
        a.btnUtil3 = "file:///android_asset/mark_v/btn_util_3.png";
        a.btnUtil4 = "file:///android_asset/mark_v/btn_util_4.png";

        a.widgetHeader = "file:///android_asset/mark_v/widget_header.png";
        a.widgetAddIcon = "file:///android_asset/mark_v/widget_add_icon.png";
        a.widgetGlassBg = "file:///android_asset/mark_v/widget_glass_bg.png";
        a.widgetEditBtnBg = "file:///android_asset/mark_v/widget_edit_icon.png";
        
        // Null assets make loadImage and loadImageToBackground return at once, so the matching
        // views keep whatever they already show.
        a.widgetDragHandle = null;
        a.widgetRemoveIcon = null;
        a.widgetResizeArrow = null;

        a.searchHeader = "file:///android_asset/mark_v/search_header.png";
        a.searchIcon = "file:///android_asset/mark_v/search_icon.png";
        a.micIcon = "file:///android_asset/mark_v/mic_icon.png";
        a.listIcon = "file:///android_asset/mark_v/list_icon.png";
        a.gridIcon = "file:///android_asset/mark_v/grid_icon.png";
        a.settingsIcon = "file:///android_asset/mark_v/settings_icon.png";
        a.allAppsHeader = "file:///android_asset/mark_v/all_apps_header.png";
        a.allAppsBack = "file:///android_asset/mark_v/all_apps_back.png";

        a.categoryHeader = "file:///android_asset/mark_v/category_header.png";
        a.categoryAddIcon = "file:///android_asset/mark_v/category_add_icon.png";
        a.categoryEditIcon = "file:///android_asset/mark_v/category_edit_icon.png";
        a.categoryCardBg = "file:///android_asset/mark_v/cat_glass_bg.png";
        a.categoryOpenBg = "file:///android_asset/mark_v/cat_big_box.png";
        a.recentBoxBack = "file:///android_asset/mark_v/recent_box_back.png";

        a.mediaSelectAppBg = "file:///android_asset/mark_v/select_music_app.png";
        a.mediaDefaultAlbumArt = "file:///android_asset/mark_v/default_album_art.png";

        a.widgetLegacyTimeBg = "file:///android_asset/mark_v/time_lay.png";
        a.widgetLegacyTimeCircle = "file:///android_asset/mark_v/time_circle_in_theme.png";
        a.widgetLegacyDateBg = "file:///android_asset/mark_v/dates_lay.png";
        a.widgetLegacyWeatherBg = null;
        a.widgetLegacyMainBg = "file:///android_asset/mark_v/widget_1_back.png";

        a.widgetNewTop = "file:///android_asset/mark_v/time_weather_new_top.png";
        a.widgetNewTimeTicks = "file:///android_asset/mark_v/time_ticks.png";
        a.widgetNewBottom = "file:///android_asset/mark_v/bottom_container.png";
        a.widgetNewDayStrip = null;
        a.widgetNewWidget2Bg = "file:///android_asset/mark_v/widget_2_back.png";

        a.widgetHomeDayContainer = "file:///android_asset/mark_v/day_container.png";
        a.widgetHomeWidget3Back = "file:///android_asset/mark_v/widget_3_back.png";
        a.widgetHomeTimeCircleIn = "file:///android_asset/mark_v/time_circle_in.png";
        a.widgetHomeBottomContainer = "file:///android_asset/mark_v/bottom_container_jarvis.png";

        a.homeTopLine = "file:///android_asset/mark_v/top_line.png";
        a.homeBottomLine = "file:///android_asset/mark_v/bottom_line.png";
        a.homeDragBottomBg = "file:///android_asset/mark_v/drag_bottom_bg.png";
        a.homeJarvisGlow = "file:///android_asset/mark_v/jarvis_glow_back.png";
        a.homeSettingsIcon = "file:///android_asset/mark_v/settings_icon.png";
        a.homeFlashlightIcon = "file:///android_asset/mark_v/d_flash_icon.png";
        a.homeDialerIcon = "file:///android_asset/mark_v/home_dialer_icon.png";
        a.homeNewsIcon = "file:///android_asset/mark_v/home_news_icon.png";

        // Both music states point at the same file, so the music icon looks the same whether
        // playback is idle or active.
        a.homeMusicDefault = "file:///android_asset/mark_v/d_music.png";
        a.homeMusicActive = "file:///android_asset/mark_v/d_music.png";

        a.homeSplitInner = "file:///android_asset/mark_v/split_innnerpng.png";
        a.homeSplitSettings = "file:///android_asset/mark_v/settings_icon_spilt.png";
        a.homeBottomArrow = "file:///android_asset/mark_v/bottom_arrow_1.png";

        a.homeAppsBg = "file:///android_asset/mark_v/s_apps_back.png";
        a.homeAppsTextBg = "file:///android_asset/mark_v/home_apps_texts_back.png";
        a.homeContainerBack = "file:///android_asset/mark_v/home_container_back.png";

        a.dialerBack = "file:///android_asset/mark_v/dialer_back.png";
        a.dialerKeyBg = "file:///android_asset/mark_v/text_1.png";
        a.callIcon = "file:///android_asset/mark_v/call_icon.png";
        // These two nulls reach HeroDialerView.applyTheme as its last two arguments when this
        // theme is active.
        a.allContactsIcon = null;
        a.simChangeIcon = null;

        // Apply theme - Active
        setCurrentTheme(localTheme, true);
        // Stored after the theme is installed. A later initializeTheme rebuilds it only if a
        // folder named local_test_theme exists under jarvis_themes; otherwise it leaves no theme
        // active.
        ThemeUtils.setThemeId(context, localTheme.id);

        // Sync colors to the stored settings
        ThemeUtils.setPrimaryColor(context, Color.parseColor("#efefef"));
        // Together with the primary write just above, this runs after setCurrentTheme stored the
        // theme's #00FFFF and #FF0000. The final stored primary, accent and app icon colors are
        // therefore all #efefef, and the pulse color keeps its earlier value.
        ThemeUtils.setAccentColor(context, Color.parseColor("#efefef"));
        ThemeUtils.setAppIconsColor(context, Color.parseColor("#efefef"));

        Log.d("ThemeManager", "local_test_theme loaded successfully. Notifying...");
        // Notification comes last, so listeners and broadcast receivers see both the theme and the
        // overwritten colors.
        notifyThemeChange();
    }

    /**
     * Parses one theme folder: theme.json supplies the settings and colors, every image is a fixed
     * file name under the folder holding core_icon.png, and the wallpaper is resolved by type. The
     * theme is then installed, its id stored, and a notification posted. A missing folder returns
     * with nothing changed, while a missing or unreadable theme.json only leaves the defaults in
     * place.
     */
    public void loadThemeFromDirectory(File themeFolder, String themeId, String themeName, boolean applyColors) {
        if (!themeFolder.exists()) return;

        Theme theme = new Theme();
        theme.id = themeId;
        // A null name falls back to the id, so the theme always has a display name.
        theme.name = themeName != null ? themeName : themeId;
        theme.isTinted = false;

        File configFile = new File(themeFolder, "theme.json");
        if (configFile.exists()) {
            try {
                // Lines are joined without separators, which JSON parsing does not need.
                BufferedReader br = new BufferedReader(new FileReader(configFile));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) sb.append(line);
                br.close();

                // Any failure, including malformed JSON from the constructor here, lands in the
                // catch below. Nothing from the file is applied, and the defaults after the try
                // fill the two main colors.
                JSONObject config = new JSONObject(sb.toString());
                // The defaults (icon pack "default", widget "info_widget", type "static", empty
                // source) mean an empty {} theme.json still gives a static theme.
                theme.icons_pack = config.optString("icons_pack", "default");
                theme.home_widget = config.optString("home_widget", "info_widget");
                theme.wallpaperType = config.optString("wallpaper_type", "static");
                theme.wallpaperSrc = config.optString("wallpaper_src", "");

                // "colors" array: primary, accent, pulse, app icons
                org.json.JSONArray colorsArray = config.optJSONArray("colors");
                // The colors array is positional: index 0 primary, 1 accent, 2 pulse, 3 app icons.
                // A shorter array fills only the leading ones; for example ["#111111","#222222"]
                // sets primary and accent and leaves pulse and icons unset.
                if (colorsArray != null) {
                    if (colorsArray.length() > 0) theme.primaryColor = colorsArray.optString(0);
                    if (colorsArray.length() > 1) theme.accentColor = colorsArray.optString(1);
                    if (colorsArray.length() > 2) theme.pulseColor = colorsArray.optString(2);
                    if (colorsArray.length() > 3) theme.appIconsColor = colorsArray.optString(3);
                }
                
                // A direct "appIconsColor" value overrides the array entry
                String legacyIcons = config.optString("appIconsColor");
                if (!legacyIcons.isEmpty()) {
                    theme.appIconsColor = legacyIcons;
                }

                Log.d("ThemeManager", "Loaded properties from theme.json. Icon pack: " + theme.icons_pack);
            } catch (Exception e) {
                Log.e("ThemeManager", "Error reading theme.json", e);
            }
        }

        // Default colors when theme.json gave none
        if (theme.primaryColor == null) theme.primaryColor = "#00FFFF";
        // Primary falls back to #00FFFF and accent to #FF0000 only when they are null; an empty
        // string taken from the colors array is not null and is kept as it is.
        if (theme.accentColor == null) theme.accentColor = "#FF0000";

        theme.assets = new Theme.ThemeAssets();
        
        // Find where core_icon.png lives: the root, a sub-folder, or a sub-folder's assets/ folder
        String assetBase = "file://" + themeFolder.getAbsolutePath() + "/";
        // The search checks the folder itself, then each sub-folder in listFiles order, and for
        // each sub-folder first its root and then its assets directory; the first hit wins.
        // listFiles gives no defined order, so with two matching sub-folders either may be picked.
        // With no match, assetBase stays the folder root.
        File rootIcon = new File(themeFolder, "core_icon.png");
        
        if (!rootIcon.exists()) {
            // Use the first sub-folder that contains core_icon.png
            File[] subFolders = themeFolder.listFiles();
            // listFiles returns null on an I/O error, in which case the root base is kept.
            if (subFolders != null) {
                for (File sub : subFolders) {
                    if (sub.isDirectory()) {
                        File nestedIcon = new File(sub, "core_icon.png");
                        if (nestedIcon.exists()) {
                            assetBase = "file://" + sub.getAbsolutePath() + "/";
                            Log.d("ThemeManager", "Found core_icon in nested dir: " + sub.getName());
                            break;
                        }
                        
                        // Also check the sub-folder's 'assets' folder
                        File assetsDir = new File(sub, "assets");
                        if (assetsDir.exists() && assetsDir.isDirectory()) {
                            File assetsIcon = new File(assetsDir, "core_icon.png");
                            if (assetsIcon.exists()) {
                                assetBase = "file://" + assetsDir.getAbsolutePath() + "/";
                                Log.d("ThemeManager", "Found core_icon in assets subdir");
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        Log.d("ThemeManager", "Final assetBase: " + assetBase);

        Theme.ThemeAssets a = theme.assets;
        // Every asset is built by StringUtils.join from assetBase and a fixed file name, whether
        // or not that file exists. A missing image shows up only later, as a failed Glide load
        // that is logged.
        a.coreIcon = StringUtils.join(assetBase, "core_icon.png");
        a.orbitRing = StringUtils.join(assetBase, "orbit_ring.png");
        a.hudTop = StringUtils.join(assetBase, "top_line.png");
        a.hudBottom = StringUtils.join(assetBase, "bottom_line.png");
        // The label backgrounds reuse the HUD line files, as in the bundled test theme.
        a.labelBgTop = StringUtils.join(assetBase, "top_line.png");
        a.labelBgBottom = StringUtils.join(assetBase, "bottom_line.png");

        a.btnUtil1 = StringUtils.join(assetBase, "btn_util_1.png");
        a.btnUtil2 = StringUtils.join(assetBase, "btn_util_2.png");
        a.btnUtil3 = StringUtils.join(assetBase, "btn_util_3.png");
        a.btnUtil4 = StringUtils.join(assetBase, "btn_util_4.png");

        a.widgetHeader = StringUtils.join(assetBase, "widget_header.png");
        a.widgetAddIcon = StringUtils.join(assetBase, "widget_add_icon.png");
        a.widgetGlassBg = StringUtils.join(assetBase, "widget_glass_bg.png");
        a.widgetEditBtnBg = StringUtils.join(assetBase, "widget_edit_icon.png");
        
        // Unlike the bundled test theme, folder themes always get drag, remove and resize icon
        // paths, so those views are always sent a load request.
        a.widgetDragHandle = StringUtils.join(assetBase, "ic_drag_handle_hud.png");
        a.widgetRemoveIcon = StringUtils.join(assetBase, "ic_hud_remove.png");
        a.widgetResizeArrow = StringUtils.join(assetBase, "ic_arrow_right.png");

        a.searchHeader = StringUtils.join(assetBase, "search_header.png");
        a.searchIcon = StringUtils.join(assetBase, "search_icon.png");
        a.micIcon = StringUtils.join(assetBase, "mic_icon.png");
        a.listIcon = StringUtils.join(assetBase, "list_icon.png");
        a.gridIcon = StringUtils.join(assetBase, "grid_icon.png");
        a.settingsIcon = StringUtils.join(assetBase, "settings_icon.png");
        a.allAppsHeader = StringUtils.join(assetBase, "all_apps_header.png");
        a.allAppsBack = StringUtils.join(assetBase, "all_apps_back.png");

        a.categoryHeader = StringUtils.join(assetBase, "category_header.png");
        a.categoryAddIcon = StringUtils.join(assetBase, "category_add_icon.png");
        a.categoryEditIcon = StringUtils.join(assetBase, "category_edit_icon.png");
        a.recentBoxBack = StringUtils.join(assetBase, "recent_box_back.png");

        a.mediaSelectAppBg = StringUtils.join(assetBase, "select_music_app.png");
        a.mediaDefaultAlbumArt = StringUtils.join(assetBase, "default_album_art.png");

        a.categoryCardBg = StringUtils.join(assetBase, "cat_glass_bg.png");
        
        // Wallpaper Logic for STATIC and LIVE
        if ("static".equalsIgnoreCase(theme.wallpaperType)) {
            // Priority 1: wallpaper_src (could be a filename or a full URL)
            if (theme.wallpaperSrc != null && !theme.wallpaperSrc.isEmpty()) {
                // Any source starting with http, including https, is used unchanged. For example,
                // wallpaper_src "bg.jpg" with folder X gives X/bg.jpg if that file exists,
                // otherwise the remote theme base URL followed by bg.jpg.
                if (theme.wallpaperSrc.startsWith("http")) {
                    // It's a direct URL
                    theme.assets.wallpaper = theme.wallpaperSrc;
                } else {
                    // It's a filename, look in the folder
                    File wlFile = new File(themeFolder, theme.wallpaperSrc);
                    if (wlFile.exists()) {
                        theme.assets.wallpaper = wlFile.getAbsolutePath();
                    } else {
                        // Try fallback to base URL if folder file missing
                        boolean flag = ThemeUtils.initialized;
                        // The remote fallback is not checked here; a wrong name fails only when
                        // setWallpaper asks Glide to load it.
                        theme.assets.wallpaper = "https://themes.example/" + theme.wallpaperSrc;
                    }
                }
            } else {
                // Priority 2: Hardcoded wallpaper.png
                String wlPath = StringUtils.join(assetBase, "wallpaper.png");
                if (new File(assetBase.substring("file://".length()), "wallpaper.png").exists()) {
                    theme.assets.wallpaper = wlPath;
                } else {
                    // Priority 3: the home container back image
                    theme.assets.wallpaper = StringUtils.join(assetBase, "home_container_back.png");
                }
            }
        } else if ("live".equalsIgnoreCase(theme.wallpaperType)) {
            // A live theme with an empty source leaves assets.wallpaper as ThemeAssets created it.
            if (theme.wallpaperSrc != null && !theme.wallpaperSrc.isEmpty()) {
                if (theme.wallpaperSrc.startsWith("http")) {
                    theme.assets.wallpaper = theme.wallpaperSrc;
                } else {
                    // Check root folder
                    File videoFile = new File(themeFolder, theme.wallpaperSrc);
                    if (videoFile.exists()) {
                        theme.assets.wallpaper = videoFile.getAbsolutePath();
                    } else {
                        // Check inside the 'assets' folder
                        File assetsDir = new File(themeFolder, "assets");
                        File innerVideo = new File(assetsDir, theme.wallpaperSrc);
                        if (innerVideo.exists()) {
                            theme.assets.wallpaper = innerVideo.getAbsolutePath();
                        } else {
                            // Fallback to base URL
                            boolean flag = ThemeUtils.initialized;
                            theme.assets.wallpaper = "https://themes.example/" + theme.wallpaperSrc;
                        }
                    }
                }
                // The resolved string must later equal LiveWallService.getSource exactly for
                // isShowingThemeWallpaper to treat the live wallpaper as the theme's own.
                Log.d("ThemeManager", "Resolved Live Wallpaper: " + theme.assets.wallpaper);
            }
        } else {
            // Any other type uses wallpaper.png
            theme.assets.wallpaper = StringUtils.join(assetBase, "wallpaper.png");
        }
        // Parallax themes also take the final else above and get wallpaper.png, but setWallpaper
        // reads their two image paths from wallpaper_src instead.
        a.categoryOpenBg = StringUtils.join(assetBase, "cat_big_box.png");

        a.widgetLegacyTimeBg = StringUtils.join(assetBase, "time_lay.png");
        a.widgetLegacyTimeCircle = StringUtils.join(assetBase, "time_circle_in_theme.png");
        a.widgetLegacyDateBg = StringUtils.join(assetBase, "dates_lay.png");
        a.widgetLegacyWeatherBg = StringUtils.join(assetBase, "weather_lay_legacy.png");
        a.widgetLegacyMainBg = StringUtils.join(assetBase, "widget_1_back.png");

        a.widgetNewTop = StringUtils.join(assetBase, "time_weather_new_top.png");
        a.widgetNewTimeTicks = StringUtils.join(assetBase, "time_ticks.png");
        a.widgetNewBottom = StringUtils.join(assetBase, "bottom_container.png");
        a.widgetNewDayStrip = StringUtils.join(assetBase, "day_strip.png");
        a.widgetNewWidget2Bg = StringUtils.join(assetBase, "widget_2_back.png");

        a.widgetHomeDayContainer = StringUtils.join(assetBase, "day_container.png");
        a.widgetHomeWidget3Back = StringUtils.join(assetBase, "widget_3_back.png");
        a.widgetHomeTimeCircleIn = StringUtils.join(assetBase, "time_circle_in.png");
        a.widgetHomeBottomContainer = StringUtils.join(assetBase, "bottom_container_jarvis.png");

        a.homeTopLine = StringUtils.join(assetBase, "top_line.png");
        a.homeBottomLine = StringUtils.join(assetBase, "bottom_line.png");
        a.homeDragBottomBg = StringUtils.join(assetBase, "drag_bottom_bg.png");
        a.homeJarvisGlow = StringUtils.join(assetBase, "jarvis_glow_back.png");
        a.homeSettingsIcon = StringUtils.join(assetBase, "settings_icon.png");
        a.homeFlashlightIcon = StringUtils.join(assetBase, "d_flash_icon.png");
        a.homeDialerIcon = StringUtils.join(assetBase, "home_dialer_icon.png");
        a.homeNewsIcon = StringUtils.join(assetBase, "home_news_icon.png");
        a.homeMusicDefault = StringUtils.join(assetBase, "d_music.png");
        
        a.homeSplitInner = StringUtils.join(assetBase, "split_innnerpng.png");
        a.homeSplitSettings = StringUtils.join(assetBase, "settings_icon_spilt.png");
        a.homeBottomArrow = StringUtils.join(assetBase, "bottom_arrow_1.png");

        a.homeAppsBg = StringUtils.join(assetBase, "s_apps_back.png");
        a.homeAppsTextBg = StringUtils.join(assetBase, "home_apps_texts_back.png");
        a.homeContainerBack = StringUtils.join(assetBase, "home_container_back.png");

        a.dialerBack = StringUtils.join(assetBase, "dialer_back.png");
        a.dialerKeyBg = StringUtils.join(assetBase, "text_1.png");
        a.allContactsIcon = StringUtils.join(assetBase, "all_contacts_image.png");
        a.simChangeIcon = StringUtils.join(assetBase, "sim_change_image.png");
        a.callIcon = StringUtils.join(assetBase, "call_icon.png");

        // Skin read from the theme folder
        theme.skin = ThemeSkin.read(themeFolder);

        Log.d("ThemeManager", "loadThemeFromDirectory - Setting currentTheme: " + theme.name);
        // Colors are stored only when the caller asks for it; initializeTheme passes false so a
        // restart keeps the colors already in preferences.
        setCurrentTheme(theme, applyColors);
        // The id is stored only after the theme is live. A later initializeTheme reloads this id
        // from files/jarvis_themes only, so a folder loaded from anywhere else is not found again
        // on restart.
        ThemeUtils.setThemeId(context, themeId);

        // The notification carries the theme just set, unless another thread replaces currentTheme
        // before the post runs.
        notifyThemeChange();
    }

    public void removeThemeChangeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads the grid or list icon according to the mode. For an untinted theme it also removes
     * filters an earlier tint may have left on the view, its current drawable and its background;
     * the view-level filter also covers the image Glide delivers later.
     */
    public void updateAllAppsToggleIcon(ImageView imageView, boolean isGridMode) {
        if (!isCustomThemeActive() || imageView == null) return;

        Theme.ThemeAssets assets = currentTheme.assets;
        String url = isGridMode ? assets.gridIcon : assets.listIcon;
        loadImage(imageView.getContext(), url, imageView);

        if (!currentTheme.isTinted) {
            imageView.clearColorFilter();
            if (imageView.getDrawable() != null) {
                imageView.getDrawable().clearColorFilter();
            }
            if (imageView.getBackground() != null) {
                imageView.getBackground().clearColorFilter();
            }
        }
    }

    /**
     * Tolerates a null view and touches only the background's filter.
     */
    private void clearBackgroundTint(View view) {
        if (view == null) return;
        if (view.getBackground() != null) view.getBackground().clearColorFilter();
    }

    /**
     * Expects a non-null view. MULTIPLY scales each channel by the color, so a white background
     * pixel becomes exactly the color and black stays black.
     */
    private void setBackgroundTint(View view, int color) {
        if (view.getBackground() != null) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Expects a non-null view. For an ImageView, both the view's filter and its drawable's are
     * cleared, and then the background's for any view.
     */
    private void clearColorFilter(View view) {
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            iv.clearColorFilter();
            if (iv.getDrawable() != null) {
                iv.getDrawable().clearColorFilter();
            }
        }
        if (view.getBackground() != null) view.getBackground().clearColorFilter();
    }

    /**
     * An ImageView gets the filter on the view only, leaving its background untouched; other views
     * get it on their background, if one is set.
     */
    private void setColorFilter(View view, int color) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else if (view.getBackground() != null) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Clears old filters on both buttons first, inside a try so a failure there is only printed.
     * It then loads the header and icon images and gives both buttons the shared button background
     * from ThemeUtils.
     */
    public void applyTheme(WidgetPageFragment fragment) {
        if (!isCustomThemeActive() || fragment == null) return;
        Theme.ThemeAssets a = currentTheme.assets;
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        
        try {
            fragment.addButton.clearColorFilter();
            fragment.optionButton.clearColorFilter();
            if (fragment.addButton.getBackground() != null) fragment.addButton.getBackground().clearColorFilter();
            if (fragment.optionButton.getBackground() != null) fragment.optionButton.getBackground().clearColorFilter();
        } catch (Exception e) { e.printStackTrace(); }

        loadImageToBackground(ctx, a.widgetHeader, fragment.headerLayout);
        loadImage(ctx, a.widgetAddIcon, fragment.addButton);
        loadImage(ctx, a.widgetEditBtnBg, fragment.optionButton);
        
        if (a.widgetEditBtnBg != null) {
            fragment.addButton.setBackground(ThemeUtils.getButtonBackground(ctx));
            fragment.optionButton.setBackground(ThemeUtils.getButtonBackground(ctx));
        } else {
            fragment.addButton.setBackground(ThemeUtils.getButtonBackground(ctx));
            fragment.optionButton.setBackground(ThemeUtils.getButtonBackground(ctx));
        }
    }

    /**
     * The header goes onto the static SearchFragment.searchEdit, while the two icons are instance
     * fields. Their backgrounds come from the manager's application context rather than the
     * fragment's.
     */
    public void applyTheme(SearchFragment fragment) {
        if (!isCustomThemeActive() || fragment == null) return;
        Theme.ThemeAssets a = currentTheme.assets;
        Context ctx = fragment.getContext();
        if (ctx == null) return;

        loadImageToBackground(ctx, a.searchHeader, SearchFragment.searchEdit);
        loadImage(ctx, a.searchIcon, fragment.searchIcon);
        loadImage(ctx, a.micIcon, fragment.micIcon);
        
        if (fragment.searchIcon != null) fragment.searchIcon.setBackground(ThemeUtils.getButtonBackground(context));
        if (fragment.micIcon != null) fragment.micIcon.setBackground(ThemeUtils.getButtonBackground(context));
    }

    /**
     * The options image and the header line are static fields of AllAppsFragment. The back image
     * is looked up in rootView and replaced only when the theme defines one, then stretched with
     * FIT_XY to fill the view whatever its aspect ratio.
     */
    public void applyTheme(AllAppsFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) return;
        Theme.ThemeAssets a = currentTheme.assets;
        Context ctx = fragment.getContext();
        if (ctx == null) return;
        if (rootView == null) return;

        loadImage(ctx, a.settingsIcon, AllAppsFragment.optionsImage);
        loadImageToBackground(ctx, a.allAppsHeader, AllAppsFragment.topLineView);

        ImageView allAppsBack = rootView.findViewById(R.id.all_apps_back);
        if (allAppsBack != null && a.allAppsBack != null) {
            loadImage(ctx, a.allAppsBack, allAppsBack);
            allAppsBack.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * A null fragment view makes the delegated call a no-op.
     */
    public void applyTheme(AllAppsFragment fragment) {
        if (fragment == null) return;
        applyTheme(fragment, fragment.getView());
    }

    /**
     * Header, add and edit buttons get the category assets; both buttons then get the shared
     * button background built from the application context.
     */
    public void applyTheme(CategoryFragment fragment) {
        if (!isCustomThemeActive() || fragment == null) return;
        Theme.ThemeAssets a = currentTheme.assets;
        Context ctx = fragment.getContext();
        if (ctx == null) return;

        loadImageToBackground(ctx, a.categoryHeader, fragment.headerLayout);
        loadImage(ctx, a.categoryAddIcon, fragment.addButton);
        loadImage(ctx, a.categoryEditIcon, fragment.editButton);

        fragment.addButton.setBackground(ThemeUtils.getButtonBackground(context));
        fragment.addButton.getDrawable();
        
        fragment.editButton.setBackground(ThemeUtils.getButtonBackground(context));
        fragment.editButton.getDrawable();
    }

    /**
     * Reuses the category header, add and edit assets for the home page header, checking each view
     * for null separately so a layout without one of them still gets the others.
     */
    public void applyTheme(JarvisHomeFragment fragment) {
        if (!isCustomThemeActive() || fragment == null) return;
        Theme.ThemeAssets a = currentTheme.assets;
        Context ctx = fragment.getContext();
        if (ctx == null) return;

        View header = fragment.homePageHeaderBg;
        ImageView addIcon = fragment.homePagePlusBtn;
        ImageView editIcon = fragment.homePageEditBtn;

        if (header != null) {
            loadImageToBackground(ctx, a.categoryHeader, header);
        }

        if (addIcon != null) {
            loadImage(ctx, a.categoryAddIcon, addIcon);
            addIcon.setBackground(ThemeUtils.getButtonBackground(ctx));
        }

        if (editIcon != null) {
            loadImage(ctx, a.categoryEditIcon, editIcon);
            editIcon.setBackground(ThemeUtils.getButtonBackground(ctx));
        }
    }

    /**
     * Unlike the other overloads, this one also acts when no theme is active. With a theme, it
     * passes the dialer back, key background, call, SIM and contacts assets in that order.
     */
    public void applyTheme(HeroDialerView view) {
        if (view == null) return;
        if (!isCustomThemeActive()) {
            // Null assets put the dialer back on its defaults.
            view.applyTheme(null, null, null, null, null);
            return;
        }
        Theme.ThemeAssets a = currentTheme.assets;
        view.applyTheme(a.dialerBack, a.dialerKeyBg, a.callIcon,
                a.simChangeIcon, a.allContactsIcon);
    }

    /**
     * Tests currentTheme directly, which means the same as isCustomThemeActive. Loads use the
     * application context, so Glide ties them to the application rather than to the fragment.
     */
    public void applyTheme(RecentSearchFragment fragment, View root) {
        if (currentTheme == null || root == null) {
            Log.d("ThemeManager", "applyTheme(RecentSearchFragment) skipped: theme=" + (currentTheme != null ? currentTheme.name : "null") + ", root=" + root);
            return;
        }
        Theme.ThemeAssets a = currentTheme.assets;
        Log.d("ThemeManager", "applyTheme(RecentSearchFragment) started. Asset URL: " + a.recentBoxBack);

        // Only the two containers get the box background; without a
        // recentBoxBack they stay as they are.
        View recentApps = root.findViewById(R.id.recent_apps_container);
        View newApps = root.findViewById(R.id.new_apps_container);

        if (recentApps != null && a.recentBoxBack != null) {
            loadImageToBackground(context, a.recentBoxBack, recentApps);
        }
        if (newApps != null && a.recentBoxBack != null) {
            loadImageToBackground(context, a.recentBoxBack, newApps);
        }
    }

    /**
     * Themes the home screen. Many of its views are static fields on HomeFragment, so the method
     * checks that those statics belong to the given rootView before touching anything. It then
     * loads the core icon, ring, arcs, utility buttons, icons, app slots and container back, and
     * finally either tints or clears filters according to isTinted.
     */
    public void applyTheme(HomeFragment fragment, View rootView) {
        if (!isCustomThemeActive() || fragment == null) {
            Log.w("ThemeManager", "applyTheme skipped: customThemeActive=" + isCustomThemeActive() + ", homeFragment=" + fragment);
            return;
        }
        
        Theme.ThemeAssets a = currentTheme.assets;
        Context ctx = fragment.getContext();
        if (ctx == null) {
            Log.w("ThemeManager", "applyTheme skipped: context is null");
            return;
        }
        Log.d("ThemeManager", "applyTheme started for theme: " + (currentTheme != null ? currentTheme.name : "null"));
        
        boolean isCustomIcon = ThemeUtils.initialized;
        // Both display flags are turned off on every call, before the root view checks, so they
        // are reset even when the rest of the method is skipped.
        MyApplication.getPrefs(ctx).edit().putBoolean("text_only_mode", false).apply();
        MyApplication.getPrefs(ctx).edit().putBoolean("icon_sync_mode", false).apply();

        // A null rootView falls back to the fragment's own view; if that is also null, nothing
        // else happens.
        if (rootView == null) rootView = fragment.getView();
        if (rootView == null) {
            Log.w("ThemeManager", "applyTheme skipped: rootView is null");
            return;
        }

        View currentIcon = rootView.findViewById(R.id.jarvis_icon);
        // Reference comparison: if the static icon comes from an earlier inflated view, or exactly
        // one of the two is null, the method returns. If both are null the check passes.
        if (currentIcon != HomeFragment.jarvisIcon) return;

        // Safety check for Activity state
        if (ctx instanceof android.app.Activity) {
            // Skips a finishing or destroyed Activity, since Glide.with rejects requests for a
            // destroyed Activity.
            android.app.Activity activity = (android.app.Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }

        // 1. Core HUD components
        if (HomeFragment.jarvisIcon != null) {
            // FIT_CENTER with zero padding lets the core icon fill the view while keeping its own
            // aspect ratio.
            HomeFragment.jarvisIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            HomeFragment.jarvisIcon.setPadding(0, 0, 0, 0);
            
            // Plain shape: zero-size corners on every side
            RoundedCornerTreatment topLeft = new RoundedCornerTreatment();
            RoundedCornerTreatment topRight = new RoundedCornerTreatment();
            RoundedCornerTreatment bottomRight = new RoundedCornerTreatment();
            RoundedCornerTreatment bottomLeft = new RoundedCornerTreatment();
            EdgeTreatment topEdge = new EdgeTreatment();
            EdgeTreatment rightEdge = new EdgeTreatment();
            EdgeTreatment bottomEdge = new EdgeTreatment();
            EdgeTreatment leftEdge = new EdgeTreatment();
            AbsoluteCornerSize topLeftSize = new AbsoluteCornerSize(0.0f);
            AbsoluteCornerSize topRightSize = new AbsoluteCornerSize(0.0f);
            AbsoluteCornerSize bottomRightSize = new AbsoluteCornerSize(0.0f);
            AbsoluteCornerSize bottomLeftSize = new AbsoluteCornerSize(0.0f);
            // Every corner gets size 0, so the rounded treatments draw square corners and the
            // default edge treatments draw straight edges, replacing any shape the icon had.
            ShapeAppearanceModel.Builder shape = ShapeAppearanceModel.builder();
            shape.setTopLeftCorner(topLeft);
            shape.setTopRightCorner(topRight);
            shape.setBottomRightCorner(bottomRight);
            shape.setBottomLeftCorner(bottomLeft);
            shape.setTopLeftCornerSize(topLeftSize);
            shape.setTopRightCornerSize(topRightSize);
            shape.setBottomRightCornerSize(bottomRightSize);
            shape.setBottomLeftCornerSize(bottomLeftSize);
            shape.setTopEdge(topEdge);
            shape.setRightEdge(rightEdge);
            shape.setBottomEdge(bottomEdge);
            shape.setLeftEdge(leftEdge);
            HomeFragment.jarvisIcon.setShapeAppearanceModel(shape.build());
            
            loadImage(ctx, currentTheme.assets.coreIcon, HomeFragment.jarvisIcon);
        } else {
            Log.w("ThemeManager", "jarvis_icon is null, skipping");
        }

        if (HomeFragment.appsRing != null) {
            // The orbit ring and both arc lines go through ThemeChrome.apply with the whole theme
            // rather than through loadImage.
            ThemeChrome.apply(ctx, currentTheme, currentTheme.assets.orbitRing, HomeFragment.appsRing);
        } else {
            Log.w("ThemeManager", "apps_circle is null, skipping");
        }

        if (HomeFragment.topArcLine != null) {
            ThemeChrome.apply(ctx, currentTheme, currentTheme.assets.homeTopLine, HomeFragment.topArcLine);
        }
        if (HomeFragment.bottomArcLine != null) {
            ThemeChrome.apply(ctx, currentTheme, currentTheme.assets.homeBottomLine, HomeFragment.bottomArcLine);
        }
        
        // Util buttons back at normal scale
        if (HomeFragment.utilIcon1 != null) {
            // The util images go onto the view backgrounds, and the scale is reset to 1 so scaling
            // set elsewhere does not persist under the new theme.
            loadImageToBackground(ctx, a.btnUtil1, HomeFragment.utilIcon1);
            HomeFragment.utilIcon1.setScaleX(1.0f);
            HomeFragment.utilIcon1.setScaleY(1.0f);
        }
        if (HomeFragment.utilIcon2 != null) {
            loadImageToBackground(ctx, a.btnUtil2, HomeFragment.utilIcon2);
            HomeFragment.utilIcon2.setScaleX(1.0f);
            HomeFragment.utilIcon2.setScaleY(1.0f);
        }
        if (HomeFragment.utilIcon3 != null) {
            loadImageToBackground(ctx, a.btnUtil3, HomeFragment.utilIcon3);
            HomeFragment.utilIcon3.setScaleX(1.0f);
            HomeFragment.utilIcon3.setScaleY(1.0f);
        }
        if (HomeFragment.utilIcon4 != null) {
            loadImageToBackground(ctx, a.btnUtil4, HomeFragment.utilIcon4);
            HomeFragment.utilIcon4.setScaleX(1.0f);
            HomeFragment.utilIcon4.setScaleY(1.0f);
        }

        // 4. Util icons & labels
        ImageView flashIcon = rootView.findViewById(R.id.flash_light_icon);
        // These four views come from rootView without null checks; the static loadImage returns
        // early for a null view.
        loadImage(ctx, a.homeFlashlightIcon, flashIcon);
        
        ImageView dialerIcon = rootView.findViewById(R.id.dialer_icon);
        loadImage(ctx, a.homeDialerIcon, dialerIcon);
        
        ImageView newsIcon = rootView.findViewById(R.id.news_icon);
        loadImage(ctx, a.homeNewsIcon, newsIcon);
        
        ImageView musicIcon = rootView.findViewById(R.id.music_util_icon);
        loadImage(ctx, a.homeMusicDefault, musicIcon);
        
        if (HomeFragment.jarvisTextLayout != null) {
            // The same apps text background serves both the label layout and the search text.
            loadImageToBackground(ctx, a.homeAppsTextBg, HomeFragment.jarvisTextLayout);
        }
        
        if (HomeFragment.searchText != null) {
            loadImageToBackground(ctx, a.homeAppsTextBg, HomeFragment.searchText);
            ThemeUtils.applyTextStyle(ctx, HomeFragment.searchText);
        }

        if (HomeFragment.jarvisSettingsText != null) {
            ThemeUtils.applyTextStyle(ctx, HomeFragment.jarvisSettingsText);
        }

        if (HomeFragment.glowView != null) {
            loadImageToBackground(ctx, a.homeJarvisGlow, HomeFragment.glowView);
        }

        // 5. Settings and split icons
        if (HomeFragment.settingsIconJarvis != null) {
            loadImage(ctx, a.homeSettingsIcon, HomeFragment.settingsIconJarvis);
        }
        ImageView settingsIcon2 = rootView.findViewById(R.id.settings_2);
        if (settingsIcon2 != null) {
            loadImage(ctx, a.homeSettingsIcon, settingsIcon2);
        }
        
        ImageView splitOptionIcon = rootView.findViewById(R.id.split_option_icon);
        if (splitOptionIcon != null) {
            // The split option icon reuses the glow image rather than a split-specific asset.
            loadImage(ctx, a.homeJarvisGlow, splitOptionIcon);
        }
        ImageView rotateCircle = rootView.findViewById(R.id.rotate_circle);
        if (rotateCircle != null) {
            loadImage(ctx, a.homeSplitInner, rotateCircle);
        }
        ImageView splitSettingsIcon = rootView.findViewById(R.id.split_settings_icon);
        if (splitSettingsIcon != null) {
            loadImage(ctx, a.homeSplitSettings, splitSettingsIcon);
        }
        
        // 7. Bottom Arrows
        if (HomeFragment.bottomArrow1 != null) {
            loadImage(ctx, a.homeBottomArrow, HomeFragment.bottomArrow1);
        }
        if (HomeFragment.bottomArrow2 != null) {
            loadImage(ctx, a.homeBottomArrow, HomeFragment.bottomArrow2);
        }
        if (HomeFragment.bottomArrow3 != null) {
            loadImage(ctx, a.homeBottomArrow, HomeFragment.bottomArrow3);
        }

        // 8. Drag Handle & Background
        View dragBg = rootView.findViewById(R.id.drag_view_background);
        if (dragBg != null) {
            loadImageToBackground(ctx, a.homeDragBottomBg, dragBg);
        }

        // 9. App Containers (Placeholder backgrounds)
        String appsBg = a.homeAppsBg;
        // One placeholder image fills the eleven numbered slots and four named icons; a theme
        // without homeAppsBg leaves all of them unchanged.
        if (appsBg != null) {
            if (HomeFragment.appSlot1 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot1);
            if (HomeFragment.appSlot2 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot2);
            if (HomeFragment.appSlot3 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot3);
            if (HomeFragment.appSlot4 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot4);
            if (HomeFragment.appSlot5 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot5);
            if (HomeFragment.appSlot6 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot6);
            if (HomeFragment.appSlot7 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot7);
            if (HomeFragment.appSlot8 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot8);
            if (HomeFragment.appSlot9 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot9);
            if (HomeFragment.appSlot10 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot10);
            if (HomeFragment.appSlot11 != null) loadImageToBackground(ctx, appsBg, HomeFragment.appSlot11);
            if (HomeFragment.rightLowerIcon != null) loadImageToBackground(ctx, appsBg, HomeFragment.rightLowerIcon);
            if (HomeFragment.leftMidIcon != null) loadImageToBackground(ctx, appsBg, HomeFragment.leftMidIcon);
            if (HomeFragment.leftLowerIcon != null) loadImageToBackground(ctx, appsBg, HomeFragment.leftLowerIcon);
            if (HomeFragment.hiddenSlot != null) loadImageToBackground(ctx, appsBg, HomeFragment.hiddenSlot);
        }
        Log.d("ThemeManager", "applyTheme: App containers loaded");

        // 10. Home Container Back & Tinting
        ImageView containerBack = rootView.findViewById(R.id.home_container_back);
        // loadImage tolerates a null view, but setScaleType on the next line is called directly,
        // so the layout must contain home_container_back.
        loadImage(ctx, currentTheme.assets.homeContainerBack, containerBack);
        containerBack.setScaleType(ImageView.ScaleType.FIT_XY);

        // Tinted themes multiply primaryColor into the HUD images and the util button backgrounds.
        // primaryColor must be a valid color string, because Color.parseColor throws otherwise.
        if (currentTheme.isTinted) {
            int color = Color.parseColor(currentTheme.primaryColor);
            setColorFilter(HomeFragment.jarvisIcon, color);
            setColorFilter(HomeFragment.appsRing, color);
            setColorFilter(HomeFragment.topArcLine, color);
            setColorFilter(HomeFragment.bottomArcLine, color);
            
            setBackgroundTint(HomeFragment.utilIcon1, color);
            setBackgroundTint(HomeFragment.utilIcon2, color);
            setBackgroundTint(HomeFragment.utilIcon3, color);
            setBackgroundTint(HomeFragment.utilIcon4, color);
        } else {
            // CLEAR FILTERS AND TINTS for PNG themes
            clearColorFilter(HomeFragment.jarvisIcon);
            clearColorFilter(HomeFragment.appsRing);
            clearColorFilter(HomeFragment.topArcLine);
            clearColorFilter(HomeFragment.bottomArcLine);
            
            // The untinted branch also clears the text layout and search text backgrounds, which
            // the tinted branch never tints.
            clearBackgroundTint(HomeFragment.utilIcon1);
            clearBackgroundTint(HomeFragment.utilIcon2);
            clearBackgroundTint(HomeFragment.utilIcon3);
            clearBackgroundTint(HomeFragment.utilIcon4);
            clearBackgroundTint(HomeFragment.jarvisTextLayout);
            clearBackgroundTint(HomeFragment.searchText);
        }
    }

    /**
     * Full reset to the default look. It releases the wallpaper if it is still the theme's, drops
     * the theme (setCurrentTheme stores nothing for a null theme even with applyColors true),
     * saves the default id and applies the steel tone. It then turns off two display flags,
     * notifies, and finally shows a toast and restarts MainActivity in a fresh task.
     */
    public void resetToDefault(Context ctx) {
        // Must run while currentTheme still holds the old theme, because isShowingThemeWallpaper
        // compares against its wallpaper type and source.
        releaseThemeWallpaper(currentTheme);
        setCurrentTheme(null, true);
        ThemeUtils.setThemeId(ctx, "default");

        // Back to the steel tone.
        ToneThemeManager.apply(ctx, JarvisTones.getById("steel"));

        // Reset flags
        try {
            MyApplication.getPrefs(ctx).edit().putBoolean("text_only_mode", false).apply();
            MyApplication.getPrefs(ctx).edit().putBoolean("icon_sync_mode", false).apply();
        } catch (Exception e) { e.printStackTrace(); }

        notifyThemeChange();
        // Posted after notifyThemeChange's post on the same main looper, so listeners and
        // broadcasts run before the toast and the restart. The NEW_TASK flag lets ctx be a
        // non-Activity context.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(ctx, ctx.getString(R.string.applied_default_theme), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ctx, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ctx.startActivity(intent);
        });
    }

    /**
     * Stores the given theme id and reinitialises the active theme from it.
     *
     * @param savedThemeId The id to restore. Ignored if it represents the
     *                     classic/default state.
     */
    public void restorePremiumTheme(String savedThemeId) {
        // A null or default id returns without touching the stored id, the theme or the listeners.
        if (savedThemeId == null
                || "default".equals(savedThemeId)
                || "default_theme".equals(savedThemeId)) {
            return;
        }
        // initializeTheme reads the id back from preferences rather than taking a parameter, so it
        // must be written first. A folder missing under jarvis_themes leaves no theme, and
        // listeners are notified with null.
        ThemeUtils.setThemeId(context, savedThemeId);
        initializeTheme();
        notifyThemeChange();
    }

    /**
     * Always replaces currentTheme. With applyColors true and a non-null theme, it also stores the
     * home widget unless that is empty or "no_change", runs takeNightCanvas and clears five icon
     * caches if that returns true, and stores each non-null theme color. Nothing is notified here;
     * callers post notifyThemeChange themselves.
     */
    public void setCurrentTheme(Theme newTheme, boolean applyColors) {
        this.currentTheme = newTheme;
        
        // When applyColors is true, store the theme's widget and colors.
        if (applyColors) {
            if (newTheme != null) {
                if (newTheme.home_widget != null && !newTheme.home_widget.isEmpty() && !"no_change".equalsIgnoreCase(newTheme.home_widget)) {
                    ThemeUtils.setHomeWidget(context, newTheme.home_widget);
                }
            }
            if (newTheme != null) {
                    // The caches are emptied only when takeNightCanvas returns true, so icons are
                    // rebuilt on their next lookup.
                    if (takeNightCanvas(newTheme)) {
                        // Clear caches to force icon refresh
                        if (ThemeUtils.iconCache != null) ThemeUtils.iconCache.evictAll();
                        IconPackCache.clear(context);
                        PackageResolver.clear();
                        FallbackIcons.clear();
                        AppIconCache.cache.evictAll();
                    }
                    
                    // Store the theme's UI colors
                    try {
                        // One try covers all four writes. For example, a primary of "blue1" makes
                        // Color.parseColor throw before accent, pulse and icon colors are stored,
                        // so all four stay as they were.
                        if (newTheme.primaryColor != null) ThemeUtils.setPrimaryColor(context, Color.parseColor(newTheme.primaryColor));
                        if (newTheme.accentColor != null) ThemeUtils.setAccentColor(context, Color.parseColor(newTheme.accentColor));
                        if (newTheme.pulseColor != null) ThemeUtils.setPulseColor(context, Color.parseColor(newTheme.pulseColor));
                        if (newTheme.appIconsColor != null) ThemeUtils.setAppIconsColor(context, Color.parseColor(newTheme.appIconsColor));
                    } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    /**
     * Combines the stored colors with the theme's through ThemeUtils.parseColorOrDefault: primary
     * and accent pass the stored color first and the theme string second, and pulse is derived
     * from the resolved accent with the theme's pulse string second. The result of
     * ToneThemeManager.clearForPremiumTheme is returned unchanged.
     */
    private boolean takeNightCanvas(Theme theme) {
        String primaryHex = theme.primaryColor;
        Context ctx = context;

        int primary = ThemeUtils.parseColorOrDefault(ThemeUtils.getPrimaryColor(ctx), primaryHex);
        int accent = ThemeUtils.parseColorOrDefault(ThemeUtils.getAccentColor(ctx), theme.accentColor);
        int pulse = ThemeUtils.parseColorOrDefault(ThemeUtils.derivePulseColor(accent), theme.pulseColor);

        return ToneThemeManager.clearForPremiumTheme(ctx, primary, pulse);
    }

    /**
     * A null context is ignored. NEW_TASK together with CLEAR_TASK replaces the whole task with a
     * fresh MainActivity.
     */
    public static void restartLauncher(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Decides whether the system wallpaper is still the one this theme installed. A manual
     * override always gives false. Without a live wallpaper, the system wallpaper id is compared
     * with the saved theme_wallpaper_id; with one, it must be this app's service and match the
     * theme's live source or parallax original.
     */
    private boolean isShowingThemeWallpaper(Theme theme) {
        if (isManualWallpaperActive()) {
            return false;
        }

        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            WallpaperInfo info = manager.getWallpaperInfo();
            if (info == null) {
                int savedWallpaperId = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE)
                        .getInt("theme_wallpaper_id", -1);
                int currentWallpaperId = manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                // A saved id of -1 or 0 never matches. For example, saved 5 with current 5 gives
                // true, while saved 5 with current 6 gives false.
                return savedWallpaperId > 0 && currentWallpaperId == savedWallpaperId;
            }

            // The static check above runs before this null test, so a null theme can still report
            // true there; live checks below need a theme and this package.
            if (theme == null || !context.getPackageName().equals(info.getPackageName())) {
                return false;
            }

            String serviceName = info.getServiceName();
            if ("live".equalsIgnoreCase(theme.wallpaperType)) {
                // The live service must be LiveWallService, and its recorded source must equal
                // this theme's wallpaper string exactly.
                return LiveWallService.class.getName().equals(serviceName)
                        && theme.assets != null
                        && theme.assets.wallpaper != null
                        && theme.assets.wallpaper.equals(LiveWallService.getSource(context));
            }

            if ("parallax".equalsIgnoreCase(theme.wallpaperType)) {
                if (!ParallaxWallpaperService.class.getName().equals(serviceName)) {
                    return false;
                }
                // Compares the fixed theme_orig.jpg cache path with the original path
                // ParallaxManager keeps in parallax_prefs; a missing stored path gives false.
                String original = themeParallaxOriginal(context).getAbsolutePath();
                String activeOriginal = ParallaxManager.get(context)
                        .context.getSharedPreferences("parallax_prefs", Context.MODE_PRIVATE)
                        .getString("key_original_path", null);
                return original.equals(activeOriginal);
            }
        } catch (RuntimeException ignored) {
            return false;
        }
        // A live wallpaper from this app with any other theme type ends here as not showing.
        return false;
    }

    private void releaseThemeWallpaper(Theme theme) {
        // Acts only when the theme wallpaper flag is on or the orbit background mode is 2, and the
        // shown wallpaper is still the theme's. It resets the launcher's mode and flag but does
        // not change the system wallpaper itself.
        if (!ThemeUtils.isThemeWallpaperEnabled(context)
                && context.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE)
                .getInt("key_background_mode", 0) != 2) {
            return;
        }
        if (!isShowingThemeWallpaper(theme)) {
            return;
        }

        // Mode 0 and a cleared flag stop later calls from trying to release again.
        MainActivity.saveBackgroundMode(context, 0);
        ThemeUtils.setThemeWallpaperEnabled(context, false);
    }

    /**
     * Persists the override, and on disable also drops the saved static wallpaper id, then mirrors
     * the state on currentTheme's wallpaperType.
     */
    public void setManualWallpaperActive(boolean active) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_MANUAL_WALLPAPER, active);

        // If disabling manual override, clear the saved wallpaper ID so it doesn't persist
        if (!active) {
            editor.remove("theme_wallpaper_id");
        }

        editor.apply();

        // Mark the current theme as using a manual wallpaper
        if (active && currentTheme != null) {
            // The saved type is overwritten only when the theme is not already manual_live, so
            // enabling twice keeps the real type; for example static, then manual_live twice,
            // still restores static.
            if (!"manual_live".equals(currentTheme.wallpaperType)) {
                wallpaperTypeBeforeManual = currentTheme.wallpaperType;
            }
            currentTheme.wallpaperType = "manual_live";
        } else if (!active && currentTheme != null && "manual_live".equals(currentTheme.wallpaperType)) {
            // setWallpaper treats a null type restored here as static.
            currentTheme.wallpaperType = wallpaperTypeBeforeManual;
        }
    }

    /**
     * Installs the current theme's wallpaper by type. No theme or an active manual override makes
     * it do nothing, and types other than static, live or parallax are ignored. Static and live
     * must match exactly, while parallax is matched case-insensitively.
     */
    public void setWallpaper(Context ctx) {
        if (currentTheme == null) return;


        isManualWallpaperActive();
        if (isManualWallpaperActive()) {
            Log.e("ThemeManager", "Skipping setWallpaper: Manual override active");
            return;
        }


        String type = currentTheme.wallpaperType;
        // A null type defaults to static, so a theme whose type was never set still gets a static
        // wallpaper if its wallpaper path is set.
        if (type == null) type = "static";

        Log.e("ThemeManager", "Setting Wallpaper Type: " + type + " Path: " + currentTheme.assets.wallpaper);

        if ("static".equals(type) && currentTheme.assets.wallpaper != null) {
             try {
                 // Glide decodes at most 2048 pixels per side with fitCenter, keeping the aspect
                 // ratio. The request runs on the application context, so it outlives the calling
                 // screen.
                 RequestBuilder<Bitmap> downloadOptions = Glide.with(ctx.getApplicationContext())
                         .asBitmap()
                         .load(currentTheme.assets.wallpaper)
                         .override(2048, 2048)
                         .fitCenter();

                 downloadOptions.into(new CustomTarget() {
                     @Override
                     public void onLoadCleared(Drawable placeholder) {}

                     @Override
                     public void onResourceReady(Object resource, Transition transition) {
                         // Bridges the raw callback to the typed one below; asBitmap guarantees
                         // the resource is a Bitmap.
                         onResourceReady((Bitmap) resource, transition);
                     }

                     public void onResourceReady(Bitmap resource, Transition transition) {
                         try {
                             // Crop to the screen size before setting; fall back to the raw bitmap.
                             Bitmap cropped = cropBitmapFromCenterAndScreenSize(ctx, resource);
                             if(cropped != null) {
                                 WallpaperManager.getInstance(ctx).setBitmap(cropped);
                                 Toast.makeText(ctx, ctx.getString(R.string.wallpaper_set_toast), Toast.LENGTH_SHORT).show();
                             } else {
                                 WallpaperManager.getInstance(ctx).setBitmap(resource);
                                 Toast.makeText(ctx, ctx.getString(R.string.wallpaper_set_toast), Toast.LENGTH_SHORT).show();
                             }
                             // The new system wallpaper id becomes theme_wallpaper_id, which
                             // isShowingThemeWallpaper compares later to tell whether the theme's
                             // image is still shown.
                             int id = WallpaperManager.getInstance(ctx).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                             SharedPreferences pref = ctx.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                             pref.edit().putInt("theme_wallpaper_id", id).apply();
                             
                             BroadcastHub.get(ctx).send(new Intent("main_activity_changes"));
                         } catch (Exception e) {
                             e.printStackTrace();
                             // Any failure while setting the bitmap or saving the id ends in a
                             // failure toast; the saved id may then be stale.
                             Toast.makeText(ctx, ctx.getString(R.string.failed_set_static_wallpaper), Toast.LENGTH_SHORT).show();
                         }
                     }
                 });

             } catch (Exception e) {
                 e.printStackTrace();
             }
        } else if ("live".equals(type) && currentTheme.assets.wallpaper != null) {
            try {
                // Update live_path in preferences to match current theme
                SharedPreferences mySp = ctx.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                // The path is stored three ways: live_path in Mypref, config_live.txt through
                // saveLiveWallpaperPath, and the extra on the wallpaper_refresh broadcast, so each
                // reader sees the same value.
                mySp.edit().putString("live_path", currentTheme.assets.wallpaper).apply();
                Log.e("ThemeManager", "Updated live_path to theme wallpaper: " + currentTheme.assets.wallpaper);
                saveLiveWallpaperPath(ctx, currentTheme.assets.wallpaper);

                // BROADCAST REFRESH
                Intent refreshIntent = new Intent("wallpaper_refresh");
                refreshIntent.putExtra("live_path", currentTheme.assets.wallpaper);
                // A system-wide sendBroadcast, unlike the BroadcastHub intents used elsewhere in
                // this class.
                ctx.sendBroadcast(refreshIntent);

                // Opens the system preview for LiveWallService, where the user still has to
                // confirm. No NEW_TASK flag is added, so ctx must be able to start an activity
                // directly, or the catch shows the failure toast.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(ctx, LiveWallService.class)
                );
                ctx.startActivity(intent);
                
                // Ensure MainActivity also knows
                MainActivity.saveBackgroundMode(ctx, 2);
                // Background mode 2 and the enabled flag are what releaseThemeWallpaper checks;
                // both are set as soon as the picker opens, before the user confirms.
                ThemeUtils.setThemeWallpaperEnabled(ctx, true);
                
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ctx, ctx.getString(R.string.failed_apply_live_wallpaper), Toast.LENGTH_SHORT).show();
            }
        } else if ("parallax".equalsIgnoreCase(type)) {
            try {
                // For parallax themes, wallpaper_src holds JSON text with "original" and "depth"
                // keys, for example {"original":"a.jpg","depth":"a_d.png"}; values not starting
                // with http get the remote theme base URL prefixed.
                String src = currentTheme.wallpaperSrc;
                if (src == null || src.isEmpty()) {
                    Log.e("ThemeManager", "Parallax wallpaper_src is empty");
                    Toast.makeText(ctx, ctx.getString(R.string.parallax_data_missing), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Non-JSON text throws here and ends in the parallax failure toast.
                JSONObject json = new JSONObject(src);
                String orig = json.optString("original", "");
                String depth = json.optString("depth", "");

                if (orig.isEmpty() || depth.isEmpty()) {
                    Log.e("ThemeManager", "Parallax paths missing: orig=" + orig + " depth=" + depth);
                    Toast.makeText(ctx, ctx.getString(R.string.parallax_image_paths_missing), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Relative paths resolve against the theme server
                if (!orig.startsWith("http")) {
                    boolean flag = ThemeUtils.initialized;
                    orig = "https://themes.example/" + orig;
                }
                if (!depth.startsWith("http")) {
                    boolean flag = ThemeUtils.initialized;
                    depth = "https://themes.example/" + depth;
                }

                Log.d("ThemeManager", "Parallax Original: " + orig);
                Log.d("ThemeManager", "Parallax Depth: " + depth);

                // Download both images off the main thread
                final String finalOrig = orig;
                final String finalDepth = depth;

                // The download runs on a new thread, and the mode and flag below are set at once,
                // before it finishes or fails.
                new Thread(() -> downloadParallaxWallpaper(ctx, finalOrig, finalDepth)).start();

                MainActivity.saveBackgroundMode(ctx, 2);
                ThemeUtils.setThemeWallpaperEnabled(ctx, true);
            } catch (Exception e) {
                Log.e("ThemeManager", "Parallax setup failed", e);
                Toast.makeText(ctx, ctx.getString(R.string.failed_apply_parallax_wallpaper), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Worker-thread body. It saves both images in files/parallax_cache as theme_orig.jpg and
     * theme_depth.png, registers them with ParallaxManager, then opens the picker on the main
     * thread. Any exception posts the failure toast instead. A failed depth download leaves the
     * new original on disk.
     */
    private void downloadParallaxWallpaper(Context ctx, String origUrl, String depthUrl) {
        try {
            File origFile = themeParallaxOriginal(ctx);
            File parentDir = origFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            
            // downloadFile overwrites any earlier file at this path.
            downloadFile(origUrl, origFile);
            
            File depthFile = new File(parentDir, "theme_depth.png");
            downloadFile(depthUrl, depthFile);
            
            ParallaxManager.get(ctx).setImages(origFile.getAbsolutePath(), depthFile.getAbsolutePath());
            
            Log.d("ThemeManager", "Parallax files downloaded and saved");
            
            new Handler(Looper.getMainLooper()).post(() -> openParallaxPicker(ctx));
            
        } catch (Exception e) {
            Log.e("ThemeManager", "Parallax download failed", e);
            new Handler(Looper.getMainLooper()).post(() -> showParallaxDownloadFailed(ctx));
        }
    }


    /**
     * Fixed path shared with isShowingThemeWallpaper, which compares it with the original path
     * ParallaxManager stores.
     */
    private static File themeParallaxOriginal(Context ctx) {
        return new File(new File(ctx.getFilesDir(), "parallax_cache"), "theme_orig.jpg");
    }

    /**
     * NEW_TASK lets this start from the application context used after the background download.
     */
    public static void openParallaxPicker(Context ctx) {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(ctx, ParallaxWallpaperService.class));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Log.e("ThemeManager", "Failed to open parallax picker", e);
            Toast.makeText(ctx, ctx.getString(R.string.failed_open_wallpaper_picker), Toast.LENGTH_SHORT).show();
        }
    }

    public static void showParallaxDownloadFailed(Context ctx) {
        Toast.makeText(ctx, ctx.getString(R.string.failed_download_parallax_images), Toast.LENGTH_SHORT).show();
    }

    /**
     * Plain GET that follows redirects within the same protocol. Only HTTP 200 is accepted; any
     * other code throws an IOException naming it. The body is copied in 4096-byte chunks and
     * replaces outFile.
     */
    private void downloadFile(String urlStr, File outFile) throws IOException {
        Log.d("ThemeManager", "Downloading: " + urlStr);
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        
        conn.setInstanceFollowRedirects(true);
        
        conn.setDoInput(true);
        conn.connect();
        
        int responseCode = conn.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned HTTP " + responseCode + " for " + urlStr);
        }
        
        InputStream is = conn.getInputStream();
        try (FileOutputStream os = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            if (is != null) is.close();
        }
        Log.d("ThemeManager", "Downloaded to: " + outFile.getAbsolutePath());
    }

    /**
     * Returns a bitmap the screen's shape, or null when the input is missing, recycled or empty,
     * or drawing fails; setWallpaper then falls back to the uncropped bitmap.
     */
    private Bitmap cropBitmapFromCenterAndScreenSize(Context ctx, Bitmap bitmap) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }

            int targetWidth = ctx.getResources().getDisplayMetrics().widthPixels;
            int targetHeight = ctx.getResources().getDisplayMetrics().heightPixels;

            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                return null;
            }

            float maxSide = 2048f;
            // Caps the longer target side at 2048. For a 1080x2400 screen the factor is 2048/2400,
            // about 0.853, giving a target of 922x2048; screens within 2048 keep factor 1.
            float scaleFactor = Math.min(1f, maxSide / Math.max(targetWidth, targetHeight));
            targetWidth = Math.max(1, Math.round(targetWidth * scaleFactor));
            targetHeight = Math.max(1, Math.round(targetHeight * scaleFactor));

            Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            // The larger ratio makes the image cover the target, and the overflow is split evenly
            // on both sides. For a 2048x1536 source into 922x2048, scale is max(0.45, 1.333) =
            // 1.333, so it is drawn about 2731x2048 at left about -904 and the middle is kept.
            float scale = Math.max(
                    targetWidth / (float) sourceWidth,
                    targetHeight / (float) sourceHeight);

            float drawWidth = sourceWidth * scale;
            float drawHeight = sourceHeight * scale;
            float left = (targetWidth - drawWidth) * 0.5f;
            float top = (targetHeight - drawHeight) * 0.5f;

            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, null,
                    new RectF(left, top, left + drawWidth, top + drawHeight),
                    paint);
            return output;
        } catch (Exception e) {
            Log.e("ThemeManager", "cropBitmapFromCenterAndScreenSize failed", e);
            return null;
        }
    }


    /**
     * An empty url shows the placeholder when one is given, optionally tinted with the stored
     * primary color. Otherwise Glide loads the url: success clears the tint, failure re-applies
     * it, and the error request loads placeholderResId.
     */
    public static void loadImage(Context context, String url, ImageView target, int placeholderResId, boolean isTintedPlaceholder) {
        if (target == null) return;
        
        if (url == null || url.isEmpty()) {
            if (placeholderResId != 0) {
                target.setImageResource(placeholderResId);
                if (isTintedPlaceholder) {
                    target.setColorFilter(ThemeUtils.getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);
                }
            }
            return;
        }

        try {
            Object source = url;
            // Asset URLs become a Uri so Glide routes them to its asset loader; absolute paths and
            // http URLs stay plain strings.
            if (url.startsWith("file:///android_asset/")) {
                source = Uri.parse(url);
            }

            RequestBuilder options = Glide.with(context)
                    .as(Drawable.class)
                    .load(source)
                    .diskCacheStrategy(CacheStrategy.FOR_THEME_ASSETS)
                    .dontAnimate();

            options.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target loadTarget, boolean isFirstResource) {
                    Log.e("ThemeManager", "loadImage with fallback FAILED for: " + url);
                    if (isTintedPlaceholder) {
                        target.setColorFilter(ThemeUtils.getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);
                    }
                    // Returning false lets Glide go on with its own handling, so the error request
                    // still runs.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target loadTarget, DataSource dataSource, boolean isFirstResource) {
                    return onResourceReady((Drawable) resource, model, loadTarget, dataSource, isFirstResource);
                }

                public boolean onResourceReady(Drawable resource, Object model, Target loadTarget, DataSource dataSource, boolean isFirstResource) {
                    if (isTintedPlaceholder) {
                        // Cleared only for tinted placeholders, so a successful image is not shown
                        // through the primary-color multiply.
                        target.clearColorFilter();
                    }
                    return false;
                }
            }).error(Glide.with(context).load(placeholderResId)).into(target);
        } catch (Exception e) {
            Log.e("ThemeManager", "loadImage with fallback exception for: " + url, e);
            if (placeholderResId != 0) {
                target.setImageResource(placeholderResId);
                if (isTintedPlaceholder) {
                    target.setColorFilter(ThemeUtils.getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    /**
     * The same pipeline without placeholders: a null url leaves the view's current image
     * untouched, and both listener methods only log and return false so Glide displays the result
     * as usual.
     */
    public static void loadImage(Context context, String url, ImageView target) {
        if (url == null || target == null) return;
        try {
            Object source = url;
            if (url.startsWith("file:///android_asset/")) {
                source = Uri.parse(url);
            }
            
            Glide.with(context)
                    .as(Drawable.class)
                    .load(source)
                    .diskCacheStrategy(CacheStrategy.FOR_THEME_ASSETS)
                    .dontAnimate()
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target loadTarget, boolean isFirstResource) {
                            Log.e("ThemeManager", "loadImage FAILED for: " + url + " Error: " + (e != null ? e.getMessage() : "unknown"));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target loadTarget, DataSource dataSource, boolean isFirstResource) {
                            return onResourceReady((Drawable) resource, model, loadTarget, dataSource, isFirstResource);
                        }

                        public boolean onResourceReady(Drawable resource, Object model, Target loadTarget, DataSource dataSource, boolean isFirstResource) {
                            Log.d("ThemeManager", "loadImage SUCCESS for: " + url);
                            return false;
                        }
                    })
                    .into(target);
        } catch (Exception e) {
            Log.e("ThemeManager", "loadImage exception for: " + url, e);
        }
    }

    /**
     * Sends any non-ImageView target, such as a header layout, to the background loader. ImageView
     * arguments resolve to the public static overload instead, because it is more specific.
     */
    private void loadImage(Context context, String url, View target) {
        if (url == null || target == null) return;
        loadImageToBackground(context, url, target);
    }

    private void clearGlideDiskCache() {
        Glide glide = Glide.get(context);
        // Glide requires clearDiskCache off the main thread; loadLocalTestTheme starts it on a new
        // thread for this reason.
        if (!Util.isOnBackgroundThread()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
        glide.clearDiskCache();
    }

    /**
     * Replaces config_live.txt in the files directory with the path alone; any I/O error is only
     * printed.
     */
    public static void saveLiveWallpaperPath(Context context, String path) {
        try {
            File configFile = new File(context.getFilesDir(), "config_live.txt");
            FileWriter writer = null;
            writer = new FileWriter(configFile);
            writer.write(path);
            writer.flush();
            writer.close();
            Log.e("ThemeManager", "Saved live path to config_live.txt: " + path);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a drawable into the view's background rather than its image. When the active theme is
     * untinted, filters are stripped before the load; the delivered drawable is always cleared.
     * Calling getInstance(context) here creates the singleton if it does not yet exist.
     */
    public static void loadImageToBackground(Context context, String url, View target) {
        if (url == null || target == null) return;
        
        // Strip colors before loading background if not tinted
        try {
            // Any exception, including one from an absent theme, is swallowed so the image still
            // loads.
            ThemeManager tm = getInstance(context);
            if (tm.isCustomThemeActive() && !tm.getCurrentTheme().isTinted) {
                if (target.getBackground() != null) target.getBackground().clearColorFilter();
                if (target instanceof ImageView) ((ImageView) target).clearColorFilter();
            }
        } catch (Exception ignored) {}

        try {
            Object source = url;
            if (url.startsWith("file:///android_asset/")) {
                source = Uri.parse(url);
            }

            RequestBuilder<Drawable> opts = Glide.with(context)
                    .as(Drawable.class)
                    .load(source)
                    .diskCacheStrategy(CacheStrategy.FOR_THEME_ASSETS)
                    .dontAnimate();

            // A CustomTarget is used because Glide's ImageView targets set the image, whereas here
            // the result must become the background.
            opts.into(new CustomTarget() {
                @Override
                public void onLoadFailed(Drawable errorPlaceholder) {
                    Log.e("ThemeManager", "loadImageToBackground FAILED for: " + url);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    onResourceReady((Drawable) resource, transition);
                }

                public void onResourceReady(Drawable resource, Transition transition) {
                    // The filter is cleared on every delivery, whatever the theme's isTinted
                    // value, both on the drawable and again on the background once set.
                    resource.clearColorFilter();
                    target.setBackground(resource);
                    if (target.getBackground() != null) {
                        target.getBackground().clearColorFilter();
                    }
                    Log.d("ThemeManager", "loadImageToBackground SUCCESS for: " + url);
                }
            });
        } catch (Exception e) {
            Log.e("ThemeManager", "loadImageToBackground exception for: " + url, e);
        }
    }
}
