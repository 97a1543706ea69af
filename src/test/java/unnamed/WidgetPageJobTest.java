package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 36: the widget page's add button opens the widget picker; an unpaid user with 2 widgets gets the paywall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class WidgetPageJobTest {

    @Test
    public void addButtonOpensTheWidgetPicker() {
        new PreferenceStore(RuntimeEnvironment.getApplication(), 2).putStringList("home_widgets_v2", Collections.emptyList());
        MainActivity main = startHome();
        WidgetPageFragment page = widgetPage(main);
        page.getView().findViewById(R.id.add_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(page.getParentFragmentManager().findFragmentByTag("widget_picker"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unpaidUserWithTwoWidgetsGetsThePaywallInsteadOfThePicker() {
        Application app = RuntimeEnvironment.getApplication();
        new PreferenceStore(app, 2).putStringList("home_widgets_v2", Arrays.asList("0:0:4:2", "0:0:4:2"));
        MainActivity main = startHome();
        WidgetPageFragment page = widgetPage(main);
        assertEquals(2, page.items.size());
        page.getView().findViewById(R.id.add_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(page.getParentFragmentManager().findFragmentByTag("widget_picker"));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), started.getComponent().getClassName());
    }

    private static MainActivity startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what home itself started on the way up is not the job's screen
        }
        return main;
    }

    private static WidgetPageFragment widgetPage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WidgetPageFragment) return (WidgetPageFragment) f;
        }
        throw new AssertionError("no widget page");
    }
}
