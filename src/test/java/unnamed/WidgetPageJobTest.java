/*
 * Tests the widget page of the home pager against Robolectric's AppWidgetManager shadow. Each test
 * seeds the "home_widgets_v2" list through a PreferenceStore built with 2, starts MainActivity
 * with a HOME intent, and drains whatever home started on the way up. It then finds the
 * WidgetPageFragment among the activity's fragments. Adding a widget runs from the add button to
 * the "widget_picker" fragment and then to a bind intent. The test answers that intent through
 * receiveResult and checks the saved entry string. Helpers install a fake "Big Clock" provider and
 * search view trees depth-first for the host view or a labelled text.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widget page's add button opens the widget picker, a picked and granted widget is saved on the page; an unpaid user with 2 widgets gets the paywall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class WidgetPageJobTest {

    @Test
    public void addButtonOpensTheWidgetPicker() {
        // An empty saved list keeps the page under the two-widget limit that sends an unpaid user
        // to the paywall.
        new PreferenceStore(RuntimeEnvironment.getApplication(), 2).putStringList("home_widgets_v2", Collections.emptyList());
        MainActivity main = startHome();
        WidgetPageFragment page = widgetPage(main);
        page.getView().findViewById(R.id.add_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picker opens as a fragment in the parent manager. The following null check shows
        // that no activity, such as billing, was started.
        assertNotNull(page.getParentFragmentManager().findFragmentByTag("widget_picker"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pickingAProviderAndGrantingTheBindSavesTheWidgetOnThePage() {
        Application app = RuntimeEnvironment.getApplication();
        new PreferenceStore(app, 2).putStringList("home_widgets_v2", Collections.emptyList());
        // With no configure screen, a granted bind should add the widget right away.
        AppWidgetProviderInfo clock = installBigClock(app, null);

        MainActivity main = startHome();
        WidgetPageFragment page = widgetPage(main);
        pickBigClock(page);

        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        // The bind request carries the provider that was picked and the widget id the page
        // allocated.
        assertEquals(clock.provider, bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        int id = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The test replies RESULT_OK with the same id, as if the user had allowed the bind.
        shadowOf(main).receiveResult(bind, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, page.items.size());
        // The saved entry embeds the bound id between the fields the page writes for this
        // provider.
        assertEquals(Collections.singletonList("1:" + id + ":4:3"),
                new PreferenceStore(app, 2).getStringList("home_widgets_v2"));

        // The provider sends its content (a tappable view); a sideways swipe over the widget
        // turns the home page instead of staying with the widget.
        AppWidgetHostView widget = hostView(page.getView());
        // A click PendingIntent on text1 makes the widget's content clickable. That is the case
        // where the widget could keep a touch to itself.
        RemoteViews content = new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1);
        content.setOnClickPendingIntent(android.R.id.text1,
                PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        widget.updateAppWidget(content);
        // Idling 100 ms lets the host view inflate and apply the RemoteViews before the swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int before = MainActivity.viewPager.getCurrentItem();
        // DOWN at x 300 and UP at x 100 50 ms later, with y moving only 5, is a leftward swipe.
        // The assertion expects the pager to move one page ahead.
        widget.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 25, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before + 1, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void aWidgetWithAConfigureScreenIsAddedWhenTheScreenSendsNoIdBack() {
        Application app = RuntimeEnvironment.getApplication();
        new PreferenceStore(app, 2).putStringList("home_widgets_v2", Collections.emptyList());
        // With a configure component set, a granted bind alone must not add the widget.
        installBigClock(app, new ComponentName("com.example.clock", "com.example.clock.Setup"));

        MainActivity main = startHome();
        WidgetPageFragment page = widgetPage(main);
        pickBigClock(page);
        Intent bind = shadowOf(main).getNextStartedActivity();
        int id = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(main).receiveResult(bind, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // Zero items here shows the page holds the id back until the configure result arrives.
        assertEquals(0, page.items.size()); // waits for the widget's own setup screen

        // The setup screen closes with OK and sends no id back (AppWidgetHost in Robolectric
        // starts no configure activity, so its result is delivered to the page directly).
        page.onActivityResult(6, Activity.RESULT_OK, new Intent());
        // The result carries no id, so the page must add the id kept from the bind, giving one
        // entry with that id.
        assertEquals(Collections.singletonList("1:" + id + ":4:3"),
                new PreferenceStore(app, 2).getStringList("home_widgets_v2"));
    }

    @Test
    public void aShortTapOnAWidgetFrameDoesNotStartEditMode() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        // The provider is registered for id 1, so the saved entry "1:1:4:3" restores a widget with
        // known info at start.
        shadowOf(AppWidgetManager.getInstance(app)).putWidgetInfo(1, clock);
        new PreferenceStore(app, 2).putStringList("home_widgets_v2", Collections.singletonList("1:1:4:3"));
        MainActivity main = startHome();
        WidgetPageFragment page = widgetPage(main);
        // The saved widget's row; its content frame holds only the host view, as no content has
        // arrived yet, so nothing in it is clickable.
        View row = page.widgetRecycler.getChildAt(0);
        View frame = row.findViewById(R.id.widget_content_container);
        // The frame's centre in the row's coordinates is the frame's screen offset minus the
        // row's, plus half the frame's size. For example, a frame at (40, 100) in a row at (20,
        // 90), sized 200 by 80, gives (120, 50).
        int[] f = new int[2], r = new int[2];
        frame.getLocationOnScreen(f);
        row.getLocationOnScreen(r);
        float x = f[0] - r[0] + frame.getWidth() / 2f, y = f[1] - r[1] + frame.getHeight() / 2f;

        // Down, then up 50 ms later, as the row hands the touch on to the frame.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between DOWN and UP keeps the press far shorter than a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // The 600 ms idle lets any delayed long-press callback run, so a wrong switch into edit
        // mode would show up in the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse("a short tap put the page into edit mode", page.isEditing());
    }

    /** Installs the "Big Clock" widget provider, with the given configure screen or none. */
    private static AppWidgetProviderInfo installBigClock(Application app, ComponentName configure) {
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        // A null configure means no setup screen. A component makes the page wait for that
        // screen's result before saving.
        clock.configure = configure;
        clock.minWidth = 250;
        clock.minHeight = 110;
        clock.providerInfo = new ActivityInfo();
        clock.providerInfo.packageName = clock.provider.getPackageName();
        clock.providerInfo.name = clock.provider.getClassName();
        // This label is the text the picker shows, and pickBigClock finds the row by it.
        clock.providerInfo.nonLocalizedLabel = "Big Clock";
        clock.providerInfo.applicationInfo = new ApplicationInfo();
        clock.providerInfo.applicationInfo.packageName = clock.provider.getPackageName();
        // Once registered in the shadow, the provider is among the installed providers the picker
        // lists.
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(clock);
        return clock;
    }

    /** Opens the widget picker from the page's add button and taps "Big Clock". */
    private static void pickBigClock(WidgetPageFragment page) {
        page.getView().findViewById(R.id.add_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is found by its tag. The click then goes to the label's parent, the row that
        // holds it.
        Fragment picker = page.getParentFragmentManager().findFragmentByTag("widget_picker");
        ((View) labelled(picker.getView(), "Big Clock").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first AppWidgetHostView found depth-first, or null when the tree holds none.
     */
    private static AppWidgetHostView hostView(View v) {
        if (v instanceof AppWidgetHostView) return (AppWidgetHostView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AppWidgetHostView w = hostView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static TextView labelled(View v, String text) {
        // contentEquals compares against any CharSequence, so styled or spanned label text still
        // matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = labelled(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void unpaidUserWithTwoWidgetsGetsThePaywallInsteadOfThePicker() {
        Application app = RuntimeEnvironment.getApplication();
        // Two saved entries on a fresh install, with nothing bought, reach the limit for an unpaid
        // user.
        new PreferenceStore(app, 2).putStringList("home_widgets_v2", Arrays.asList("0:0:4:2", "0:0:4:2"));
        MainActivity main = startHome();
        WidgetPageFragment page = widgetPage(main);
        assertEquals(2, page.items.size());
        page.getView().findViewById(R.id.add_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(page.getParentFragmentManager().findFragmentByTag("widget_picker"));
        Intent started = shadowOf(main).getNextStartedActivity();
        // The add button starts the billing page instead of opening the picker.
        assertEquals(NewBillingPage.class.getName(), started.getComponent().getClassName());
    }

    private static MainActivity startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one recorded start, so the empty loop drains the queue and later reads
        // see only what the test caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what home itself started on the way up is not the job's screen
        }
        return main;
    }

    private static WidgetPageFragment widgetPage(MainActivity main) {
        // Only the activity's top-level fragments are searched, and an AssertionError is thrown
        // when no widget page is among them.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WidgetPageFragment) return (WidgetPageFragment) f;
        }
        throw new AssertionError("no widget page");
    }
}
