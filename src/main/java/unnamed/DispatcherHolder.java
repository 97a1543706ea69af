package unnamed;

import android.view.View;

/**
 * Haptic feedback on a view; the type is a HapticFeedbackConstants value (0 long press,
 * 1 virtual key, 3 keyboard tap, 6 context click).
 */
public final class DispatcherHolder {

    private DispatcherHolder() { }

    public static boolean dispatch(int type, View view) {
        return view != null && view.performHapticFeedback(type);
    }

    public static boolean notifyView(int type, View view) {
        return dispatch(type, view);
    }
}
