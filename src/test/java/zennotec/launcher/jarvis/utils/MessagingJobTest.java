/*
 * Checks how the FCM service routes incoming messages. Each test first starts the launcher, then
 * builds MyFirebaseMessagingService and calls onMessageReceived directly with RemoteMessages made
 * from key/value pairs. tapOn looks for the resulting notification by title and returns the Intent
 * held in its content PendingIntent. Each assertion therefore checks which activity a tap would
 * start and with which extras.
 */
package zennotec.launcher.jarvis.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.themes.JarvisTheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages. While the launcher runs, each FCM message becomes a notification whose tap opens: a theme
 * message the theme preview with that theme, a parallax or live wallpaper message the wallpaper hub on its tab, any
 * other message the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class MessagingJobTest {

    @Test
    public void messagesBecomeNotificationsThatOpenTheirScreens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Only onCreate runs here, and messages are then handed straight to onMessageReceived
        // rather than arriving through FCM delivery.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onMessageReceived(message("type", "theme", "theme_id", "neon_grid", "theme_name", "Neon Grid",
                "title", "New theme", "body", "Neon Grid is out"));
        Intent theme = tapOn(service, "New theme");
        assertEquals(ThemePreviewActivity.class.getName(), theme.getComponent().getClassName());
        // The theme's id and name in the tapped intent come from the message's theme_id and
        // theme_name keys.
        JarvisTheme sent = (JarvisTheme) theme.getSerializableExtra("extra_theme");
        assertEquals("neon_grid", sent.getId());
        assertEquals("Neon Grid", sent.getName());

        // The type values are case-sensitive strings exactly as sent: "Parallax" must lead to tab
        // 2 and "live_wallpaper" to tab 1. A missing extra shows up as the -1 default.
        service.onMessageReceived(message("type", "Parallax", "title", "Deep space", "body", "New depth walls"));
        Intent parallax = tapOn(service, "Deep space");
        assertEquals(WallpaperContainerActivity.class.getName(), parallax.getComponent().getClassName());
        assertEquals(2, parallax.getIntExtra("start_tab", -1));

        service.onMessageReceived(message("type", "live_wallpaper", "title", "Rain loop"));
        Intent live = tapOn(service, "Rain loop");
        assertEquals(WallpaperContainerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("start_tab", -1));

        // Keys with the gcm.n. prefix make up RemoteMessage's notification payload, which supplies
        // the title "Hello". With no "type" key, the tap is expected to open the launcher.
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Hello", "gcm.n.body", "Weekly tips"));
        Intent plain = tapOn(service, "Hello");
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
    }

    @Test
    public void themeMessageWithEmptyThemeDataStillNotifies() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // theme_data is present but empty, and the theme is still expected to be built from
        // theme_id.
        service.onMessageReceived(message("type", "theme", "theme_data", "", "theme_id", "neon_grid",
                "title", "New theme", "body", "Neon Grid is out"));
        Intent theme = tapOn(service, "New theme");
        assertEquals(ThemePreviewActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("neon_grid", ((JarvisTheme) theme.getSerializableExtra("extra_theme")).getId());
    }

    /**
     * pairs is read two at a time as key and value, so ("type", "theme") stores type=theme. An odd
     * count throws on pairs[i + 1].
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/all");
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return new RemoteMessage(bundle);
    }

    /** Waits for the notification titled {@code title} (some are posted from a worker thread) and returns what its tap starts. */
    private static Intent tapOn(Context service, String title) throws Exception {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls every 50 ms for up to 10 s of wall-clock time without idling the main looper. Only
        // notifications already posted, or posted from another thread, can show up.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                    // A matching notification without a content intent fails the test instead of
                    // being skipped.
                    assertNotNull(n.contentIntent);
                    return shadowOf(n.contentIntent).getSavedIntent();
                }
            }
            Thread.sleep(50);
        }
        // On timeout the failure message carries the FCM_DEBUG log lines.
        throw new AssertionError("no notification titled " + title + "; log: " + ShadowLog.getLogsForTag("FCM_DEBUG"));
    }
}
