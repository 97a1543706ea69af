/*
 * Static one-line forwarders to Android framework calls on handlers, display cutouts, text views,
 * package info, icons, notification action builders and view configuration. None keeps state or
 * checks its argument, so a null argument fails inside the forwarded call. The icon methods take
 * Object and cast it, throwing ClassCastException for anything but an Icon.
 */
package unnamed;

import android.app.Notification;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.List;

// Thin static wrappers around platform calls.
public abstract class CompatApi {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }

    /**
     * Makes the same call as createAsync; the returned Handler posts asynchronous messages, which
     * sync barriers do not hold back.
     */
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static List getBoundingRects(DisplayCutout cutout) {
        return cutout.getBoundingRects();
    }

    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }

    /**
     * Returns versionCode and versionCodeMajor combined in one long.
     */
    public static long getLongVersionCode(PackageInfo info) {
        return info.getLongVersionCode();
    }

    /**
     * Icon.getResId is valid only for resource icons and throws IllegalStateException on other
     * icon types.
     */
    public static int getResId(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static String getResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getSafeInsetBottom(DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static PrecomputedText.Params getTextMetricsParams(TextView view) {
        return view.getTextMetricsParams();
    }

    public static int getType(Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri getUri(Object icon) {
        return ((Icon) icon).getUri();
    }

    /**
     * The height is in pixels and must not be negative, or the TextView throws
     * IllegalArgumentException.
     */
    public static void setFirstBaselineToTopHeight(TextView view, int height) {
        view.setFirstBaselineToTopHeight(height);
    }

    public static void clearSemanticAction(Notification.Action.Builder builder) {
        // 0 is Notification.Action.SEMANTIC_ACTION_NONE, so this clears any semantic action set
        // earlier.
        builder.setSemanticAction(0);
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration configuration) {
        return configuration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
