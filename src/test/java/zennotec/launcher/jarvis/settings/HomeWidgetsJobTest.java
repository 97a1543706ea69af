package zennotec.launcher.jarvis.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import unnamed.CityInfo;
import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 33: Settings -> Home widget; a widget type is chosen, previewed on home and kept; premium types stay locked unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HomeWidgetsJobTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    private ActivityController<MainActivity> home;

    /** Home -> Settings -> Home widget -> tap the widget titled titleRes -> back on home with the preview bar. */
    private View previewOnHome(int titleRes) {
        home = BgJobPath.home();
        SettingsPage2 settings = BgJobPath.settingsHub(home.get());
        BgJobPath.tapRow(settings, settings.getString(R.string.home_page_widgets));
        HomeWidgetsActivity widgets = BgJobPath.follow(HomeWidgetsActivity.class);
        BgJobPath.tapRow(widgets, widgets.getString(titleRes));

        Intent toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        home.pause().newIntent(toHome).resume();
        BgJobPath.idle();
        View bar = home.get().findViewById(R.id.home_widget_preview_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(widgets.getString(titleRes),
                ((TextView) bar.findViewById(R.id.home_widget_preview_name)).getText().toString());
        return bar;
    }

    @Test
    public void freeWidgetIsPreviewedOnHomeAndKept() {
        View bar = previewOnHome(R.string.time_weather_new_title);
        assertEquals("time_weather_new", prefs().getString("home_widget", null));
        TextView apply = bar.findViewById(R.id.home_widget_preview_apply);
        assertEquals(apply.getContext().getString(R.string.home_widget_preview_apply), apply.getText().toString());

        apply.performClick();
        BgJobPath.idle();

        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("time_weather_new", prefs().getString("home_widget", null));
        assertFalse(prefs().contains("home_widget_preview_candidate"));
    }

    @Test
    public void premiumWidgetStaysLockedForAnUnpaidUser() {
        View bar = previewOnHome(R.string.holo_globe_title);
        TextView apply = bar.findViewById(R.id.home_widget_preview_apply);
        assertEquals(apply.getContext().getString(R.string.home_widget_preview_unlock), apply.getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.home_widget_preview_locked_note).getVisibility());

        apply.performClick();
        BgJobPath.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().contains("home_widget_preview_candidate"));

        bar.findViewById(R.id.home_widget_preview_cancel).performClick();
        BgJobPath.idle();
        assertEquals("time_weather", prefs().getString("home_widget", "time_weather"));
    }

    @Test
    public void paidUserPicksTheGlobesSecondCityFromTheCitySheet() {
        prefs().edit().putBoolean("jarvis_prime", true).commit();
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
        find(root, EditText.class).setText("Tokyo");
        BgJobPath.idle();
        RecyclerView cities = find(root, RecyclerView.class);
        assertEquals(1, cities.getAdapter().getItemCount());
        cities.getChildAt(0).performClick();
        BgJobPath.idle();

        assertEquals("tokyo", prefs().getString("dual_time_city", null));
        assertFalse(sheet.isShowing());
        assertNotNull(BgJobPath.findText(widgets.getWindow().getDecorView(),
                "Tokyo \u00b7 " + CityInfo.fromId("tokyo").localizedSummary(Locale.getDefault())));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
