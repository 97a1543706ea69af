/*
 * Starts MainActivity with HOME intents under Robolectric while a local webhook server records
 * pings, then checks the server's log file and the "install_tracked" flag in the "app_data"
 * preferences. The prime test makes the package manager and the application's base context both
 * report the ".prime" name before the first start, and restores the real name at the end. Each
 * test gets its own server on a port the OS picks, published through the "brightwell.url" system
 * property that @After clears again.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.BrightwellServer;
import zennotec.launcher.jarvis.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paid-install ping. A launcher installed under a ".prime" package posts its package, version, country
 * and installer to the Brightwell webhook (the stand-in, via brightwell.url) once: the next start sends nothing.
 * Any other package never pings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class PaidInstallPingJobTest {
    /**
     * Ends in ".prime", the one package shape that is expected to ping.
     */
    private static final String PRIME = "com.example.launcher.prime";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BrightwellServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port; the server is handed the temporary folder, where
        // pings() later looks for its log.
        server = new BrightwellServer(0, data.getRoot()).start();
        System.setProperty("brightwell.url", server.url());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so nothing reads a URL whose server is gone.
        System.clearProperty("brightwell.url");
        server.stop();
    }

    @Test
    public void primeInstallPingsTheWebhookOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's part: this install carries the ".prime" package name, version 7.3.
        String own = app.getPackageName();
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(
                new ComponentName(own, MainActivity.class.getName()), 0);
        PackageInfo info = new PackageInfo();
        info.packageName = PRIME;
        info.versionName = "7.3";
        // Copies the app's own ApplicationInfo so the fake package keeps the real app's settings,
        // with only the package name changed.
        info.applicationInfo = new ApplicationInfo(app.getApplicationInfo());
        info.applicationInfo.packageName = PRIME;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityInfo primeLauncher = new ActivityInfo(launcher);
        primeLauncher.packageName = PRIME;
        primeLauncher.applicationInfo = info.applicationInfo;
        // Registers MainActivity under PRIME too, so a HOME intent aimed at PRIME resolves to a
        // real activity.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(primeLauncher);
        // The application's base context answers getPackageName from this object, so rewriting its
        // name makes the running app see itself as PRIME.
        Object loadedApk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
        ReflectionHelpers.setField(loadedApk, "mPackageName", PRIME);
        try {
            home(PRIME);
            SharedPreferences appData = app.getSharedPreferences("app_data", Context.MODE_PRIVATE);
            // Waits on real time, up to 15 s in 100 ms steps, because the flag may be set after
            // setup() has returned.
            long end = System.currentTimeMillis() + 15_000;
            while (!appData.getBoolean("install_tracked", false) && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            assertTrue(appData.getBoolean("install_tracked", false));
            List<String> pings = pings();
            // Exactly one line in the log means one ping for this first start.
            assertEquals(1, pings.size());
            assertTrue(pings.get(0), pings.get(0).contains("\"packageName\": \"" + PRIME + "\""));
            assertTrue(pings.get(0), pings.get(0).contains("\"version\": \"7.3\""));

            // A second start in the same run, with 1.5 s for any further ping to land, must leave
            // the count at one.
            home(PRIME);
            Thread.sleep(1500);
            assertEquals(1, pings().size());
        } finally {
            // Runs even when an assertion fails, so the base context goes back to its own package
            // name.
            ReflectionHelpers.setField(loadedApk, "mPackageName", own);
        }
    }

    @Test
    public void ownPackageNeverPings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home(app.getPackageName());
        Thread.sleep(1500);
        // No ping means no log file, which pings() turns into an empty list.
        assertTrue(pings().isEmpty());
        assertFalse(app.getSharedPreferences("app_data", Context.MODE_PRIVATE).getBoolean("install_tracked", false));
    }

    private List<String> pings() throws Exception {
        File log = new File(data.getRoot(), "installs.jsonl");
        // A missing file means nothing was logged yet, so it counts as zero pings, not as an
        // error.
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : List.of();
    }

    /** HOME to the launcher activity of the installed package. */
    private static void home(String pkg) {
        // The explicit class name under the given package targets that package's MainActivity,
        // which for PRIME is the copy registered above.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(pkg, MainActivity.class.getName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // Advances the main looper's clock by 500 ms so tasks posted during startup run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
