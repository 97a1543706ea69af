/*
 * Serves a temporary folder of two parallax scenes over a local HTTP server, points the app's
 * wallpaper hosts at it, and walks the UI from home through settings to a scene's preview. For the
 * free scene, apply hands off to the system live wallpaper picker and stores the image and depth
 * map URLs in "parallax_prefs". The priced scene hides apply, and its unlock button opens
 * NewBillingPage. Setup also marks the active network as online, and @After stops the server and
 * clears the hosts.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;

import standin.WallpaperServer;
import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.models.ParallaxModel;
import zennotec.launcher.jarvis.parallax.ParallaxWallpaperService;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallpapers -> Parallax tab lists the server's parallax scenes; a free one is previewed and handed to
 * the system's live wallpaper picker (ParallaxWallpaperService) with its image and depth map stored; a priced
 * one asks an unpaid user for Prime. (The GL preview itself needs a real surface and is not checked.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ParallaxWallpaperJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void startWallpaperServer() throws Exception {
        // Each scene is a folder parallax/nature/<scene> holding original.jpg and depth.png; the
        // tests check only the URLs built from these paths, never the bytes.
        File data = tmp.newFolder("wallpapers");
        for (String scene : new String[]{"lake", "peak"}) {
            File dir = new File(data, "parallax/nature/" + scene);
            assertTrue(dir.mkdirs());
            Files.write(new File(dir, "original.jpg").toPath(), new byte[]{1, 2, 3});
            Files.write(new File(dir, "depth.png").toPath(), new byte[]{4, 5, 6});
        }
        // Only "peak" gets a price (1.99), so "lake" stays free; that is the split the two tests
        // check.
        Files.write(new File(data, "prices.properties").toPath(), "parallax/nature/peak=1.99\n".getBytes());
        server = WallpaperServer.start(0, data);
        // Built from the port the server actually bound, since it was started on 0; the stored
        // URLs checked later begin with this base.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        BgJobPath.pointWallpaperHostsAt(base);
        // The phone is online (Robolectric reports no internet capability unless told).
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void stopWallpaperServer() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
        // Clears the host override so later tests don't keep pointing at the stopped server.
        BgJobPath.clearWallpaperHosts();
    }

    /** Home -> Settings -> Wallpapers -> Parallax tab -> tap the scene with this id -> its preview. */
    private static ParallaxPreviewActivity preview(String id) throws InterruptedException {
        SettingsPage2 settings = BgJobPath.settingsHub(BgJobPath.home().get());
        BgJobPath.tapRow(settings, settings.getString(R.string.wallpapers_title));
        WallpaperContainerActivity hub = BgJobPath.follow(WallpaperContainerActivity.class);
        hub.bottomNavigationView.findViewById(R.id.nav_parallax).performClick();
        BgJobPath.idle();
        // Scans every fragment of the hub and keeps the last ParallaxWallpaperFragment, since the
        // tab's fragment is not looked up by tag.
        ParallaxWallpaperFragment found = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof ParallaxWallpaperFragment) found = (ParallaxWallpaperFragment) f;
        }
        assertNotNull("the parallax page is not shown", found);
        ParallaxWallpaperFragment page = found;
        // The list arrives from the server after the tab opens, so this waits until both scenes
        // are loaded and the adapter exists.
        BgJobPath.waitFor("the parallax list", () -> page.allWallpapers.size() == 2 && page.adapter != null);

        RecyclerView grid = page.recyclerView;
        // Measures and lays out the grid at a fixed size by hand, because
        // findViewHolderForAdapterPosition only returns holders that a layout pass has bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1233, 2673);
        // Looks the id up in the visible list; if the id is absent, pos stays -1, no holder is
        // found, and the click below fails.
        int pos = -1;
        for (int i = 0; i < page.visibleWallpapers.size(); i++) {
            if (id.equals(page.visibleWallpapers.get(i).getId())) pos = i;
        }
        StaticWallpaperFragment.WallpaperViewHolder cell =
                (StaticWallpaperFragment.WallpaperViewHolder) grid.findViewHolderForAdapterPosition(pos);
        // Tapping the cell's image is what opens the preview activity.
        cell.wallImg.performClick();
        BgJobPath.idle();
        return BgJobPath.follow(ParallaxPreviewActivity.class);
    }

    @Test
    public void freeSceneIsSetThroughTheParallaxWallpaperService() throws Exception {
        ParallaxPreviewActivity preview = preview("parallax/nature/lake");
        // A free scene shows the apply button.
        assertEquals(View.VISIBLE, preview.applyButton.getVisibility());

        preview.applyButton.performClick();
        BgJobPath.idle();

        // Applying starts the system's live wallpaper chooser rather than setting the wallpaper
        // itself.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        // The chooser is told to preselect ParallaxWallpaperService in the preview's own package.
        assertEquals(new ComponentName(preview, ParallaxWallpaperService.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // Reads through the context ParallaxManager holds, so the check sees the same preferences
        // the manager wrote.
        Context stored = ParallaxManager.getInstance(preview).context;
        // Each stored path is base plus scene id plus file name, e.g. base +
        // "/parallax/nature/lake/original.jpg".
        assertEquals(base + "/parallax/nature/lake/original.jpg",
                stored.getSharedPreferences("parallax_prefs", Context.MODE_PRIVATE).getString("key_original_path", null));
        assertEquals(base + "/parallax/nature/lake/depth.png",
                stored.getSharedPreferences("parallax_prefs", Context.MODE_PRIVATE).getString("key_depth_path", null));
        // The preview closes itself once it has handed off to the chooser.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void pricedSceneAsksAnUnpaidUserForPrime() throws Exception {
        ParallaxPreviewActivity preview = preview("parallax/nature/peak");
        // A priced scene hides apply for a user who has not paid.
        assertEquals(View.GONE, preview.applyButton.getVisibility());
        preview.unlockAllButton.performClick();
        BgJobPath.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Unlocking leads to the billing screen rather than applying the scene.
        assertEquals(NewBillingPage.class.getName(), next.getComponent().getClassName());
    }
}
