package unnamed;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window blur for the launcher's dialogs and sheets (Android 12 and later).
 */
public final class CallbackHelper {

    /** The blur radius behind dialogs, in px. */
    private static final int BLUR_RADIUS = 40;

    private CallbackHelper() { }

    public static void setBlurBehindRadius(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= 31) params.setBlurBehindRadius(BLUR_RADIUS);
    }

    public static void applyBlurRadius(WindowManager.LayoutParams params) { setBlurBehindRadius(params); }

    public static void configureBlur(WindowManager.LayoutParams params) { setBlurBehindRadius(params); }

    /** Blurs what lies behind the window. */
    public static void configureWindow(Window window) {
        if (Build.VERSION.SDK_INT < 31) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.setBlurBehindRadius(BLUR_RADIUS);
        window.setAttributes(params);
    }

    /** Whether the telephony callback was registered (SignalTracker made it: not null). */
    public static boolean isRegistered(android.telephony.TelephonyCallback callback) {
        return callback != null;
    }

    /** The platform callback to unregister; the app's TelephonyCallback is one itself. */
    public static android.telephony.TelephonyCallback unwrap(android.telephony.TelephonyCallback callback) {
        return callback;
    }
}
