package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.homepage.PhoneApps;

/**
 * An app on a home grid page is uninstalled; the launcher's LauncherApps callback (PackageChangeCallback,
 * registered by MyApplication) has HomeAppCleaner prune it from the saved page; the drawer opened before lists the
 * app installed next and no longer the removed one (AppListener's broadcasts).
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
        int hero = MainActivity.viewPager.getCurrentItem();
        JarvisHomeFragment home = PhoneApps.addToHomeGrid(activity, "Beta Maps", "Alpha Notes");
        File page = new File(activity.getFilesDir(), "home_pages/page_" + home.pageId + ".json");
        PhoneApps.waitFor(() -> read(page).contains("com.example.beta"));
        assertTrue("the app is on the home page", read(page).contains("com.example.beta"));
        // Back on the hero page, a swipe up opens the drawer, which lists the app.
        MainActivity.viewPager.setCurrentItem(hero, false);
        shadowOf(Looper.getMainLooper()).idle();
        View catcher = activity.pagerAdapter.getFragment(hero).getView().findViewById(R.id.home_swipe_catcher);
        float x = catcher.getWidth() / 2f;
        PhoneApps.drag(catcher, x, catcher.getHeight() * 0.8f, x, catcher.getHeight() * 0.3f);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View drawer = activity.getSupportFragmentManager().findFragmentByTag("all_apps_frag").getView();
        PhoneApps.waitFor(() -> shows(activity, drawer, "beta maps"));
        assertTrue("the drawer lists the app", shows(activity, drawer, "beta maps"));

        // The phone uninstalls the app: the package and its launcher entry go, LauncherApps tells its callbacks and
        // the system broadcasts the removal.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.beta");
        ReflectionHelpers.<com.google.common.collect.Multimap<?, LauncherActivityInfo>>getStaticField(
                ShadowLauncherApps.class, "activityList").values()
                .removeIf(info -> info.getComponentName().getPackageName().equals("com.example.beta"));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LauncherApps.class))
                .notifyPackageRemoved("com.example.beta");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
        shadowOf(Looper.getMainLooper()).idle();

        PhoneApps.waitFor(() -> !read(page).contains("com.example.beta"));
        assertFalse("the removed app is pruned from the saved page", read(page).contains("com.example.beta"));

        // Then it installs another app.
        PhoneApps.install("com.example.gamma", "Gamma Clock");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gamma")));
        PhoneApps.waitFor(() -> shows(activity, drawer, "gamma clock"));
        assertTrue("the drawer on screen lists the new app", shows(activity, drawer, "gamma clock"));
        assertFalse("and no longer the removed one", shows(activity, drawer, "beta maps"));
    }

    private static boolean shows(MainActivity activity, View drawer, String label) {
        return unnamed.PhoneApps.texts(activity, drawer).stream().anyMatch(label::equalsIgnoreCase);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
