package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.LauncherApps;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.homepage.PhoneApps;

/**
 * Job 54: an app on a home grid page is uninstalled; the launcher's LauncherApps callback (PackageChangeCallback,
 * registered by MyApplication) has HomeAppCleaner prune it from the saved page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PackageChangeJobTest {

    @After
    public void closeHome() {
        PhoneApps.closeHome();
    }

    @Test
    public void anUninstalledAppIsPrunedFromTheHomePage() throws Exception {
        // MyApplication registers the callback once a process (HomeAppCleaner.started); Robolectric keeps
        // statics from earlier tests in this JVM but drops LauncherApps callbacks after each test, so the flag
        // is cleared as in a new process before the (lazily created) application starts.
        HomeAppCleaner.started = false;
        PhoneApps.install("com.example.alpha", "Alpha Notes");
        PhoneApps.install("com.example.beta", "Beta Maps");
        MainActivity activity = PhoneApps.startHome();
        JarvisHomeFragment home = PhoneApps.addToHomeGrid(activity, "Beta Maps", "Alpha Notes");
        File page = new File(activity.getFilesDir(), "home_pages/page_" + home.pageId + ".json");
        PhoneApps.waitFor(() -> read(page).contains("com.example.beta"));
        assertTrue("the app is on the home page", read(page).contains("com.example.beta"));

        // The phone uninstalls the app: the package goes and LauncherApps tells its callbacks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.beta");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LauncherApps.class))
                .notifyPackageRemoved("com.example.beta");
        shadowOf(Looper.getMainLooper()).idle();

        PhoneApps.waitFor(() -> !read(page).contains("com.example.beta"));
        assertFalse("the removed app is pruned from the saved page", read(page).contains("com.example.beta"));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
