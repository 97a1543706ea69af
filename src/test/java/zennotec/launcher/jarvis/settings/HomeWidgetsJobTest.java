package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import zennotec.launcher.jarvis.BgJobPath;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 33: Settings -> Home widget; a widget type is chosen, previewed on home and kept; premium types stay locked unpaid;
 * the globe's second city is searched and picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class HomeWidgetsJobTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /** Home -> Settings -> Home widget -> tap the widget titled titleRes -> back on home with the preview bar. */
    private static View previewOnHome(int titleRes) {
        ActivityController<MainActivity> home = BgJobPath.home();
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
    public void globeSecondCityIsSearchedAndPicked() {
        // A paid user whose home widget is the holo globe.
        prefs().edit().putBoolean("jarvis_prime", true).putString("home_widget", "holo_globe").commit();
        ActivityController<MainActivity> home = BgJobPath.home();
        SettingsPage2 settings = BgJobPath.settingsHub(home.get());
        BgJobPath.tapRow(settings, settings.getString(R.string.home_page_widgets));
        HomeWidgetsActivity widgets = BgJobPath.follow(HomeWidgetsActivity.class);
        BgJobPath.tapRow(widgets, widgets.getString(R.string.dual_time_setting_city));

        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        first(root, android.widget.EditText.class).setText("toky");
        BgJobPath.idle();
        androidx.recyclerview.widget.RecyclerView list = first(root, androidx.recyclerview.widget.RecyclerView.class);
        assertEquals(1, list.getAdapter().getItemCount());
        View tokyo = BgJobPath.findText(list, "Tokyo");
        while (!tokyo.hasOnClickListeners()) tokyo = (View) tokyo.getParent();
        tokyo.performClick();
        BgJobPath.idle();

        assertEquals("tokyo", prefs().getString("dual_time_city", null));
        assertFalse(sheet.isShowing());
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
