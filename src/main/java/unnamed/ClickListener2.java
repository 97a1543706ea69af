/*
 * Routes the assistant screen's taps by kind; any kind other than 0, 1 or 2 opens settings. What
 * the orb does depends on the activity's state at tap time: offline mode is checked first, then
 * state 2, and otherwise listening starts.
 */
package unnamed;

import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.view.View;

import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/**
 * The assistant screen's buttons: 0 the orb (listen, or stop listening), 1 send, 2 close,
 * 3 settings.
 */
public final class ClickListener2 implements View.OnClickListener {
    public final AssistantActivity activity;
    public final int kind;

    public ClickListener2(AssistantActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        AssistantActivity a = activity;
        switch (kind) {
            case 0:
                // Offline mode is checked first, so in offline mode a tap neither starts nor stops
                // listening.
                if (a.offlineMode) {
                    AssistantRemoteConfig.showOfflineNotice(a);
                } else if (a.state == 2) {
                    // A second tap while listening stops the recognizer; it still delivers what it heard.
                    SpeechRecognizer recognizer = (SpeechRecognizer) a.voiceInput.recognizer;
                    // If no recognizer exists, the tap does nothing.
                    if (recognizer != null) recognizer.stopListening();
                } else {
                    a.startListening2();
                }
                return;
            case 1:
                a.submitInput();
                return;
            case 2:
                a.finish();
                return;
            default:
                // The default branch covers kind 3 and any other kind not listed above.
                a.startActivity(new Intent(a, SettingsPage2.class));
        }
    }
}
