package zennotec.launcher.jarvis;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import zennotec.launcher.jarvis.settings.SettingsPage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's way in for the background / wallpaper / HUD job tests: home, the quick panel's settings, a hub row. */
public final class BgJobPath {
    private BgJobPath() {
    }

    /** The launcher started as the phone starts it: a HOME intent. */
    public static ActivityController<MainActivity> home() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** Home -> edge quick panel "Settings" -> the settings hub. */
    public static SettingsPage2 settingsHub(MainActivity home) {
        home.findViewById(R.id.qpSettings).performClick();
        idle();
        return follow(SettingsPage2.class);
    }

    /** The activity the app just started, of the expected type, built from the app's own intent. */
    public static <T extends Activity> T follow(Class<T> type) {
        // The newest start of that activity (home may start others on the way, e.g. its own settings hub).
        Intent next = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next == null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) next = i;
        }
        assertNotNull("nothing was started, expected " + type.getSimpleName(), next);
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    /** Taps the row (the clickable view around the text) showing the given title. */
    public static void tapRow(Activity activity, String title) {
        View text = findText(activity.getWindow().getDecorView(), title);
        assertNotNull("no view shows \"" + title + "\"", text);
        View row = text;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        assertTrue("\"" + title + "\" is not in a clickable row", row.hasOnClickListeners());
        row.performClick();
        idle();
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    /** The wallpaper, media and showcase hosts the wallpaper screens reach, all pointed at one stand-in. */
    private static final String[] WALLPAPER_HOSTS = {"jarvis.wallpapers.url", "jarvis.cdn.url", "jarvis.media.url",
            "jarvis.parallax.url", "jarvis.wallpaperhost.url", "jarvis.showcase.url"};

    public static void pointWallpaperHostsAt(String base) {
        for (String p : WALLPAPER_HOSTS) System.setProperty(p, base);
    }

    public static void clearWallpaperHosts() {
        for (String p : WALLPAPER_HOSTS) System.clearProperty(p);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
