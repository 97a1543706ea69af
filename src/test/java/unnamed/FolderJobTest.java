package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the hero page's folder opens in a FolderFragment that shows the folder's apps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class FolderJobTest {

    @Test
    public void tappingTheFolderOpensItWithItsApps() throws Exception {
        PhoneApps.install("com.android.chrome", "Chrome", ApplicationInfo.CATEGORY_UNDEFINED);
        PhoneApps.install("com.google.android.gm", "Gmail", ApplicationInfo.CATEGORY_UNDEFINED);

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A new hero page gets its first folder in the lower left slot.
        String folderLabel = activity.getString(R.string.folder);
        PhoneApps.waitUntil(() -> folderLabel.contentEquals(
                ((TextView) HomeFragment.leftLowerIcon.findViewById(R.id.home_slot_label)).getText()));

        HomeFragment.leftLowerIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FolderFragment folder = (FolderFragment) activity.getSupportFragmentManager().findFragmentByTag("hero_folder");
        assertNotNull(folder);
        PhoneApps.waitUntil(() -> PhoneApps.texts(activity, folder.getView()).containsAll(Arrays.asList("Chrome", "Gmail")));
    }
}
