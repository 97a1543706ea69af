package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;

/**
 * The system back of a screen, by kind: 0 assistant, 9 shortcut picker and 10 widget picker do
 * what their back button does; 2 hidden apps and 8 quick settings close; 3 steps the icon
 * studio's wizard back; 6 (home) closes the sheets and stays home; 7 closes the music deck; a
 * keyboard's callback hides the keyboard.
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final Object activity;
    public final int kind;

    public BackPressCallback(Object activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    public BackPressCallback(int kind, Object activity) {
        this(activity, kind);
    }

    /** The in-app keyboard's back: hides it while it is shown. */
    public BackPressCallback(JarvisKeyboardController controller, boolean enabled) {
        super(enabled);
        this.activity = controller;
        this.kind = -1;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case -1:
                ((JarvisKeyboardController) activity).hide();
                break;
            case 0:
                clickBack(R.id.as_back);
                break;
            case 3:
                ((IconStudioActivity) activity).advance(-1);
                break;
            case 6:
                ScreenLockHelper.collapseSheet();
                new Handler(Looper.getMainLooper()).post(new TaskRunnable4(5, this));
                break;
            case 7:
                ((MediaWidgetActivity) activity).dismiss();
                break;
            case 9:
            case 10:
                clickBack(R.id.btn_back);
                break;
            default:
                ((Activity) activity).finish();
                break;
        }
    }

    private void clickBack(int buttonId) {
        View back = ((Activity) activity).findViewById(buttonId);
        if (back != null) back.performClick();
        else ((Activity) activity).finish();
    }
}
