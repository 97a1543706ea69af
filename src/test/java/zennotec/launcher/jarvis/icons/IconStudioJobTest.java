/*
 * Drives Icon Studio as a user reaches it: home is started with a HOME intent, its qpSettings
 * button opens SettingsPage2, and that page's icon packs row opens IconStudioActivity. Each hop
 * goes through next(), which takes the activity the previous one started and builds it with that
 * intent. The catalogue address reaches the studio through the system property
 * jarvis.iconpacks.url, which stop() clears. One test serves a catalogue file from a local
 * IconPackServer and waits for its pack to show; one checks that the sync button stops counting
 * after three runs; one installs a fake icon pack, applies it through the wizard and then checks
 * the drawer's icon.
 */
package zennotec.launcher.jarvis.icons;

import zennotec.launcher.jarvis.BgJobPath;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.IconPackServer;
import unnamed.AllAppsFragment;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.PhoneApps;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Icon Studio (Settings, Icon packs) shows the remote icon pack catalogue, applies an installed icon pack
 * (the drawer then shows the pack's icons); the Jarvis icon sync runs three times a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class IconStudioJobTest {
    /**
     * Only set by the catalogue test; in the other tests it stays null and stop() skips it.
     */
    private HttpServer server;

    @After
    public void stop() {
        // Closes the launcher that PhoneApps.startHome opened, which only the drawer test does;
        // with nothing started, closeHome just idles the looper.
        PhoneApps.closeHome();
        if (server != null) server.stop(0);
        System.clearProperty("jarvis.iconpacks.url");
    }

    @Test
    public void iconStudioShowsTheCataloguesPacks() throws Exception {
        File data = Files.createTempDirectory("iconpacks").toFile();
        StringBuilder icons = new StringBuilder();
        // Builds four icon entries, I0 to I3, putting a comma before every entry but the first, so
        // they join into a valid JSON array.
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
        // Polls up to 200 × 50 ms = 10 s; sleeping the test thread lets the fetch finish off the
        // main thread, and idling the looper then runs whatever it posted back.
        for (int i = 0; i < 200 && BgJobPath.findText(studio.getWindow().getDecorView(), "Orbit Lines") == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull("the catalogue's pack is offered", BgJobPath.findText(studio.getWindow().getDecorView(), "Orbit Lines"));
        assertNotNull(BgJobPath.findText(studio.getWindow().getDecorView(), "Thin line icons"));
    }

    @Test
    public void jarvisIconSyncRunsThreeTimesADay() {
        // No server is started in this test; the property only gives the studio a catalogue
        // address.
        System.setProperty("jarvis.iconpacks.url", "http://127.0.0.1:9/api/icon-packs?app=jarvis");
        // The phone wears the Jarvis line icons already (as a premium theme leaves it).
        zennotec.launcher.jarvis.MyApplication.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString("icon_pack", "jarvis_pack").commit();
        IconStudioActivity studio = openIconStudio();
        String sync = studio.getString(R.string.icon_studio_sync);
        // Each of the first three taps must toast the started message, after which ip_sync_count
        // in the orbit_icon_sync prefs reads 3.
        for (int i = 0; i < 3; i++) {
            click(BgJobPath.findText(studio.getWindow().getDecorView(), sync));
            assertEquals(studio.getString(R.string.icon_studio_sync_started), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(3, studio.getSharedPreferences("orbit_icon_sync", 0).getInt("ip_sync_count", 0));
        // A fourth tap must toast the limit message and leave the count at 3, so the refused sync
        // is not counted.
        click(BgJobPath.findText(studio.getWindow().getDecorView(), sync));
        assertEquals(studio.getString(R.string.icon_studio_sync_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(3, studio.getSharedPreferences("orbit_icon_sync", 0).getInt("ip_sync_count", 0));
    }

    @Test
    public void installedIconPackIsAppliedAndTheDrawerWearsItsIcons() throws Exception {
        System.setProperty("jarvis.iconpacks.url", "http://127.0.0.1:9/api/icon-packs?app=jarvis");
        PhoneApps.install("com.example.calc", "Calc");
        // This exact instance is handed out by the pack's fake Resources; the later assertSame
        // checks prove the preview and the drawer show the pack's drawable itself.
        Drawable packIcon = new ColorDrawable(0xFF00FF7F);
        // The appfilter maps Calc's component to the drawable name calc_line, which the fake
        // getIdentifier resolves to the drawable id returning packIcon.
        installIconPack("com.example.linepack", "Line Pack",
                "<resources><item component=\"ComponentInfo{com.example.calc/com.example.calc.MainActivity}\" drawable=\"calc_line\"/></resources>",
                packIcon);

        IconStudioActivity studio = openIconStudio();
        for (int i = 0; i < 200 && BgJobPath.findText(studio.getWindow().getDecorView(), "Line Pack") == null; i++) {
            Thread.sleep(50);
            idle();
        }
        click(BgJobPath.findText(studio.getWindow().getDecorView(), "Line Pack"));
        // currentState stays null until the tapped pack has been loaded, so the loop waits for it
        // before its pack is read.
        for (int i = 0; i < 200 && studio.currentState == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("com.example.linepack", studio.currentState.pack);
        // The preview grid shows the phone's apps in the pack's icons, labelled; slots left over are hidden.
        int calc = -1;
        // Scans all eight preview slots and keeps the last one labelled Calc; calc stays -1 when
        // none is.
        for (int i = 0; i < 8; i++) if ("Calc".contentEquals(studio.gridLabels[i].getText())) calc = i;
        assertTrue("Calc is in the preview", calc >= 0);
        ImageView calcPreview = studio.gridIcons[calc];
        // The preview icon arrives after the label, so the test waits until the slot holds the
        // pack's drawable.
        PhoneApps.waitFor(() -> calcPreview.getDrawable() == packIcon);
        assertSame(packIcon, calcPreview.getDrawable());
        assertEquals(View.INVISIBLE, studio.gridIcons[7].getVisibility());
        // The wizard's steps for a third-party pack (size, backup, shape, spacing), then Apply.
        for (int step = 0; step < 3; step++) {
            studio.primaryButton.performClick();
            idle();
        }
        // After three primary clicks the button must read Apply; a wizard with a different number
        // of steps fails here.
        assertEquals(studio.getString(R.string.icon_studio_apply), studio.primaryButton.getText().toString());
        studio.primaryButton.performClick();
        // Applying finishes asynchronously; polls up to 10 s for the applied toast before checking
        // the saved icon_pack pref.
        for (int i = 0; i < 200 && !studio.getString(R.string.icon_studio_applied).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(studio.getString(R.string.icon_studio_applied), ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.linepack", zennotec.launcher.jarvis.MyApplication.getPrefs(studio).getString("icon_pack", null));

        // Home, swipe up: the drawer shows Calc with the pack's icon.
        MainActivity home = PhoneApps.startHome();
        // The swipe catcher on the pager's current page; the drag runs from 80 % to 30 % of its
        // height, an upward swipe down its middle.
        View catcher = home.pagerAdapter.getFragment(MainActivity.viewPager.getCurrentItem()).getView()
                .findViewById(R.id.home_swipe_catcher);
        float x = catcher.getWidth() / 2f;
        PhoneApps.drag(catcher, x, catcher.getHeight() * 0.8f, x, catcher.getHeight() * 0.3f);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Drawer rows bind after the swipe, so the test waits until a Calc row is laid out.
        PhoneApps.waitFor(() -> drawerIcon("Calc") != null);
        assertSame(packIcon, drawerIcon("Calc").getDrawable());
    }

    /**
     * An installed icon pack app as launchers find one (an activity answering org.adw.launcher.THEMES), whose
     * resources hold an appfilter (res/xml) and the one drawable it names.
     */
    private static void installIconPack(String pkg, String label, String appfilter, Drawable icon) {
        // Registers the package, then an IconsActivity answering org.adw.launcher.THEMES with the
        // DEFAULT category, so a query for that intent finds the pack.
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = appInfo;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".IconsActivity");
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = appInfo;
        IntentFilter filter = new IntentFilter("org.adw.launcher.THEMES");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
        // Fake resource ids: getIdentifier answers them only for appfilter as xml and calc_line as
        // drawable, and 0 for any other name, which Android treats as not found.
        int xmlId = 0x7f7f0001, drawableId = 0x7f7f0002;
        // Puts this Resources into the shadow package manager's per-package map, so resources
        // fetched for pkg come from this anonymous subclass.
        ShadowPackageManager.resources.put(pkg, new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                if ("appfilter".equals(name) && "xml".equals(type)) return xmlId;
                return "calc_line".equals(name) && "drawable".equals(type) ? drawableId : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                // Each getXml call makes a new parser over the appfilter string, so every read
                // starts from its first tag.
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(new StringReader(appfilter));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // XmlResourceParser is an interface, so a proxy wraps the plain parser: a call
                // whose name and parameter types exist on XmlPullParser goes to the parser,
                // Object's methods go to it as well, and any other method answers null.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) -> {
                            try {
                                return XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args);
                            } catch (NoSuchMethodException e) {
                                return method.getDeclaringClass() == Object.class ? method.invoke(parser, args) : null;
                            }
                        });
            }

            @Override
            public Drawable getDrawable(int id, Resources.Theme theme) {
                // Only the calc_line id maps to icon; any other id falls through to the app's real
                // resources.
                return id == drawableId ? icon : super.getDrawable(id, theme);
            }
        });
    }

    /** The drawer's icon of the app labelled label, or null while it isn't listed. */
    private static ImageView drawerIcon(String label) {
        // recyclerView is static and stays null until the drawer has been built; only rows
        // currently laid out are scanned, and labels match ignoring case.
        if (AllAppsFragment.recyclerView == null) return null;
        for (int i = 0; i < AllAppsFragment.recyclerView.getChildCount(); i++) {
            View row = AllAppsFragment.recyclerView.getChildAt(i);
            TextView name = row.findViewById(R.id.app_name);
            if (name != null && label.equalsIgnoreCase(name.getText().toString())) return row.findViewById(R.id.app_icon);
        }
        return null;
    }

    private static IconStudioActivity openIconStudio() {
        // Home is started with a HOME intent, as the launcher is at boot; qpSettings is the quick
        // panel's settings button.
        MainActivity home = build(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        home.findViewById(R.id.qpSettings).performClick();
        idle();
        SettingsPage2 settings = next(home, SettingsPage2.class);
        click(BgJobPath.findText(settings.getWindow().getDecorView(), settings.getString(R.string.icon_packs)));
        return next(settings, IconStudioActivity.class);
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Checks that the started activity is the expected class, then builds it from that same intent
     * so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Climbs from the label to the first ancestor with a click listener and asserts that the click
     * was handled.
     */
    private static void click(View view) {
        assertNotNull(view);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        assertTrue(target.performClick());
        idle();
    }
}
