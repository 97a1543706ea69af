package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

/**
 * The assistant's microphone: the recognizer (made on first listen), its listener, the context it
 * runs in, and the callback (a TaggedDelegate for the assistant screen) that hears the outcome.
 */
public final class VoiceInput {
    public Object listener;
    public Object context;
    public Object recognizer;
    public TaggedDelegate callback;

    /**
     * Asks the on-device recognizer to fetch the language's model (API 33 and up); older systems
     * have no such request, so nothing happens there.
     */
    public static void downloadLanguage(Context context, String languageTag) {
        if (Build.VERSION.SDK_INT < 33) return;
        try {
            if (!SpeechRecognizer.isOnDeviceRecognitionAvailable(context)) return;
            SpeechRecognizer recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(context);
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
            recognizer.triggerModelDownload(intent);
            recognizer.destroy();
        } catch (Throwable e) {
            Log.w("VoiceInput", "language download failed for " + languageTag, e);
        }
    }
}
