/*
 * Calls the manager's postCallback both when an utterance finishes and when it fails, so an error
 * leads to the same follow-up as success; utterance starts are ignored.
 */
package unnamed;

import android.speech.tts.UtteranceProgressListener;

public final class TtsProgressListener extends UtteranceProgressListener {
   public final TextToSpeechManager manager;

   public TtsProgressListener(TextToSpeechManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onDone(String utteranceId) {
      this.manager.postCallback();
   }

   @Override
   public final void onError(String utteranceId) {
      this.manager.postCallback();
   }

   @Override
   public final void onStart(String utteranceId) {
   }
}
