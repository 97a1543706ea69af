/*
 * Drives the wallpaper hub through the app's own screens against a local HTTP server. The server
 * holds two PNG pictures in a temporary folder, and a properties file gives one of them a price.
 * Before each test the server starts and the app's wallpaper hosts are pointed at it; after each
 * test both are undone. openHub walks from home through settings to the hub, page picks the
 * resumed fragment of a type, loadedStaticPage waits for the catalogue, and tile lays the grid out
 * to find one picture's cell, whose click leads to the preview or the billing page.
 */
package zennotec.launcher.jarvis.activities;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import standin.WallpaperServer;
import unnamed.ParallaxWallpaperFragment;
import unnamed.WallpaperItem;
import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings -> Wallpapers opens the hub; its tabs switch pages; the static page lists the
 * wallpaper server's catalogue, a free one is downloaded into the preview and Apply makes it the system
 * wallpaper, a priced one asks an unpaid user for Prime.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class WallpaperHubJobTest {
    /**
     * TemporaryFolder gives each test a new folder and deletes it afterwards, so served files
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startWallpaperServer() throws Exception {
        File data = tmp.newFolder("wallpapers");
        // This layout yields the catalogue paths static/space/aurora.png and
        // static/space/nebula.png that the tests look up. mkdirs must report success, or the image
        // writes below would fail.
        File space = new File(data, "static/space");
        assertTrue(space.mkdirs());
        // One 64 by 128 RGB image is written twice as PNG, so the catalogue holds exactly the two
        // entries that loadedStaticPage counts.
        BufferedImage image = new BufferedImage(64, 128, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x3366ff);
        ImageIO.write(image, "png", new File(space, "aurora.png"));
        ImageIO.write(image, "png", new File(space, "nebula.png"));
        // Only nebula gets a price line, which is why its tile shows the lock and aurora's does
        // not.
        Files.write(new File(data, "prices.properties").toPath(), "static/space/nebula.png=1.99\n".getBytes());
        // The server is asked for port 0, and the port actually bound is read back from its
        // address to build the base URL.
        server = WallpaperServer.start(0, data);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // This must happen before the hub opens, so the catalogue and the downloads reach this
        // server.
        BgJobPath.pointWallpaperHostsAt(url);
    }

    @After
    public void stopWallpaperServer() {
        // The server stops with no grace delay, and the hosts are cleared so a later test never
        // targets a closed port.
        server.stop(0);
        BgJobPath.clearWallpaperHosts();
    }

    /**
     * Reaches the hub as a user does: home, then the settings hub, then a tap on the row labelled
     * with wallpapers_title. follow is then asked for the WallpaperContainerActivity.
     */
    private static WallpaperContainerActivity openHub() {
        MainActivity home = BgJobPath.home().get();
        SettingsPage2 settings = BgJobPath.settingsHub(home);
        BgJobPath.tapRow(settings, settings.getString(R.string.wallpapers_title));
        return BgJobPath.follow(WallpaperContainerActivity.class);
    }

    /**
     * Returns the first resumed fragment of the given type, or null. Fragments that are added but
     * not resumed are skipped, so only the page on show is returned.
     */
    private static <T extends Fragment> T page(WallpaperContainerActivity hub, Class<T> type) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        }
        return null;
    }

    /** The grid cell of the catalogue wallpaper with this path, as laid out in the grid. */
    private static StaticWallpaperFragment.WallpaperViewHolder tile(StaticWallpaperFragment page, String path) {
        // Without a measure and layout pass the RecyclerView binds no cells and
        // findViewHolderForAdapterPosition returns null. The fixed box of 1233 by 2673 pixels
        // limits how many cells are bound.
        RecyclerView grid = page.wallpaperGrid;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1233, 2673);
        // Catalogue cells (view type 0) come in the order of the filtered list.
        int catalogueIndex = -1;
        for (int pos = 0; pos < page.adapter.getItemCount(); pos++) {
            // Positions of any other view type are skipped without advancing catalogueIndex, so
            // the index tracks filteredWallpapers. If position 0 were a header and aurora the
            // first entry, position 1 would map to index 0.
            if (page.adapter.getItemViewType(pos) != 0) continue;
            catalogueIndex++;
            if (path.equals(((WallpaperItem) page.filteredWallpapers.get(catalogueIndex)).path)) {
                // Returns null when that position has no bound cell, for example when it lies
                // outside the laid-out box.
                return (StaticWallpaperFragment.WallpaperViewHolder) grid.findViewHolderForAdapterPosition(pos);
            }
        }
        return null;
    }

    private static StaticWallpaperFragment loadedStaticPage(WallpaperContainerActivity hub) throws InterruptedException {
        StaticWallpaperFragment page = page(hub, StaticWallpaperFragment.class);
        assertNotNull("the static page is not shown first", page);
        // Polls until the page marks its catalogue loaded; the size check that follows shows that
        // both served pictures arrived.
        BgJobPath.waitFor("the catalogue", () -> page.isLoaded);
        assertEquals(2, page.allWallpapers.size());
        return page;
    }

    @Test
    public void hubTabsSwitchPagesAndAreRemembered() {
        WallpaperContainerActivity hub = openHub();
        assertEquals(0, hub.pager.getCurrentItem());
        assertFalse(hub.bottomNavigationView.getMenu().findItem(R.id.nav_favorites).isVisible());

        // The parallax tab should move the pager to page 2, select that tab and store 2 as
        // wallpaper_last_page in JarvisPrefs, which is how the choice is remembered.
        hub.bottomNavigationView.findViewById(R.id.nav_parallax).performClick();
        BgJobPath.idle();

        assertEquals(2, hub.pager.getCurrentItem());
        assertEquals(R.id.nav_parallax, hub.bottomNavigationView.getSelectedItemId());
        assertNotNull(page(hub, ParallaxWallpaperFragment.class));
        assertEquals(2, hub.getSharedPreferences("JarvisPrefs", Context.MODE_PRIVATE).getInt("wallpaper_last_page", -1));
    }

    @Test
    public void freeStaticWallpaperIsPreviewedAndSetAsSystemWallpaper() throws Exception {
        StaticWallpaperFragment page = loadedStaticPage(openHub());
        StaticWallpaperFragment.WallpaperViewHolder aurora = tile(page, "static/space/aurora.png");
        assertNotNull(aurora);
        assertEquals(View.GONE, aurora.wallLock.getVisibility());
        aurora.wallImg.performClick();
        BgJobPath.idle();

        StaticWallpaperPreviewActivity preview = BgJobPath.follow(StaticWallpaperPreviewActivity.class);
        // The expected URL joins the jarvis.cdn.url system property with the catalogue path.
        assertEquals(System.getProperty("jarvis.cdn.url") + "/static/space/aurora.png", preview.wallpaperUrl);
        // Apply is checked only once the bitmap has downloaded.
        BgJobPath.waitFor("the downloaded picture", () -> preview.bitmap != null);
        assertTrue(preview.applyButton.isEnabled());

        preview.applyButton.performClick();
        // The preview finishing marks the end of applying; only after that are the wallpaper and
        // the preferences checked.
        BgJobPath.waitFor("the wallpaper set", preview::isFinishing);
        WallpaperManager wallpapers = WallpaperManager.getInstance(preview);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(MyApplication.getPrefs(preview).getBoolean("static_wallpaper_active", false));
        // Applying also sets static_wallpaper_active and stores background mode 2 in
        // orbit_background_prefs.
        assertEquals(2, preview.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE)
                .getInt("key_background_mode", -1));
    }

    @Test
    public void pricedStaticWallpaperAsksAnUnpaidUserForPrime() throws Exception {
        StaticWallpaperFragment page = loadedStaticPage(openHub());
        StaticWallpaperFragment.WallpaperViewHolder nebula = tile(page, "static/space/nebula.png");
        assertNotNull(nebula);
        assertEquals(View.VISIBLE, nebula.wallLock.getVisibility());
        nebula.wallImg.performClick();
        BgJobPath.idle();

        // For an unpaid user, the next activity started from the application is the billing page,
        // not the preview.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), next.getComponent().getClassName());
    }
}
