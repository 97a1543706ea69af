/*
 * Checks that the notification listener counts an app's posted notification only when badges are
 * on. Each test installs a social app, marks the user as Prime with badges off, and grants
 * listener access. connectAndPost() then creates and connects the service and hands it one active
 * notification from that app. The first test switches badges on through the badge screen before
 * posting; the second leaves them off.
 */
package zennotec.launcher.jarvis.recievers;

import android.app.Application;
import android.app.Notification;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.LauncherUtils;
import unnamed.NotificationCounter;
import unnamed.PhoneApps;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.BadgeSettingsJobTest;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** With badges on, a posted notification raises the app's unread count; with them off it counts nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class NotificationListenerJobTest {
    /**
     * Package of the installed app, used both to post the notification and to read its count.
     */
    private static final String CHATTER = "com.example.chatter";
    private SharedPreferences prefs;

    @Before
    public void primePhoneWithListenerAccess() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneApps.install(CHATTER, "Chatter", ApplicationInfo.CATEGORY_SOCIAL);
        prefs = MyApplication.getPrefs(app);
        // commit() writes at once, so the values are in place before any screen or service starts.
        prefs.edit().putBoolean("jarvis_prime", true).putString("NOTI_ON_OFF", "off").commit();
        BadgeSettingsJobTest.grantListenerAccess();
    }

    @Test
    public void aPostedNotificationRaisesTheUnreadCount() throws Exception {
        UnreadNotificationBadge screen = BadgeSettingsJobTest.openBadgeScreen();
        screen.onOffSwitch.performClick();
        assertEquals("on", prefs.getString("NOTI_ON_OFF", "off"));

        JarvisNotificationListenerService service = connectAndPost();
        // The count is polled until it is exactly one, not read once right after posting.
        PhoneApps.waitUntil(() -> LauncherUtils.getNotificationCount(service, CHATTER) == 1);
    }

    @Test
    public void withBadgesOffNothingIsCounted() throws Exception {
        JarvisNotificationListenerService service = connectAndPost();
        // Three seconds of looper time let any queued counting run before the test checks that
        // nothing was counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The counter must hold no entry for the app at all, not merely a zero.
        assertFalse(NotificationCounter.instance.counts.containsKey(CHATTER));
        assertEquals(0, LauncherUtils.getNotificationCount(service, CHATTER));
    }

    private static JarvisNotificationListenerService connectAndPost() {
        Application app = RuntimeEnvironment.getApplication();
        JarvisNotificationListenerService service = Robolectric.buildService(JarvisNotificationListenerService.class).create().get();
        service.onListenerConnected();
        Notification message = new Notification.Builder(app, "messages").setSmallIcon(R.drawable.search_icon)
                .setContentTitle("Tony").setContentText("Suit up").build();
        // The notification, with id 7, goes into the shadow's active list first, so
        // getActiveNotifications() returns it as the StatusBarNotification that
        // onNotificationPosted receives.
        shadowOf(service).addActiveNotification(CHATTER, 7, message);
        StatusBarNotification posted = service.getActiveNotifications()[0];
        service.onNotificationPosted(posted);
        return service;
    }
}
