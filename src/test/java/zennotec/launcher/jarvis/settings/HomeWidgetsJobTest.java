/*
 * Robolectric tests of the home widget chooser, reached as Settings → Home widget through the
 * BgJobPath helpers. previewOnHome taps a widget title, delivers the resulting launcher intent to
 * the one home kept in a field, and returns the visible preview bar; from there tests press Apply,
 * Cancel or the unlock button and read the "Mypref" preferences. The free time-weather widget is
 * stored and kept. With Prime, the weather HUD replaces the hero page's widget until Cancel brings
 * back the time-weather one, and Apply keeps it; the comms card shows the sender of the later of
 * two posted messages. The globe stays locked for unpaid users, and with Prime its second city is
 * chosen in a search sheet.
 */
package zennotec.launcher.jarvis.settings;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import unnamed.CityInfo;
import unnamed.PhoneApps;
import unnamed.TimeWeatherWidget;
import unnamed.WeatherHudWidgetFragment;
import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> Home widget; a widget type is chosen, previewed on home and kept; premium types stay locked unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HomeWidgetsJobTest {

    /**
     * Reads the same "Mypref" file the app writes, including the "jarvis_prime" flag the tests
     * set.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /**
     * Created on the first previewOnHome call and reused by later ones in the same test, so
     * repeated previews act on one home activity.
     */
    private ActivityController<MainActivity> home;

    /** (Home ->) Settings -> Home widget -> tap the widget titled titleRes -> back on home with the preview bar. */
    private View previewOnHome(int titleRes) {
        // Only the first call starts home; later calls go to Settings from the existing one.
        if (home == null) home = BgJobPath.home();
        SettingsPage2 settings = BgJobPath.settingsHub(home.get());
        BgJobPath.tapRow(settings, settings.getString(R.string.home_page_widgets));
        HomeWidgetsActivity widgets = BgJobPath.follow(HomeWidgetsActivity.class);
        BgJobPath.tapRow(widgets, widgets.getString(titleRes));

        // The widget tap starts the launcher through the application, so the intent comes from the
        // application's shadow.
        Intent toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        // Delivering the intent as a new intent to the running home is what raises the preview
        // bar.
        home.pause().newIntent(toHome).resume();
        BgJobPath.idle();
        View bar = home.get().findViewById(R.id.home_widget_preview_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar's name must match the tapped widget's title.
        assertEquals(widgets.getString(titleRes),
                ((TextView) bar.findViewById(R.id.home_widget_preview_name)).getText().toString());
        return bar;
    }

    @Test
    public void freeWidgetIsPreviewedOnHomeAndKept() {
        View bar = previewOnHome(R.string.time_weather_new_title);
        // The chosen widget is stored under "home_widget" as soon as it is previewed, before
        // Apply.
        assertEquals("time_weather_new", prefs().getString("home_widget", null));
        TextView apply = bar.findViewById(R.id.home_widget_preview_apply);
        assertEquals(apply.getContext().getString(R.string.home_widget_preview_apply), apply.getText().toString());

        apply.performClick();
        BgJobPath.idle();

        // After Apply the bar hides, the choice stays, and the preview candidate key is removed.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("time_weather_new", prefs().getString("home_widget", null));
        assertFalse(prefs().contains("home_widget_preview_candidate"));
    }

    @Test
    public void previewedWidgetShowsOnTheOpenHeroPageUntilCancelledOrApplied() {
        // Prime is set before previewing so the HUD can be applied.
        prefs().edit().putBoolean("jarvis_prime", true).commit();
        View bar = previewOnHome(R.string.weather_hud_title);
        // During the preview the open hero page already shows the candidate widget.
        assertTrue(heroWidget() instanceof WeatherHudWidgetFragment);

        bar.findViewById(R.id.home_widget_preview_cancel).performClick();
        BgJobPath.idle();
        // Cancel brings back the time-weather widget.
        assertTrue(heroWidget() instanceof TimeWeatherWidget);

        // The second preview reuses the same home, so the pager checked afterwards is the same
        // one.
        previewOnHome(R.string.weather_hud_title).findViewById(R.id.home_widget_preview_apply).performClick();
        BgJobPath.idle();
        assertTrue(heroWidget() instanceof WeatherHudWidgetFragment);
    }

    @Test
    public void commsCardShowsTheLatestMessageOnHome() throws Exception {
        // The chat app is installed with the social category.
        PhoneApps.install("com.example.chatter", "Chatter", ApplicationInfo.CATEGORY_SOCIAL);
        prefs().edit().putBoolean("jarvis_prime", true).commit();
        // Listener access is granted through the badge test's helper before the card is applied.
        BadgeSettingsJobTest.grantListenerAccess();
        previewOnHome(R.string.comms_title).findViewById(R.id.home_widget_preview_apply).performClick();
        BgJobPath.idle();

        JarvisNotificationListenerService service = Robolectric.buildService(JarvisNotificationListenerService.class).create().get();
        service.onListenerConnected();
        // Two messages are posted with times 1000 and 2000; the card must end up showing the
        // second sender, "Pepper".
        post(service, 7, 1000L, "Tony", "Suit up");
        post(service, 8, 2000L, "Pepper", "Dinner at eight");
        TextView app = home.get().findViewById(R.id.comms_app);
        TextView title = home.get().findViewById(R.id.comms_title);
        // The card's text is filled in asynchronously, so the check waits rather than reading the
        // views once.
        PhoneApps.waitUntil(() -> "Chatter".contentEquals(app.getText()) && "Pepper".contentEquals(title.getText()));

        // The card's rows are laid out whole on the hero page, not clipped by the widget's frame.
        PhoneApps.layout(home.get());
        for (TextView row : new TextView[]{app, title}) {
            Rect shown = new Rect();
            assertTrue(row.getGlobalVisibleRect(shown));
            assertEquals(row.getHeight(), shown.height());
        }
    }

    /**
     * Builds a message notification on the "messages" channel, registers it as active for the chat
     * package under the given id, then hands the first active notification to the service.
     */
    private static void post(JarvisNotificationListenerService service, int id, long when, String title, String text) {
        Notification message = new Notification.Builder(service, "messages").setSmallIcon(R.drawable.search_icon)
                .setWhen(when).setContentTitle(title).setContentText(text).build();
        shadowOf(service).addActiveNotification("com.example.chatter", id, message);
        service.onNotificationPosted(service.getActiveNotifications()[0]);
    }

    /** The widget whose view the open hero page's widget pager shows. */
    private Fragment heroWidget() {
        ViewPager pager = home.get().findViewById(R.id.home_widget_container);
        // Exactly one page view is expected in the widget pager; its fragment is the widget that
        // page shows.
        assertEquals(1, pager.getChildCount());
        return FragmentManager.findFragment(pager.getChildAt(0));
    }

    @Test
    public void premiumWidgetStaysLockedForAnUnpaidUser() {
        View bar = previewOnHome(R.string.holo_globe_title);
        TextView apply = bar.findViewById(R.id.home_widget_preview_apply);
        // For a locked type the apply button reads "unlock" and the locked note is visible.
        assertEquals(apply.getContext().getString(R.string.home_widget_preview_unlock), apply.getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.home_widget_preview_locked_note).getVisibility());

        apply.performClick();
        BgJobPath.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), next.getComponent().getClassName());
        // The candidate is kept while the user is at the paywall.
        assertTrue(prefs().contains("home_widget_preview_candidate"));

        bar.findViewById(R.id.home_widget_preview_cancel).performClick();
        BgJobPath.idle();
        // After Cancel "home_widget" is either absent or "time_weather"; the locked globe is never
        // stored.
        assertEquals("time_weather", prefs().getString("home_widget", "time_weather"));
    }

    @Test
    public void paidUserPicksTheGlobesSecondCityFromTheCitySheet() {
        prefs().edit().putBoolean("jarvis_prime", true).commit();
        // With Prime, Apply stores "holo_globe" directly.
        previewOnHome(R.string.holo_globe_title).findViewById(R.id.home_widget_preview_apply).performClick();
        BgJobPath.idle();
        assertEquals("holo_globe", prefs().getString("home_widget", null));

        SettingsPage2 settings = BgJobPath.settingsHub(home.get());
        BgJobPath.tapRow(settings, settings.getString(R.string.home_page_widgets));
        HomeWidgetsActivity widgets = BgJobPath.follow(HomeWidgetsActivity.class);
        BgJobPath.tapRow(widgets, widgets.getString(R.string.dual_time_setting_city));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View root = sheet.getWindow().getDecorView();
        // Typing "Tokyo" into the sheet's search field narrows the city list to one entry.
        BgJobPath.find(root, EditText.class).setText("Tokyo");
        BgJobPath.idle();
        RecyclerView cities = BgJobPath.find(root, RecyclerView.class);
        assertEquals(1, cities.getAdapter().getItemCount());
        cities.getChildAt(0).performClick();
        BgJobPath.idle();

        // The city is saved by its id, "tokyo", and choosing it closes the sheet.
        assertEquals("tokyo", prefs().getString("dual_time_city", null));
        assertFalse(sheet.isShowing());
        // The settings page then shows the city name followed by its localized summary from
        // CityInfo.
        assertNotNull(BgJobPath.findText(widgets.getWindow().getDecorView(),
                "Tokyo \u00b7 " + CityInfo.fromId("tokyo").localizedSummary(Locale.getDefault())));
    }
}
