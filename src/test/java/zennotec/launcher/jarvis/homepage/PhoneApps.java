package zennotec.launcher.jarvis.homepage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import zennotec.launcher.jarvis.MainActivity;

/**
 * The phone's side for the home and drawer job tests: launcher apps installed as a phone has them (a package
 * with a MAIN/LAUNCHER activity, listed by LauncherApps), the launcher started by a HOME intent, and finger
 * gestures and text lookups on the real views.
 */
public final class PhoneApps {
    private PhoneApps() {
    }

    /** Installs a package whose activity pkg.MainActivity is a launcher entry labelled label, installed now. */
    public static ComponentName install(String pkg, String label) {
        unnamed.PhoneApps.install(pkg, label, ApplicationInfo.CATEGORY_UNDEFINED, System.currentTimeMillis());
        return new ComponentName(pkg, pkg + ".MainActivity");
    }

    private static org.robolectric.android.controller.ActivityController<MainActivity> home;

    /**
     * Ends the launcher started by startHome (pause, stop, destroy), so that its fragments drop their receivers
     * from the app's process-wide broadcast hub before the next test of this JVM starts its own launcher.
     */
    public static void closeHome() {
        if (home != null && !home.get().isDestroyed()) home.pause().stop().destroy();
        home = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher with a HOME intent, as StartApp does, on a phone past the first-run onboarding. */
    public static MainActivity startHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit()
                .putBoolean("onboarding_completed", true).putBoolean("intro_showcase_shown_v1", true).commit();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = home.get();
        shadowOf(Looper.getMainLooper()).idle();
        // A few frames, so that the pager has laid its pages out at the landing page.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** Turns the pager to the last page and swipes in from the right edge: the edge quick panel opens. */
    public static zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout openQuickPanel(MainActivity activity) {
        MainActivity.viewPager.setCurrentItem(activity.pagerAdapter.getItemCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout host = activity.quickPanel;
        float y = host.getHeight() / 2f;
        drag(host, host.getWidth() - 10f, y, host.getWidth() * 0.3f, y);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return host;
    }

    /**
     * On the grid page (the last of the default pages Widget, Category, Hero, Home 1): the page's plus button,
     * "Add apps", the app labelled pick in the picker (which also offers the app labelled alsoOffered), Add.
     */
    public static JarvisHomeFragment addToHomeGrid(MainActivity activity, String pick, String alsoOffered)
            throws InterruptedException {
        int homePage = activity.pagerAdapter.getItemCount() - 1;
        MainActivity.viewPager.setCurrentItem(homePage, false);
        shadowOf(Looper.getMainLooper()).idle();
        JarvisHomeFragment home = (JarvisHomeFragment) activity.pagerAdapter.getFragment(homePage);
        assertNotNull("the home grid page is shown", home);

        home.homePagePlusBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the page menu opens", menu);
        clickRow(findText(menu.getContentView(), "Add apps"));

        AppPickerSheet sheet = (AppPickerSheet) home.getChildFragmentManager().findFragmentByTag("AppPickerSheet");
        assertNotNull("the app picker opens", sheet);
        View sheetRoot = sheet.requireDialog().getWindow().getDecorView();
        waitFor(() -> findText(sheetRoot, pick) != null);
        assertNotNull(alsoOffered + " is offered", findText(sheetRoot, alsoOffered));
        clickRow(findText(sheetRoot, pick));
        assertTrue("one app picked", sheet.addButton.isEnabled());
        sheet.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Clicks the clickable row holding the label. */
    public static void clickRow(View label) {
        assertNotNull(label);
        View row = label;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or 10 s pass (background loaders post back). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger drag from (x0, y0) to (x1, y1) in six moves 20 ms apart, dispatched to the view. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 6; i++) {
            float f = i / 6f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger held at screen point (x0, y0) past the long-press timeout, moved to (x1, y1) in six steps, lifted;
     * delivered through the activity as Android does. The test pauses the Choreographer first (the touch pulse's
     * animator runs until drawn), so frames come as time passes here in 16 ms steps.
     */
    public static void holdMoveLift(android.app.Activity activity, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(android.view.ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 6; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 6f, y0 + (y1 - y0) * i / 6f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        for (int i = 0; i < 30; i++) shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
    }

    /** A finger held on the view for holdMs, then lifted. */
    public static void press(View view, long holdMs) {
        press(view, view.getWidth() / 2f, view.getHeight() / 2f, holdMs);
    }

    /** A finger held at (x, y) of the view for holdMs, then lifted. */
    public static void press(View view, float x, float y, long holdMs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(holdMs, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
