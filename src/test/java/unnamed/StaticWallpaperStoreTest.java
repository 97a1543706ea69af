package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Job 29: the static wallpaper is decoded at the largest power-of-two step that keeps it big enough. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class StaticWallpaperStoreTest {

    private static File png(int width, int height) throws Exception {
        File file = File.createTempFile("wall", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void decodesAtTheSampleThatKeepsTheLongSideAtLeastMaxSize() throws Exception {
        File file = png(400, 100);
        Bitmap sampled = StaticWallpaperStore.decodeSampledBitmap(file, 100);
        assertEquals(100, sampled.getWidth());
        assertEquals(25, sampled.getHeight());
        Bitmap full = StaticWallpaperStore.decodeSampledBitmap(file, 0);
        assertEquals(400, full.getWidth());
    }

    @Test
    public void missingOrEmptyFilesGiveNoBitmap() throws Exception {
        assertNull(StaticWallpaperStore.decodeSampledBitmap(null, 100));
        assertNull(StaticWallpaperStore.decodeSampledBitmap(new File("/no/such/wall.png"), 100));
        assertNull(StaticWallpaperStore.decodeSampledBitmap(File.createTempFile("empty", ".png"), 100));
    }

    @Test
    public void clearingTheFlagMarksNoStaticWallpaperApplied() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("static_wallpaper_active", true).commit();
        StaticWallpaperStore.clearStaticWallpaperFlag(context);
        assertFalse(context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("static_wallpaper_active", true));
    }
}
