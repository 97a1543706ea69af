/*
 * Turns SpeechRecognizer callbacks into calls on the assistant screen, which it reaches through
 * the voice input's callback. Each handler looks the screen up again, so with no callback the
 * level, partial and result events do nothing, while errors need only the callback.
 */
package unnamed;

import android.os.Bundle;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * Recognizer events for the assistant: the voice level drives the orb, partial text shows in the
 * hint, the final text is sent as the user's turn, and errors go to the voice callback with a
 * name and whether the user can simply try again.
 */
public final class RecognitionListener implements android.speech.RecognitionListener {
    public final VoiceInput voice;

    public RecognitionListener(VoiceInput voice) {
        this.voice = voice;
    }

    /**
     * Returns null while no callback is set; the cast assumes the callback's value is the
     * assistant screen.
     */
    private AssistantActivity activity() {
        TaggedDelegate callback = voice.callback;
        return callback == null ? null : (AssistantActivity) callback.value;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Maps the level to 0..1 as (rms + 2) / 12, so -2 gives 0, 4 gives 0.5 and 10 gives 1,
        // with anything outside clamped.
        AssistantActivity a = activity();
        // Recognizers report roughly -2..10 dB.
        if (a != null) a.coreView.setRmsLevel(Math.max(0f, Math.min(1f, (rmsdB + 2f) / 12f)));
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        AssistantActivity a = activity();
        // Dropping the level to zero when speech ends keeps the orb from holding its last loudness
        // while results arrive.
        if (a != null) a.coreView.setRmsLevel(0f);
    }

    @Override
    public void onError(int error) {
        TaggedDelegate callback = voice.callback;
        if (callback == null) return;
        String name;
        boolean recoverable;
        // No match, speech timeout, a busy recognizer and client errors are retryable; network,
        // permission and language errors are not, and an unlisted code becomes ERROR_ plus its
        // number, also not retryable.
        switch (error) {
            case SpeechRecognizer.ERROR_NO_MATCH: name = "NO_MATCH"; recoverable = true; break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: name = "SPEECH_TIMEOUT"; recoverable = true; break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: name = "BUSY"; recoverable = true; break;
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: name = "NETWORK"; recoverable = false; break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: name = "PERMISSION"; recoverable = false; break;
            case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE: name = "LANGUAGE_UNAVAILABLE"; recoverable = false; break;
            case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED: name = "LANGUAGE_NOT_SUPPORTED"; recoverable = false; break;
            case SpeechRecognizer.ERROR_CLIENT: name = "CLIENT"; recoverable = true; break;
            default: name = "ERROR_" + error; recoverable = false;
        }
        callback.onVoiceError(name, recoverable);
    }

    @Override
    public void onResults(Bundle results) {
        AssistantActivity a = activity();
        if (a == null || a.isFinishing()) return;
        a.coreView.setRmsLevel(0f);
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the first candidate is used; a missing or empty list becomes the empty string.
        String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
        // A blank result goes through onError as a retryable NO_MATCH, the same path as a
        // recognizer no-match.
        if (text == null || text.trim().isEmpty()) {
            onError(SpeechRecognizer.ERROR_NO_MATCH);
            return;
        }
        // The spoken turn goes the way a typed one does.
        a.inputField.setText(text);
        a.submitInput();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        AssistantActivity a = activity();
        ArrayList<String> texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Empty or missing partials are ignored, so the hint keeps its last text instead of going
        // blank.
        if (a != null && texts != null && !texts.isEmpty() && texts.get(0) != null && !texts.get(0).isEmpty()) {
            a.hintText.setText(texts.get(0));
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
