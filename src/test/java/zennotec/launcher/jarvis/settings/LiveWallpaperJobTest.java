package zennotec.launcher.jarvis.settings;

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

import java.io.File;
import java.nio.file.Files;

import standin.WallpaperServer;
import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment;
import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallpapers -> Live tab lists the server's clips; a free clip is previewed from the media server, ready
 * to apply (the picker hand-off needs WallpaperManager, see below); a priced clip asks an unpaid user for Prime.
 * (The GL preview playback itself needs a real surface and is not checked.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class LiveWallpaperJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private final byte[] clipBytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4};

    @Before
    public void startWallpaperServer() throws Exception {
        File data = tmp.newFolder("wallpapers");
        File tech = new File(data, "live/tech");
        tech.mkdirs();
        Files.write(new File(tech, "core.mp4").toPath(), clipBytes);
        Files.write(new File(tech, "grid.mp4").toPath(), clipBytes);
        Files.write(new File(data, "prices.properties").toPath(), "live/tech/grid.mp4=2.49\n".getBytes());
        server = WallpaperServer.start(0, data);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        BgJobPath.pointWallpaperHostsAt(url);
    }

    @After
    public void stopWallpaperServer() {
        server.stop(0);
        BgJobPath.clearWallpaperHosts();
    }

    /** Home -> Settings -> Wallpapers -> Live tab -> tap the clip at path -> its preview. */
    private static LiveWallpaperPreview preview(String path) throws InterruptedException {
        SettingsPage2 settings = BgJobPath.settingsHub(BgJobPath.home().get());
        BgJobPath.tapRow(settings, settings.getString(R.string.wallpapers_title));
        WallpaperContainerActivity hub = BgJobPath.follow(WallpaperContainerActivity.class);
        hub.bottomNavigationView.findViewById(R.id.nav_live).performClick();
        BgJobPath.idle();
        LiveWallpaperFragment live = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveWallpaperFragment) live = (LiveWallpaperFragment) f;
        }
        assertNotNull("the live page is not shown", live);
        LiveWallpaperFragment page = live;
        BgJobPath.waitFor("the clip list", () -> page.loaded);
        assertEquals(2, page.wallpapers.size());

        RecyclerView grid = page.grid;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1233, 2673);
        // The own-clip tile comes first, then the catalogue in list order.
        int index = path.equals(page.wallpapers.get(0).path) ? 0 : 1;
        LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder cell =
                (LiveWallpaperFragment$WallpaperAdapter$WallpaperViewHolder) grid.findViewHolderForAdapterPosition(1 + index);
        cell.wallImg.performClick();
        BgJobPath.idle();
        return BgJobPath.follow(LiveWallpaperPreview.class);
    }

    @Test
    public void freeClipIsPreviewedFromTheMediaServerAndCanBeApplied() throws Exception {
        LiveWallpaperPreview preview = preview("live/tech/core.mp4");
        assertEquals(System.getProperty("jarvis.media.url") + "/live/tech/core.mp4", preview.previewUrl);
        assertEquals(View.VISIBLE, preview.applyButton.getVisibility());
        assertEquals(View.GONE, preview.buttonsLayout.getVisibility());
        // Apply downloads the clip and then clears the system wallpaper through WallpaperManager, whose class
        // cannot initialise under Robolectric 4.18.1 on SDK 35: the job is checked up to here.
    }

    @Test
    public void pricedClipAsksAnUnpaidUserForPrime() throws Exception {
        LiveWallpaperPreview preview = preview("live/tech/grid.mp4");
        assertEquals(View.GONE, preview.applyButton.getVisibility());
        assertEquals(View.VISIBLE, preview.buttonsLayout.getVisibility());

        preview.unlockAllButton.performClick();
        BgJobPath.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), next.getComponent().getClassName());
    }
}
