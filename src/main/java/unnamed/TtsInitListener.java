package unnamed;

import android.speech.tts.TextToSpeech;
import android.util.Log;

/**
 * Engine start-up for the assistant's voice: on success the engine gets the progress listener and
 * becomes ready, and a line that waited for it (the greeting) is spoken now.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TextToSpeechManager manager;

    public TtsInitListener(TextToSpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(int status) {
        TextToSpeech engine = (TextToSpeech) manager.engine;
        if (status != TextToSpeech.SUCCESS || engine == null) {
            Log.w("VoiceOutput", "TTS engine failed to start: " + status);
            manager.ready = false;
            return;
        }
        if (manager.progressListener != null) engine.setOnUtteranceProgressListener(manager.progressListener);
        manager.ready = true;
        Object waiting = manager.measurer;
        manager.measurer = null;
        if (waiting instanceof Runnable) ((Runnable) waiting).run();
    }
}
