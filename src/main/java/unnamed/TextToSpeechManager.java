/*
 * Speaks replies through an Android text-to-speech engine, choosing a language and a male or
 * female voice from app preferences. speak2 stores a completion callback. It reapplies language
 * and voice only when the locale or gender preference changed since the last successful selection,
 * then speaks. When speech is skipped or fails, postCallback posts that callback to the Handler
 * held in container. selectVoice scans installed voices and uses matchesGender to classify them by
 * name. Nothing is spoken until engine is set and ready is true.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import zennotec.launcher.jarvis.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class TextToSpeechManager {

    /**
     * Must be true before speak2 passes text to the engine; otherwise the call is skipped and the
     * callback is posted.
     */
    public boolean ready;

    /**
     * Pending completion callback, cast to Refreshable when posted; postCallback and stop both
     * clear it.
     */
    public Object callback;

    /**
     * Cast to a Handler when the callback is posted.
     */
    public Object container;

    /**
     * Cast to TextToSpeech at each use; while it is null nothing is spoken and stop does nothing.
     */
    public Object engine;

    public Object measurer;

    public Object measureResult;

    /**
     * Together with lastLocale, records the last voice selection that succeeded, so speak2 can
     * skip reselecting.
     */
    public boolean male;

    public Object lastLocale;

    /** Told when an utterance ends; set on the engine once it is ready. */
    public android.speech.tts.UtteranceProgressListener progressListener;

    /** Tells whether a voice name looks like the wanted gender; female markers win over male ones. */
    public static boolean matchesGender(String voiceName, boolean wantMale) {
        boolean maleish = false;
        if (voiceName == null) {
            return false;
        }
        String n = voiceName.toLowerCase(Locale.ROOT);
        // "female" contains "male", so the female test runs first and the male test runs only when
        // it fails; for example "x-female-1" counts as female only.
        boolean femaleish = n.contains("female");
        // vendor markers for a female voice when the plain "female" token is missing
        if (!femaleish) {
            for (String f : new String[]{
                    "-iob", "-iof", "-iog", "-sfg", "-tpc", "-tpf",
                    "-gba", "-gbc", "-gbg", "smtf"}) {
                if (n.contains(f)) {
                    femaleish = true;
                    break;
                }
            }
        }
        if (!femaleish) {
            maleish = n.contains("male");
            // vendor markers for a male voice when the plain "male" token is missing
            if (!maleish) {
                for (String m : new String[]{
                        "-iol", "-iom", "-tpd", "-gbb", "-gbd", "-rjs", "smtm"}) {
                    if (n.contains(m)) {
                        maleish = true;
                        break;
                    }
                }
            }
        }
        // A null name, or a name with no marker, matches neither gender.
        return wantMale ? maleish : femaleish;
    }

    /** Hands the pending callback to the handler once and forgets it. */
    public void postCallback() {
        Refreshable refreshable = (Refreshable) this.callback;
        // The field is cleared before posting, so a second call posts nothing.
        this.callback = null;
        if (refreshable != null) {
            ((Handler) container).post(new DeferredTask2(12, refreshable));
        }
    }

    /**
     * Picks an installed voice for the locale and the requested gender.
     * Returns false when setting the voice failed, no voices are exposed or the scan failed.
     */
    public boolean selectVoice(Locale locale, boolean wantMale) {
        try {
            Voice current = null;
            try {
                // The current voice is only a fallback, so a failure to read it is ignored.
                current = ((TextToSpeech) engine).getVoice();
            } catch (Exception ignored) {
            }
            Set<Voice> all = ((TextToSpeech) engine).getVoices();
            // Returning false leaves lastLocale and male unchanged in speak2, so selection is
            // tried again on its next call.
            if (all == null || all.isEmpty()) {
                Log.w("VoiceOutput", "engine exposes no voices yet; trying again on the next line");
                return false;
            }
            ArrayList<Voice> offline = new ArrayList<>();
            Voice pick = null;
            for (Voice v : all) {
                if (v == null || v.getLocale() == null || v.getName() == null) {
                    continue;
                }
                Locale vl = v.getLocale();
                // Languages match on the two-letter code first, then on the ISO3 code;
                // getISO3Language can throw MissingResourceException, which just leaves the voice
                // unmatched.
                boolean sameLanguage = locale.getLanguage().equalsIgnoreCase(vl.getLanguage());
                if (!sameLanguage) {
                    try {
                        sameLanguage = locale.getISO3Language().equalsIgnoreCase(vl.getISO3Language());
                    } catch (Exception ignored) {
                    }
                }
                if (!sameLanguage) {
                    continue;
                }
                Set<String> features = v.getFeatures();
                // Voices whose data is not installed are dropped; the rest form the candidate list
                // whose size is logged.
                if (features != null && features.contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)) {
                    continue;
                }
                offline.add(v);
                if (matchesGender(v.getName(), wantMale)) {
                    // The first gender match is kept until one with the exact locale appears,
                    // which ends the scan; for en_US, an earlier en_GB match is replaced by a
                    // later en_US one.
                    boolean exactLocale = v.getLocale().equals(locale);
                    if (pick == null || exactLocale) {
                        pick = v;
                        if (exactLocale) {
                            break;
                        }
                    }
                }
            }

            String how = "named";
            if (pick == null) {
                if (wantMale) {
                    // no named match: take another installed voice, preferring one that needs no network
                    Voice fallback = null;
                    // With fewer than two candidates no alternate is sought, so pick ends up null
                    // and the voice is left unchanged.
                    if (offline.size() >= 2) {
                        ArrayList<Voice> sorted = new ArrayList<>(offline);
                        Collections.sort(sorted, new ActivityComparator(19));
                        String avoid = current != null ? current.getName() : null;
                        // Skips the current voice by name; the first candidate needing no network
                        // wins, otherwise the first one that needs a network.
                        for (Voice v : sorted) {
                            if (avoid != null && avoid.equals(v.getName())) continue;
                            if (!v.isNetworkConnectionRequired()) {
                                fallback = v;
                                break;
                            }
                            if (fallback == null) fallback = v;
                        }
                    }
                    current = fallback;
                }
                how = wantMale ? "alternate" : "engine default";
                // For a female request with no match, the engine's current voice is set again.
                pick = current;
            }

            // A null pick counts as success, so nothing is set but the selection is still reported
            // as applied.
            boolean applied = pick == null || ((TextToSpeech) engine).setVoice(pick) == TextToSpeech.SUCCESS;
            Log.i("VoiceOutput", "voice: " + (pick != null ? pick.getName() : "unchanged")
                    + " (want=" + (wantMale ? "male" : "female") + ", via=" + how
                    + ", candidates=" + offline.size() + ", set=" + applied + ")");
            return applied;
        } catch (Exception e) {
            Log.w("VoiceOutput", "voice scan failed", e);
            return false;
        }
    }

    public void speak2(Context context, String text, Refreshable refreshable) {
        // The callback stays pending after a successful speak; only the skip and failure paths
        // here post it.
        callback = refreshable;
        if ((TextToSpeech) engine != null && ready && text != null && !text.isEmpty()) {
            boolean assistantFlag = NotificationFlags.enabled;
            if (MyApplication.getPrefs(context).getBoolean("isVoiceAssistantSoundOn", true)) {
                Locale effectiveLocale = LocaleUtil.getAppLocale(context);
                boolean wantMale = MyApplication.getPrefs(context).getBoolean("isVoiceAssistantMale", true);
                // Reselection runs when the locale or gender changed since the last successful
                // selection, or when none has succeeded yet and lastLocale is null.
                if (!effectiveLocale.equals((Locale) lastLocale) || wantMale != male) {
                    try {
                        int languageResult = ((TextToSpeech) engine).setLanguage(effectiveLocale);
                        String languageResultLabel = languageResult == TextToSpeech.LANG_AVAILABLE ? "AVAILABLE"
                                : languageResult == TextToSpeech.LANG_COUNTRY_AVAILABLE ? "COUNTRY_AVAILABLE"
                                : languageResult == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE ? "COUNTRY_VAR_AVAILABLE"
                                : languageResult == TextToSpeech.LANG_MISSING_DATA ? "MISSING_DATA"
                                : languageResult == TextToSpeech.LANG_NOT_SUPPORTED ? "NOT_SUPPORTED"
                                : "RESULT_" + languageResult;
                        Log.i("VoiceOutput", "setLanguage " + effectiveLocale.toLanguageTag() + " → " + languageResultLabel);
                        Locale voiceLocale = effectiveLocale;
                        // Missing or unsupported language data switches both the engine language
                        // and the voice search to US English, while lastLocale still records the
                        // app locale.
                        if (languageResult == TextToSpeech.LANG_MISSING_DATA
                                || languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.w("VoiceOutput", "no TTS data for " + effectiveLocale.toLanguageTag()
                                    + ", falling back to en-US");
                            voiceLocale = Locale.US;
                            ((TextToSpeech) engine).setLanguage(voiceLocale);
                        }
                        boolean applied = selectVoice(voiceLocale, wantMale);
                        if (applied) {
                            lastLocale = effectiveLocale;
                            male = wantMale;
                        }
                    } catch (Exception e) {
                        Log.w("VoiceOutput", "applyVoice failed", e);
                    }
                }
                try {
                    ((TextToSpeech) engine).speak(text, TextToSpeech.QUEUE_FLUSH, null, "jarvis_reply");
                } catch (Exception e) {
                    Log.e("VoiceOutput", "speak failed", e);
                    postCallback();
                }
                return;
            }
        }
        boolean wasReady = ready;
        boolean skippedFlag = NotificationFlags.enabled;
        Log.d("VoiceOutput", "speak skipped (ready=" + wasReady + ", muted="
                + !MyApplication.getPrefs(context).getBoolean("isVoiceAssistantSoundOn", true) + ")");
        // Reached when the engine is missing or not ready, the text is null or empty, or sound is
        // turned off; the callback is posted at once.
        postCallback();
    }

    public void stop() {
        // The pending callback is dropped without being posted.
        callback = null;
        TextToSpeech tts = (TextToSpeech) engine;
        if (tts != null) {
            try {
                tts.stop();
            } catch (Exception ignored) {
            }
        }
    }
}
