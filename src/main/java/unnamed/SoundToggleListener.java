/*
 * Saves the voice assistant sound switch as isVoiceAssistantSoundOn, shows the linked view when
 * the switch is on and removes it from the layout when it is off, then notifies the optional
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.assistant.AssistantActivity;

public final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final Activity activity;
    public final View view;
    public final InputCallback callback;

    public SoundToggleListener(AssistantActivity activity, View view, InputCallback callback) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
        // apply() updates the in-memory preferences at once, so any preference read after this
        // line sees the new value.
        MyApplication.getPrefs(this.activity)
                .edit()
                .putBoolean("isVoiceAssistantSoundOn", isChecked)
                .apply();

        this.view.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        // The callback may be null, and then only the preference and the visibility change.
        if (this.callback != null) {
            this.callback.onSettingsChanged();
        }
    }
}
