package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import zennotec.launcher.jarvis.ui.effects.TouchPulseView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The touch pulse overlay of each activity and the state of the pending long-press pulse, which
 * MainActivity.dispatchTouchEvent drives. "touch_pulse_on" switches the long-press pulse.
 */
public final class ViewCache {
    public static final WeakHashMap<Activity, WeakReference<TouchPulseView>> pulseViews = new WeakHashMap<>();
    public static final WeakHashMap<Activity, WeakReference<TouchPulseView>> viewMap = pulseViews;
    public static LongPressPulse pendingLongPress;
    public static boolean longPressEnabled = true;
    public static float pressX;
    public static float pressY;
    /** Negative until read from ViewConfiguration. */
    public static int touchSlop = -1;

    public static void init(Context context) {
        longPressEnabled = ThemeUtils.isTouchFeedbackEnabled(context);
    }

    /** Re-reads the setting and shows or hides the activity's pulse overlay to match. */
    public static void update(Activity activity) {
        init(activity);
        WeakReference<TouchPulseView> ref = pulseViews.get(activity);
        TouchPulseView view = ref == null ? null : ref.get();
        if (view != null) view.setVisibility(longPressEnabled ? View.VISIBLE : View.GONE);
    }
}
