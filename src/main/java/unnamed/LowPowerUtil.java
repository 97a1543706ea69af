package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The launcher's power saver ("power_saver_on", Home settings) and the system battery saver,
 * which both calm the animations, plus two small view helpers.
 */
public final class LowPowerUtil {

    private LowPowerUtil() { }

    /** The launcher's own power saver switch. */
    public static boolean isPowerSaverOn(Context context) {
        return MyApplication.getPrefs(context).getBoolean("power_saver_on", false);
    }

    /** The launcher's saver or the system battery saver. */
    public static boolean isLowPowerMode(Context context) {
        if (context == null) return false;
        if (isPowerSaverOn(context)) return true;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }

    public static boolean isLowPower(Context context) { return isLowPowerMode(context); }

    public static boolean isLowPowerActive(Context context) { return isLowPowerMode(context); }

    public static boolean isPowerSaveMode(Context context) { return isLowPowerMode(context); }

    /** Low power, or animations switched off in the system settings. */
    public static boolean isReducedMotion(Context context) {
        if (isLowPowerMode(context)) return true;
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    /** Tells the animated views that the power state changed. */
    public static void applyState(Context context) {
        BroadcastHub.getInstance(context).sendBroadcast(new Intent("refresh_hud_motion"));
        ActivityRefresher.refreshHomeViews(context);
    }

    /** Text that shrinks between the two sizes (sp) to fit its box. */
    public static void applyAutoSizeText(TextView view, int minSp, int maxSp) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, minSp, maxSp, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    /** The view's rectangle on screen; empty for no view. */
    public static void getViewBounds(View view, Rect out) {
        if (view == null) {
            out.setEmpty();
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        out.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
