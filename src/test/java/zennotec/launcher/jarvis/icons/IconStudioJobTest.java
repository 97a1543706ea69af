package zennotec.launcher.jarvis.icons;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.IconPackServer;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 43: Icon Studio (Settings, Icon packs) shows the remote icon pack catalogue; the Jarvis icon sync runs three times a day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class IconStudioJobTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        System.clearProperty("jarvis.iconpacks.url");
    }

    @Test
    public void iconStudioShowsTheCataloguesPacks() throws Exception {
        File data = Files.createTempDirectory("iconpacks").toFile();
        StringBuilder icons = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (i > 0) icons.append(',');
            icons.append("{\"u\":\"https://127.0.0.1:1/icon").append(i).append(".png\",\"label\":\"I").append(i).append("\"}");
        }
        Files.write(new File(data, "icon-packs.json").toPath(), ("{\"enabled\":true,\"packs\":[{\"package\":\"com.example.orbitpack\","
                + "\"key\":\"orbit\",\"name\":\"Orbit Lines\",\"tagline\":\"Thin line icons\",\"icons\":[" + icons + "]}]}").getBytes());
        server = IconPackServer.start(0, data);
        System.setProperty("jarvis.iconpacks.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api/icon-packs?app=jarvis");

        IconStudioActivity studio = openIconStudio();
        for (int i = 0; i < 200 && find(studio.getWindow().getDecorView(), "Orbit Lines") == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull("the catalogue's pack is offered", find(studio.getWindow().getDecorView(), "Orbit Lines"));
        assertNotNull(find(studio.getWindow().getDecorView(), "Thin line icons"));
    }

    @Test
    public void jarvisIconSyncRunsThreeTimesADay() {
        System.setProperty("jarvis.iconpacks.url", "http://127.0.0.1:9/api/icon-packs?app=jarvis");
        // The phone wears the Jarvis line icons already (as a premium theme leaves it).
        zennotec.launcher.jarvis.MyApplication.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString("icon_pack", "jarvis_pack").commit();
        IconStudioActivity studio = openIconStudio();
        String sync = studio.getString(R.string.icon_studio_sync);
        for (int i = 0; i < 3; i++) {
            click(find(studio.getWindow().getDecorView(), sync));
            assertEquals(studio.getString(R.string.icon_studio_sync_started), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(3, studio.getSharedPreferences("orbit_icon_sync", 0).getInt("ip_sync_count", 0));
        click(find(studio.getWindow().getDecorView(), sync));
        assertEquals(studio.getString(R.string.icon_studio_sync_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(3, studio.getSharedPreferences("orbit_icon_sync", 0).getInt("ip_sync_count", 0));
    }

    private static IconStudioActivity openIconStudio() {
        MainActivity home = build(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        home.findViewById(R.id.qpSettings).performClick();
        idle();
        SettingsPage2 settings = next(home, SettingsPage2.class);
        click(find(settings.getWindow().getDecorView(), settings.getString(R.string.icon_packs)));
        return next(settings, IconStudioActivity.class);
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        assertNotNull(view);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        assertTrue(target.performClick());
        idle();
    }
}
