/*
 * Checks two static helpers of StaticWallpaperStore against a plain Application. Decoding returns
 * null for a null, absent or zero-byte file. Clearing the flag leaves static_wallpaper_active
 * stored as false in the "Mypref" preferences.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** A static wallpaper without a readable file decodes to nothing; clearing marks none applied. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StaticWallpaperStoreTest {

    @Test
    public void missingOrEmptyFilesGiveNoBitmap() throws Exception {
        assertNull(StaticWallpaperStore.decodeSampledBitmap(null, 100));
        assertNull(StaticWallpaperStore.decodeSampledBitmap(new File("/no/such/wall.png"), 100));
        // createTempFile gives a file that exists but holds zero bytes, a case apart from the
        // missing path checked above.
        assertNull(StaticWallpaperStore.decodeSampledBitmap(File.createTempFile("empty", ".png"), 100));
    }

    @Test
    public void clearingTheFlagMarksNoStaticWallpaperApplied() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("static_wallpaper_active", true).commit();
        StaticWallpaperStore.clearStaticWallpaperFlag(context);
        // Reading with a default of true means the check passes only if the flag is stored as
        // false; removing the key alone would fail it.
        assertFalse(context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("static_wallpaper_active", true));
    }
}
