/*
 * Starts a local HTTP server over a temporary folder and points the wallpaper host properties at
 * it, then walks a Prime user from home through the settings hub to the live page's own-video
 * tile. The picked video is described to Robolectric's media shadows as 12000 ms long with one AVC
 * track, and the picker result is fed back. The test waits while the trim screen probes and cuts
 * off the main thread, then builds the preview from the trim screen's intent and applies it. After
 * each test the server stops and the properties are cleared, so other tests do not see them.
 */
package zennotec.launcher.jarvis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import standin.WallpaperServer;
import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Own clips: a Prime user taps the live page's own-video tile, picks a video, and the trim screen cuts
 * the chosen window into a staged clip that opens in the live wallpaper preview; Apply there stores it as an
 * own clip and writes it into the live wallpaper's config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class OwnClipTrimJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startWallpaperServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server address.
        server = WallpaperServer.start(0, tmp.newFolder("wallpapers"));
        BgJobPath.pointWallpaperHostsAt("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopWallpaperServer() {
        server.stop(0);
        BgJobPath.clearWallpaperHosts();
    }

    @Test
    public void pickedVideoIsTrimmedIntoAStagedOwnClip() throws Exception {
        MainActivity home = BgJobPath.home().get();
        // The prime flag is set after home starts but before the hub and the live page read it.
        home.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("jarvis_prime", true).commit();
        SettingsPage2 settings = BgJobPath.settingsHub(home);
        BgJobPath.tapRow(settings, settings.getString(R.string.wallpapers_title));
        WallpaperContainerActivity hub = BgJobPath.follow(WallpaperContainerActivity.class);
        hub.bottomNavigationView.findViewById(R.id.nav_live).performClick();
        BgJobPath.idle();
        LiveWallpaperFragment live = null;
        // Several LiveWallpaperFragment instances may be attached; only resumed ones count, and
        // the last resumed one in the list wins.
        for (androidx.fragment.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveWallpaperFragment && f.isResumed()) live = (LiveWallpaperFragment) f;
        }
        assertNotNull(live);
        RecyclerView grid = live.grid;
        // The grid is measured and laid out by hand so that it binds its items; without this
        // findViewHolderForAdapterPosition(0) returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1233, 2673);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.own_tile_frame).performClick();
        BgJobPath.idle();

        // The phone's picker answers with a video; its length and one track of samples are what the device's
        // media framework would read from it.
        Uri video = Uri.fromFile(tmp.newFile("holiday.mp4"));
        // Metadata is keyed by the same data source the trim screen opens; the duration is a
        // string, as the retriever returns it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(hub, video),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        // One 320 by 240 AVC track with 4096 bytes of samples gives the cut data to copy, so the
        // staged clip is not empty.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(hub, video, null), format, new byte[4096]);
        // The tile tap started the picker for a result; answering RESULT_OK with the video as data
        // lets the hub start the trim screen.
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
        BgJobPath.idle();

        VideoTrimActivity trim = BgJobPath.follow(VideoTrimActivity.class);
        assertEquals(video, trim.videoUri);
        // Probing and cutting run off the main thread, so waitFor keeps idling the looper for up
        // to 20 seconds.
        BgJobPath.waitFor("the probed duration", () -> trim.durationMs == 12000L);
        assertTrue(trim.nextButton.isEnabled());
        trim.nextButton.performClick();
        BgJobPath.waitFor("the cut", () -> !trim.trimming);

        // The trim screen starts the preview for a result, with the staged clip id and a file in
        // files/own_videos named own_next_.
        Intent preview = shadowOf(trim).getNextStartedActivityForResult().intent;
        assertEquals(LiveWallpaperPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals("own_video_staged", preview.getStringExtra("own_clip_id"));
        File clip = new File(preview.getStringExtra("wall_path"));
        assertEquals(new File(trim.getFilesDir(), "own_videos"), clip.getParentFile());
        assertTrue(clip.getName().startsWith("own_next_") && clip.length() > 0);

        // Applying the staged clip in the preview moves it into the own-clip library and makes it the live config.
        long size = clip.length();
        // The preview is built directly from the trim screen's intent, so it sees the same extras.
        LiveWallpaperPreview apply = Robolectric.buildActivity(LiveWallpaperPreview.class, preview).setup().get();
        apply.applyButton.performClick();
        // Same folder, a clip_ name, an equal size and a vanished staged file together show that
        // apply moved the staged file rather than copying it.
        BgJobPath.waitFor("the stored clip", () -> apply.ownClipId.startsWith("own_clip_"));
        File stored = new File(apply.wallPath);
        assertEquals(clip.getParentFile(), stored.getParentFile());
        assertTrue(stored.getName().startsWith("clip_") && stored.length() == size && !clip.exists());
        String config = new String(Files.readAllBytes(new File(apply.getFilesDir(), "config_live.txt").toPath()));
        // The first line of config_live.txt and the live_path preference must both name the stored
        // clip.
        assertEquals(stored.getPath(), config.split("\n")[0]);
        assertEquals(stored.getPath(), MyApplication.getPrefs(apply).getString("live_path", null));
    }
}
