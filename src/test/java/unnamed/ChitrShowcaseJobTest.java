/*
 * Runs a local https server that stands in for the showcase service, points the app at it through
 * the jarvis.showcase.url system property, then opens the settings hub and taps the showcase row.
 * Setup makes a self-signed key with the JDK's keytool, writes one file into the server's showcase
 * folder and sets the JVM trust store to that key; teardown stops the server and clears the same
 * properties and showcase statics. Each test then checks the one activity the tap started.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

import standin.WallpaperServer;
import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings hub shows the Chitr showcase row once the showcase server lists wallpapers; tapping it
 * opens the companion wallpaper app, or its store listing when the app is missing.
 * The showcase client takes https only: the stand-in answers https with a key made here, which the JVM is told
 * to trust (JDK TLS, so Conscrypt is off for this class).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ChitrShowcaseJobTest {
    private static final String CHITR = "zennotec.wallpapers.chitr";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpsServer server;

    @Before
    public void startShowcaseServer() throws Exception {
        File keystore = new File(tmp.getRoot(), "showcase.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "showcase", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                "-storepass", "standin", "-keypass", "standin").inheritIO().start();
        // keytool must exit with 0, or there is no key for the server.
        assertEquals(0, keytool.waitFor());
        File data = tmp.newFolder("wallpapers");
        File showcase = new File(data, "showcase");
        assertTrue(showcase.mkdirs());
        // One file in the showcase folder, so the server has a wallpaper to list.
        Files.write(new File(showcase, "0123456789abcdef01234567.png").toPath(), new byte[]{1, 2, 3});
        // Port 0 lets the system choose a free port, read back from the server's address below.
        server = WallpaperServer.startHttps(0, data, keystore, "standin".toCharArray());
        // The store's path, password and type are set together so the JVM's default TLS trusts the
        // server's own certificate.
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("jarvis.showcase.url", "https://127.0.0.1:" + server.getAddress().getPort());
        // A fresh app process: the showcase cache and its client are per process (Robolectric keeps statics).
        ChitrShowcaseUtil.cachedItems = null;
        ChitrShowcaseUtil.cachedAt = 0;
        ChitrShowcaseUtil.httpClient = null;
    }

    @After
    public void stopShowcaseServer() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
        // Clears every property set in setup so later tests in the same JVM see neither this trust
        // store nor this URL.
        for (String p : new String[]{"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
                "javax.net.ssl.trustStoreType", "jarvis.showcase.url"}) {
            System.clearProperty(p);
        }
        ChitrShowcaseUtil.cachedItems = null;
        ChitrShowcaseUtil.cachedAt = 0;
        ChitrShowcaseUtil.httpClient = null;
    }

    /** Home -> Settings; waits for the showcase row to appear, then taps it. */
    private static void tapShowcaseRow() throws InterruptedException {
        SettingsPage2 settings = BgJobPath.settingsHub(BgJobPath.home().get());
        // The row is found by its title text, then the loop climbs to the nearest ancestor with a
        // click listener, which is the tappable row.
        View title = BgJobPath.findText(settings.getWindow().getDecorView(), settings.getString(R.string.chitr_showcase_settings_title));
        View row = (View) title.getParent();
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        View shown = row;
        // The row stays hidden until the showcase list arrives, so the test waits for it to become
        // visible before tapping.
        BgJobPath.waitFor("the showcase row", () -> shown.getVisibility() == View.VISIBLE);
        shown.performClick();
        BgJobPath.idle();
    }

    @Test
    public void showcaseRowOpensTheInstalledChitrApp() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(CHITR, CHITR + ".MainActivity");
        // Registers a launchable main activity for the Chitr package, so the app counts as
        // installed.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        tapShowcaseRow();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap starts that launcher activity directly.
        assertEquals(main, next.getComponent());
    }

    @Test
    public void showcaseRowOpensTheStoreListingWithoutChitr() throws Exception {
        // No Chitr activity is registered here, so the tap must fall back to the store.
        tapShowcaseRow();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // com.android.vending is the Play Store app's package, set as the intent's target.
        assertEquals("com.android.vending", next.getPackage());
        // A Play Store details link for the Chitr package carrying a referrer parameter, whose
        // value is not checked.
        assertTrue(next.getDataString(), next.getDataString().startsWith("market://details?id=" + CHITR + "&referrer="));
    }
}
