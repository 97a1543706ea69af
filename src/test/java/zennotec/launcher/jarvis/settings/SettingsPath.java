package zennotec.launcher.jarvis.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The user's way into the settings: the launcher at HOME, the hero page's gear, then the rows of each screen. */
final class SettingsPath {

    private SettingsPath() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /** As BillingManager saves a purchase. */
    static void setPaid() {
        prefs().edit().putBoolean("jarvis_prime", true).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> home() {
        // A user past the first start: the onboarding's end opens the hub by itself, which these tests don't want.
        prefs().edit().putBoolean("onboarding_completed", true).putBoolean("intro_showcase_shown_v1", true).commit();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(app(), MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Taps the hero page's gear (#settings_2); the hub opens once its press animation ends. */
    static SettingsPage2 openHub(MainActivity main) {
        View gear = main.findViewById(R.id.settings_2);
        assertNotNull("hero page gear", gear);
        clearStarted();
        gear.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return follow(main, SettingsPage2.class);
    }

    /** Builds the activity that {@code from} started last, from that very intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Forgets the activities started so far (Robolectric keeps every start of the run). */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Taps a view and gives the class name of the activity that tap started, or null. */
    static String startedBy(View view) {
        clearStarted();
        view.performClick();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The settings row whose title reads {@code title}. */
    static LinearLayout row(Activity activity, String title) {
        LinearLayout row = findRow(activity.getWindow().getDecorView(), title);
        assertNotNull("row " + title, row);
        return row;
    }

    static LinearLayout row(Activity activity, int titleRes) {
        return row(activity, activity.getString(titleRes));
    }

    /** Taps a row and builds the screen it opens. */
    static <T extends Activity> T open(Activity from, int titleRes, Class<T> type) {
        clearStarted();
        row(from, titleRes).performClick();
        idle();
        return follow(from, type);
    }

    static SwitchCompat toggle(LinearLayout row) {
        SwitchCompat toggle = row.findViewById(R.id.ds_row_switch);
        assertNotNull("switch", toggle);
        return toggle;
    }

    static String caption(LinearLayout row) {
        return ((TextView) row.findViewById(R.id.ds_row_caption)).getText().toString();
    }

    static boolean crowned(LinearLayout row) {
        return row.findViewById(R.id.ds_row_crown).getVisibility() == View.VISIBLE;
    }

    /** A choice row's radio mark is on. */
    static boolean marked(LinearLayout row) {
        ImageView mark = row.findViewById(R.id.ds_row_mark);
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.ds_radio_on;
    }

    private static LinearLayout findRow(View view, String title) {
        if (view.getId() == R.id.ds_row_title && view instanceof TextView
                && title.contentEquals(((TextView) view).getText())) {
            return (LinearLayout) view.getParent().getParent();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LinearLayout found = findRow(group.getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
