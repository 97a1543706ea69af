package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import unnamed.JarvisEngine;
import unnamed.LiveBackgroundManager;
import unnamed.ParallaxEngine;
import unnamed.ParallaxManager;
import unnamed.VideoWallpaperEngine;
import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.diyfragments.LiveWallService;
import zennotec.launcher.jarvis.parallax.ParallaxWallpaperService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The system binds the app's wallpaper services and asks each for an engine; the engine takes up what
 * the app stored for it (live background style, video clip, parallax images) and follows a new choice.
 * Drawing needs a real surface / GL, which Robolectric has not: the tests stop before the first frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class WallpaperServicesJobTest {


    @Test
    public void liveBackgroundEngineDrawsTheStoredStyle() {
        // As LiveBackgroundActivity stores a chosen style (pulse rings) for the system wallpaper.
        LiveBackgroundManager.getInstance(RuntimeEnvironment.getApplication()).saveBgSettings(4, 1);
        WallpaperService service = Robolectric.buildService(JarvisBackgroundWallpaperService.class).create().get();
        JarvisEngine engine = (JarvisEngine) service.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, 1233, 2673);
        assertTrue(engine.background instanceof PulseRingsBackground);
        assertEquals(1233, engine.background.getWidth());
        engine.onDestroy();
    }

    @Test
    public void videoEngineReadsTheChosenClip() throws Exception {
        Context APP = RuntimeEnvironment.getApplication();
        File clip = new File(APP.getFilesDir(), "live/clip.mp4");
        assertTrue(clip.getParentFile().mkdirs());
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Files.write(new File(APP.getFilesDir(), "config_live.txt").toPath(), (clip.getPath() + "\nloop\n").getBytes());
        LiveWallService service = Robolectric.buildService(LiveWallService.class).create().get();
        VideoWallpaperEngine engine = (VideoWallpaperEngine) service.onCreateEngine();
        engine.onCreate(null);
        assertEquals(clip.getPath(), engine.livePath);
        assertEquals(-2, LiveWallService.getDuration(service));
        assertTrue(engine.wallpaperReceiverRegistered && engine.refreshReceiverRegistered);
        engine.onDestroy();
    }

    @Test
    public void parallaxEngineLoadsTheChosenImagesAndFollowsANewChoice() {
        // As the parallax preview stores a chosen wallpaper.
        ParallaxManager.getInstance(RuntimeEnvironment.getApplication())
                .setImages("/data/parallax/a/original.jpg", "/data/parallax/a/depth.png");
        ParallaxWallpaperService service = Robolectric.buildService(ParallaxWallpaperService.class).create().get();
        ParallaxEngine engine = (ParallaxEngine) service.onCreateEngine();
        engine.onCreate(null);
        assertEquals("/data/parallax/a/original.jpg", engine.renderer.imagePath);

        ParallaxManager.getInstance(service).setImages("/data/parallax/b/original.jpg", "/data/parallax/b/depth.png");
        BgJobPath.idle();
        assertEquals("/data/parallax/b/original.jpg", engine.renderer.imagePath);
    }
}
