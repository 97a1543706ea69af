/*
 * Drives the theme screens through Robolectric along the path a user takes: home, the quick
 * panel's settings button, the settings hub, its Themes row, then the catalogue. Before each test
 * a temporary folder is filled with two packs, one free and one paid with line icons, and served
 * over local HTTP. Its URL goes into the jarvis.themes.url system property, and onboarding is
 * marked done. The build and next helpers chain screens: next takes the intent the last activity
 * started, checks its class and builds it. Every build and tap then idles the main looper, and
 * network-backed steps poll for up to 200 × 50 ms = 10 s.
 */
package zennotec.launcher.jarvis.settings;

import zennotec.launcher.jarvis.BgJobPath;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import standin.ThemeServer;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveThemes;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;
import unnamed.ThemeIconsChooserDialog;
import unnamed.ThemeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme catalogue, tone themes with try-on, Synthwave, Theme Studio and premium packs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ThemesJobTest {
    /**
     * Local HTTP server for the pack folder, started before and stopped after every test.
     */
    private HttpServer server;
    /**
     * Temporary folder served as the pack catalogue; each pack is one subfolder named by its id.
     */
    private File data;

    @Before
    public void startThemeServer() throws Exception {
        data = Files.createTempDirectory("themes").toFile();
        // A free pack; its name "Aurora" is the text the tests later find and tap in the
        // catalogue.
        pack("aurora", "{\"id\":\"aurora\",\"name\":\"Aurora\",\"paid\":false,\"thumbPath\":\"aurora/thumb.png\"}");
        // A paid pack with lineIcons, which makes applying it go through the icon chooser dialog.
        pack("neon", "{\"id\":\"neon\",\"name\":\"Neon\",\"paid\":true,\"lineIcons\":true,\"thumbPath\":\"neon/thumb.png\"}");
        // The tests never assume a port: the bound port is read back from getAddress() just below.
        server = ThemeServer.start(0, data);
        // The app reads the catalogue base URL from this property, so it must be set before any
        // screen loads the feed; stop() clears it.
        System.setProperty("jarvis.themes.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // A user past the first start: the onboarding's end opens the settings hub by itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", 0).edit()
                .putBoolean("onboarding_completed", true).putBoolean("intro_showcase_shown_v1", true).commit();
    }

    /**
     * Lays out one pack as <id>/meta.json plus <id>/theme/wallpaper.png, an 8×16 black RGB PNG.
     */
    private void pack(String id, String meta) throws Exception {
        // mkdirs creates both <id> and <id>/theme, so the two writes below have their parent
        // folders.
        new File(data, id + "/theme").mkdirs();
        Files.write(new File(data, id + "/meta.json").toPath(), meta.getBytes());
        ImageIO.write(new BufferedImage(8, 16, BufferedImage.TYPE_INT_RGB), "png", new File(data, id + "/theme/wallpaper.png"));
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once instead of waiting for open exchanges.
        server.stop(0);
        // Cleared so the URL of a now-closed server cannot reach a later test.
        System.clearProperty("jarvis.themes.url");
    }

    @Test
    public void catalogueListsTheServersPremiumThemes() throws Exception {
        ThemeCatalogActivity catalog = openCatalog();
        // The catalogue loads over HTTP after the screen opens, so the test polls until the second
        // pack shows before asserting.
        waitFor(catalog, "Neon");
        assertNotNull(find(catalog, "Aurora"));
        // The view-all label is formatted with 2 because the server holds exactly two packs.
        assertNotNull(find(catalog, catalog.getString(R.string.theme_catalog_view_all_count, 2)));
    }

    @Test
    public void toneThemeIsTriedOnThenApplied_lockedOneSendsToShop() {
        ThemeCatalogActivity catalog = openCatalog();
        click(find(catalog, catalog.getString(R.string.tone_night)));
        ThemesActivity themes = next(catalog, ThemesActivity.class);
        JarvisTone free = null, locked = null;
        // Picks the first free tone of tone group 0 whose id is not "steel", and the first paid
        // one. Both are used below, so the group needs at least one of each.
        for (JarvisTone t : JarvisTones.byTone(0)) {
            if (JarvisTones.isFree(t.id) && !"steel".equals(t.id) && free == null) free = t;
            if (!JarvisTones.isFree(t.id) && locked == null) locked = t;
        }
        // Tapping a tone does not apply it: it opens home with a preview bar for trying it on.
        click(find(themes, free.name));
        MainActivity home = next(themes, MainActivity.class);
        TextView apply = home.findViewById(R.id.preview_apply);
        assertEquals(home.getString(R.string.tone_theme_apply), apply.getText().toString());
        assertEquals(free.name, ((TextView) home.findViewById(R.id.preview_theme_name)).getText().toString());
        apply.performClick();
        idle();
        // Apply must both close the preview and store the tone's id; the id is what the second
        // half checks stays put.
        assertEquals(View.GONE, home.findViewById(R.id.theme_preview_container).getVisibility());
        assertEquals(free.id, prefs().getString("active_tone_theme_id", null));

        // A paid tone, unpaid: the bar offers Unlock, which opens the shop and keeps the active tone.
        ThemesActivity again = build(ThemesActivity.class, new Intent().putExtra("open_tone", 0));
        // The ThemesActivity above is built straight from an intent with open_tone 0 rather than
        // through the catalogue, and a paid tone is tapped here with no purchase recorded.
        click(find(again, locked.name));
        MainActivity trying = next(again, MainActivity.class);
        TextView unlock = trying.findViewById(R.id.preview_apply);
        assertEquals(trying.getString(R.string.tone_theme_unlock), unlock.getText().toString());
        assertEquals(View.VISIBLE, trying.findViewById(R.id.preview_locked_note).getVisibility());
        // With no purchase the button reads Unlock and starts the billing page instead of
        // applying.
        unlock.performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(trying).getNextStartedActivity().getComponent().getClassName());
        // Cancelling the try-on of a paid tone must leave the earlier applied free tone as the
        // active one.
        trying.findViewById(R.id.preview_cancel).performClick();
        idle();
        assertEquals(free.id, prefs().getString("active_tone_theme_id", null));
    }

    @Test
    public void synthwaveLookRecoloursTheLauncher() {
        ThemeCatalogActivity catalog = openCatalog();
        click(find(catalog, catalog.getString(R.string.synthwave_chip)));
        SynthwaveThemesActivity looks = next(catalog, SynthwaveThemesActivity.class);
        JarvisTone violet = SynthwaveThemes.VIOLET;
        click(find(looks, violet.name));
        // Tapping a look opens a dialog sheet rather than a new activity, so the latest dialog is
        // that sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(violet.name, ((TextView) sheet.findViewById(R.id.look_sheet_title)).getText().toString());
        sheet.findViewById(R.id.look_sheet_apply).performClick();
        idle();
        assertEquals(violet.id, prefs().getString("active_tone_theme_id", null));
        // Applying a look also writes its prime colour, not only the tone id.
        assertEquals(violet.prime, prefs().getInt("prime_color", 0));
    }

    @Test
    public void themeStudioRollsFiveTimesADayUnpaid() {
        ThemeCatalogActivity catalog = openCatalog();
        click(find(catalog, catalog.getString(R.string.studio_title)));
        MainActivity home = next(catalog, MainActivity.class);
        View dice = home.findViewById(R.id.studio_random);
        assertNotNull("the Studio deck is shown", dice);
        // jarvis_prime is not set in this test, so rolls count against the daily quota; each click
        // is followed by an idle so its work finishes before the next.
        for (int i = 0; i < 5; i++) {
            dice.performClick();
            idle();
        }
        // After five rolls the counter is at 5 and the quota card is shown.
        assertEquals(5, prefs().getInt("ts_quota_rolls", 0));
        assertEquals(View.VISIBLE, home.findViewById(R.id.studio_quota_card).getVisibility());
        // A sixth roll is refused: the counter stays at 5.
        dice.performClick();
        idle();
        assertEquals(5, prefs().getInt("ts_quota_rolls", 0));
        // The quota card's button leads to the billing page.
        home.findViewById(R.id.studio_quota_cta).performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freePremiumThemeDownloadsIntoFilesDir_paidOneSendsToShop() throws Exception {
        ThemeCatalogActivity catalog = openCatalog();
        waitFor(catalog, "Aurora");
        click(find(catalog, "Aurora"));
        ThemePreviewActivity preview = next(catalog, ThemePreviewActivity.class);
        TextView download = preview.findViewById(R.id.downloadButton);
        assertEquals(preview.getString(R.string.download_theme), download.getText().toString());
        download.performClick();
        // A downloaded pack is installed under filesDir/jarvis_themes/<id>.
        File installed = new File(preview.getFilesDir(), "jarvis_themes/aurora");
        // The download runs off the main thread; the loop polls until the button text turns from
        // download to apply, up to 10 s. contentEquals is used because getText returns a
        // CharSequence.
        for (int i = 0; i < 200 && !preview.getString(R.string.apply_theme).contentEquals(download.getText()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(preview.getString(R.string.apply_theme), download.getText().toString());
        // The installed folder holds theme.json, which the served pack does not contain, so the
        // install writes more than a copy of the served files.
        assertTrue(new File(installed, "wallpaper.png").isFile());
        assertTrue(new File(installed, "theme.json").isFile());

        // The catalogue activity is still alive, so the paid pack can be tapped without reopening
        // it.
        click(find(catalog, "Neon"));
        ThemePreviewActivity paid = next(catalog, ThemePreviewActivity.class);
        TextView unlock = paid.findViewById(R.id.downloadButton);
        assertEquals(paid.getString(R.string.unlock_theme), unlock.getText().toString());
        unlock.performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        // A paid pack without Prime is never downloaded: no folder is created for it.
        assertTrue(!new File(paid.getFilesDir(), "jarvis_themes/neon").exists());
    }

    @Test
    public void primeUserDownloadsAPaidPackAndAppliesItsIconsAndWallpaper() throws Exception {
        // Set before the catalogue opens so the paid pack offers a download instead of Unlock.
        prefs().edit().putBoolean("jarvis_prime", true).commit();
        ThemeCatalogActivity catalog = openCatalog();
        waitFor(catalog, "Neon");
        click(find(catalog, "Neon"));
        ThemePreviewActivity preview = next(catalog, ThemePreviewActivity.class);
        TextView download = preview.findViewById(R.id.downloadButton);
        assertEquals(preview.getString(R.string.download_theme), download.getText().toString());
        download.performClick();
        for (int i = 0; i < 200 && !preview.getString(R.string.apply_theme).contentEquals(download.getText()); i++) {
            Thread.sleep(50);
            idle();
        }
        // The "downloaded" dialog: Apply. Neon is worn with line icons, so the icon chooser asks first
        // (the Jarvis line icons are picked by default): Apply theme.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply).performClick();
        idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof ThemeIconsChooserDialog);
        chooser.findViewById(R.id.btn_continue).performClick();
        // idleFor advances the paused main looper's clock by 3 s, running delayed posts that plain
        // idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Continuing the chooser with its default choice selects jarvis_pack as the icon pack.
        assertEquals("jarvis_pack", prefs().getString("icon_pack", null));
        assertEquals("neon", ThemeManager.getInstance(preview).getStoredThemeId());
        assertTrue(ThemeManager.getInstance(preview).isCustomThemeActive());
        WallpaperManager wallpapers = WallpaperManager.getInstance(preview);
        // Polls up to 10 s for the pack's wallpaper to reach the system wallpaper slot.
        for (int i = 0; i < 200 && shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull("the pack's wallpaper is set", shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Home comes back showing the system wallpaper through a clear background.
        MainActivity home = next(preview, MainActivity.class);
        assertTrue(ThemeUtils.isWallpaperFlagSet(home));
        // rootLayout is static on MainActivity; a transparent background lets the system wallpaper
        // show through.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) MainActivity.rootLayout.getBackground()).getColor());
    }

    // ---- the way a user goes: home, quick panel settings, Themes row ----

    private ThemeCatalogActivity openCatalog() {
        // Starts home the way the system does, with a MAIN intent in the HOME category.
        MainActivity home = build(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        // The quick panel's settings button opens the settings hub.
        home.findViewById(R.id.qpSettings).performClick();
        idle();
        SettingsPage2 settings = next(home, SettingsPage2.class);
        click(find(settings, settings.getString(R.string.themes_str)));
        return next(settings, ThemeCatalogActivity.class);
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setClass points the intent at the wanted activity, so next() can pass along the intent
        // an activity started.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // start. A null means nothing was started since the last call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    private static void idle() {
        // Runs every task due on the main looper now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.content.SharedPreferences prefs() {
        return zennotec.launcher.jarvis.MyApplication.getPrefs(RuntimeEnvironment.getApplication());
    }

    private static void waitFor(Activity activity, String text) throws InterruptedException {
        // Polls up to 200 × 50 ms = 10 s, idling the main looper between tries so callbacks posted
        // there can update the views.
        for (int i = 0; i < 200 && find(activity, text) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull("shows " + text, find(activity, text));
    }

    private static View find(Activity activity, String text) {
        // Searches the whole window from the decor view; it returns null when no view shows the
        // text, which waitFor relies on.
        return BgJobPath.findText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view, or the nearest clickable view holding it. */
    private static void click(View view) {
        assertNotNull(view);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        // performClick returns true only when a click listener ran, so a row without a handler
        // fails here.
        assertTrue(target.performClick());
        idle();
    }
}
