package unnamed;

/** Speech recognition helpers. */
public final class SpeechUtils {

    /** Recognition services tried first, in order: Google's app, then the system's. */
    public static final String[] preferredPackages = {
            "com.google.android.googlequicksearchbox", "com.google.android.tts"};

    private SpeechUtils() {}
}
