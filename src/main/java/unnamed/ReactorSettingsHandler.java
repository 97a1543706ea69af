/*
 * Handles results and slider changes for the reactor settings screen, storing each choice in
 * preferences and refreshing the activity and home screen to match. An activity result may carry a
 * gallery image, a string result is saved as monogram text, and saveSliderValue writes the
 * preference chosen by mode. The mode field affects only saveSliderValue.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.ReactorActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ReactorSettingsHandler implements ResultListener2, HomeStateListener {

    public final int mode;
    public final ReactorActivity activity;

    public ReactorSettingsHandler(ReactorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // The object is an ActivityResult; only RESULT_OK (-1) carrying a data Uri is acted on,
        // and anything else is ignored.
        androidx.activity.result.ActivityResult pickResult = (androidx.activity.result.ActivityResult) obj;
        int[] coreOrder = ReactorActivity.coreOrder;
        ReactorActivity reactorActivity = this.activity;
        reactorActivity.getClass();
        if (pickResult.getResultCode() == -1) {
            Intent intent = pickResult.getData();
            if (intent == null || intent.getData() == null) {
                return;
            }
            // Sets the Jarvis color to a fixed light tint and stores the picked image's Uri string
            // before processing it.
            NotificationFlags.setJarvisColor(reactorActivity, Color.parseColor("#fbfbfb"));
            NotificationFlags.putString(reactorActivity, "TAG_JARVIS_GALLERY", intent.getData().toString());
            Uri data = intent.getData();
            // Each result gets a new single-thread executor, and the runnable receives it along
            // with a Handler on the main looper.
            Executor executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(new AnimationEndRunnable(reactorActivity, data, handler, executor, 12));
        }
    }

    @Override
    public void onResult(String str) {
        int[] coreOrder = ReactorActivity.coreOrder;
        ReactorActivity reactorActivity = this.activity;
        reactorActivity.getClass();
        boolean initialized = NotificationFlags.initialized;
        // Null becomes empty, and the text is trimmed then cut to 8 characters, e.g. "
        // IRONMAN-MK42 " is stored as "IRONMAN-".
        String text = str == null ? "" : str.trim();
        if (text.length() > 8) {
            text = text.substring(0, 8);
        }
        MyApplication.getPrefs(reactorActivity).edit().putString("jarvis_monogram_text", text).apply();
        // Switches the live style to CORE_7, then reapplies the icon at the stored size and
        // refreshes the style list and hero size.
        NotificationFlags.putString(reactorActivity, "TAG_JARVIS_LIVE", "CORE_7");
        HomeFragment.applyJarvisIcon(reactorActivity, NotificationFlags.getJarvisIconSize(reactorActivity), false);
        reactorActivity.populateStyles();
        reactorActivity.sizeHero();
    }

    public void saveSliderValue(int i) {
        ReactorActivity reactorActivity = this.activity;
        // Mode picks the preference key: 0 pulse_size, 1 pulse_duration, 2 pulse_count, anything
        // else jarvis_icon_size.
        switch (this.mode) {
            case 0: {
                int[] coreOrder = ReactorActivity.coreOrder;
                reactorActivity.getClass();
                boolean initialized = NotificationFlags.initialized;
                // Pulse changes refresh the pulse both on the home screen and in this activity.
                MyApplication.getPrefs(reactorActivity).edit().putInt("pulse_size", i).apply();
                HomeFragment.refreshPulse(reactorActivity);
                reactorActivity.refreshPulse();
                return;
            }
            case 1: {
                int[] coreOrder = ReactorActivity.coreOrder;
                reactorActivity.getClass();
                boolean initialized = NotificationFlags.initialized;
                // The slider gives seconds and the duration is stored in milliseconds, e.g. 3 is
                // saved as 3000.
                MyApplication.getPrefs(reactorActivity).edit().putInt("pulse_duration", i * 1000).apply();
                HomeFragment.refreshPulse(reactorActivity);
                reactorActivity.refreshPulse();
                return;
            }
            case 2: {
                int[] coreOrder = ReactorActivity.coreOrder;
                reactorActivity.getClass();
                boolean initialized = NotificationFlags.initialized;
                MyApplication.getPrefs(reactorActivity).edit().putInt("pulse_count", i).apply();
                HomeFragment.refreshPulse(reactorActivity);
                reactorActivity.refreshPulse();
                return;
            }
            default: {
                int[] coreOrder = ReactorActivity.coreOrder;
                reactorActivity.getClass();
                boolean initialized = NotificationFlags.initialized;
                // The icon is reapplied right away at the new size, and the hero view is resized.
                MyApplication.getPrefs(reactorActivity).edit().putInt("jarvis_icon_size", i).apply();
                HomeFragment.applyJarvisIcon(reactorActivity, i, true);
                reactorActivity.sizeHero();
                return;
            }
        }
    }
}
