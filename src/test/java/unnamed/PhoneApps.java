package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone side of the job tests: installs launcher apps (package manager and LauncherApps, as a phone has them),
 * lets the main looper and the app's worker threads run until a screen shows what is awaited, and reads the screen.
 */
public final class PhoneApps {
    private PhoneApps() {
    }

    public static void install(String packageName, String label, int category) {
        install(packageName, label, category, 1000L);
    }

    public static void install(String packageName, String label, int category, long firstInstallTime) {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.name = label;
        app.nonLocalizedLabel = label;
        app.category = category;
        app.flags = ApplicationInfo.FLAG_INSTALLED;
        app.enabled = true;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = app;
        pkg.firstInstallTime = firstInstallTime;
        shadowOf(context.getPackageManager()).installPackage(pkg);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        activity.enabled = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        try {
            // LauncherActivityInfo.getLabel trims "invisible" characters with ICU sets, which answer empty under
            // Robolectric, so every label would fall back to the package name; the phone's older lookup is used.
            String flags = "com.android.internal.hidden_from_bootclasspath.android.content.pm.";
            Class<?> featureFlags = Class.forName(flags + "FeatureFlags");
            Object fake = ReflectionHelpers.callConstructor(Class.forName(flags + "FakeFeatureFlagsImpl"),
                    ClassParameter.from(featureFlags, ReflectionHelpers.getStaticField(Class.forName(flags + "Flags"), "FEATURE_FLAGS")));
            ReflectionHelpers.callInstanceMethod(fake, "setFlag",
                    ClassParameter.from(String.class, "android.content.pm.lightweight_invisible_label_detection"),
                    ClassParameter.from(boolean.class, false));
            ReflectionHelpers.setStaticField(Class.forName(flags + "Flags"), "FEATURE_FLAGS", fake);
            Class<?> statesType = Class.forName("android.content.pm.IncrementalStatesInfo");
            Object states = ReflectionHelpers.callConstructor(statesType, ClassParameter.from(boolean.class, false),
                    ClassParameter.from(float.class, 1f), ClassParameter.from(long.class, 0L));
            Class<?> internalType = Class.forName("android.content.pm.LauncherActivityInfoInternal");
            Object internal = ReflectionHelpers.callConstructor(internalType, ClassParameter.from(ActivityInfo.class, activity),
                    new ClassParameter(statesType, states), ClassParameter.from(android.os.UserHandle.class, Process.myUserHandle()));
            LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                    ClassParameter.from(Context.class, context), new ClassParameter(internalType, internal));
            LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
            shadowOf(launcherApps).addActivity(Process.myUserHandle(), info);
            shadowOf(launcherApps).addEnabledPackage(Process.myUserHandle(), packageName);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's threads and the main looper run (up to about 25 s) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Measures and lays out the activity's window, as the phone does before drawing. */
    public static void layout(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** The visible texts under the view, after a layout pass. */
    public static List<String> texts(android.app.Activity activity, View under) {
        layout(activity);
        List<String> out = new ArrayList<>();
        collect(under, out);
        return out;
    }

    /** The visible TextView under the view that shows the text, or null. */
    public static TextView find(View under, String text) {
        if (under == null || under.getVisibility() != View.VISIBLE) return null;
        if (under instanceof TextView && text.contentEquals(((TextView) under).getText())) return (TextView) under;
        if (under instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) under).getChildCount(); i++) {
                TextView found = find(((ViewGroup) under).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A chip of search's recent / new apps rows: the user pushes the rows up from the row's header (the search panel
     * stays open and its rows scroll); then, after a layout pass, the chip's icon is shown whole below the header and
     * its label whole within the screen, cut by no parent (the push reaching the rows shows that nothing covers them).
     */
    public static void assertChipShown(android.app.Activity activity, View header, ViewGroup chip) {
        int[] at = new int[2];
        header.getLocationOnScreen(at);
        float x = at[0] + header.getWidth() / 2f, y = at[1] + header.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20L * i, android.view.MotionEvent.ACTION_MOVE, x, y - 50 * i, 0));
        }
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 140, android.view.MotionEvent.ACTION_UP, x, y - 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        layout(activity);
        assertTrue("the search panel stays open", HomeFragment.dragTopLayout.getState()
                == github.chenupt.dragtoplayout.DragTopLayout.DragState.EXPANDED);
        View icon = chip.findViewById(zennotec.launcher.jarvis.R.id.category_app_icon);
        View label = chip.getChildAt(1);
        header.getLocationOnScreen(at);
        Rect shown = new Rect();
        assertTrue("icon whole under the header", icon.getGlobalVisibleRect(shown) && shown.width() == icon.getWidth()
                && shown.height() == icon.getHeight() && shown.top >= at[1] + header.getHeight());
        assertTrue("label whole", label.getGlobalVisibleRect(shown) && shown.width() == label.getWidth()
                && shown.height() == label.getHeight() && shown.right <= label.getResources().getDisplayMetrics().widthPixels
                && shown.bottom <= label.getResources().getDisplayMetrics().heightPixels);
    }

    /** The view itself or its nearest parent that takes clicks. */
    public static View clickable(View view) {
        assertNotNull(view);
        View v = view;
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertNotNull(v);
        return v;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
