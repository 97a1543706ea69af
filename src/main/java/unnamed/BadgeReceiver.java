/*
 * Sends a broadcast to the object that registered this receiver. The kind picks the branch and the
 * type that target is cast to. Most branches first check that their owner is still live (fragment
 * added, activity not finishing, widget has a context), so a late broadcast does nothing. The
 * keyboard branch rereads the keyboard preferences and then either releases the controller or
 * swaps its layout in place. Kinds without a case are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import zennotec.launcher.jarvis.media.MediaWidgetActivity;

/**
 * The app's broadcast receivers, one body per kind; target is the owner that registered it.
 * 3 FolderFragment (notification badges changed) -> refreshBadges(); 5 JarvisKeyboardController
 * (keyboard settings changed) -> new layout or release; 7 MediaWidgetActivity (system volume
 * changed) -> syncVolumeLadder();
 * 10 TimeWeatherWidget ("apply_theme_widget") -> applyTheme(); 11 WidgetPageFragment
 * ("apply_theme_widget_page") -> refreshTheme().
 */
public final class BadgeReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public BadgeReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 3: {
                FolderFragment fragment = (FolderFragment) target;
                if (fragment.isAdded()) fragment.refreshBadges();
                return;
            }
            case 5:
                onKeyboardConfigChanged((JarvisKeyboardController) target);
                return;
            case 7: {
                MediaWidgetActivity activity = (MediaWidgetActivity) target;
                // A missing intent or a missing extra counts as the music stream, so only a change
                // of another stream is skipped; for example, a ring volume change leaves the
                // ladder as it is.
                int stream = intent == null ? AudioManager.STREAM_MUSIC
                        : intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC);
                if (stream == AudioManager.STREAM_MUSIC && !activity.isFinishing()) activity.syncVolumeLadder();
                return;
            }
            case 10: {
                TimeWeatherWidget widget = (TimeWeatherWidget) target;
                if (widget.context != null) widget.applyTheme();
                return;
            }
            case 11: {
                WidgetPageFragment fragment = (WidgetPageFragment) target;
                if (fragment.isAdded() && fragment.getView() != null) fragment.refreshTheme();
                return;
            }
            default:
        }
    }

    /** The keyboard was turned off (the controller lets the field go) or its layout changed. */
    private static void onKeyboardConfigChanged(JarvisKeyboardController ctrl) {
        if (ctrl.dismissed) return;
        Context ctx = ctrl.editText.getContext();
        SharedPreferences prefs = ctx.getSharedPreferences("jarvis_keyboard_prefs", Context.MODE_PRIVATE);
        // A disabled keyboard and a layout that cannot be resolved both give null, and in either
        // case the controller is released.
        KeyboardLayout layout = prefs.getBoolean("jarvis_keyboard_enabled", false)
                ? AppHelpers.getKeyboardLayout(ctx) : null;
        if (layout == null) {
            ctrl.release(true);
            return;
        }
        // Layout mode 2 gets a new HangulComposer and any other mode clears it, so a composer
        // never outlives a switch away from that mode.
        ctrl.selectionTracker = layout.mode == 2 ? new HangulComposer() : null;
        ctrl.keymapName = layout.name;
        ctrl.keyboardView.setLayout(layout);
        ctrl.keyboardView.refreshTheme();
    }
}
