package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the device plays animations: off when the system animator scale is 0 ("Remove
 * animations" / "Animator duration scale: off").
 */
public final class DisplaySettings {

    private final Context context;

    private DisplaySettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DisplaySettings get(Context context) { return new DisplaySettings(context); }

    public static DisplaySettings getInstance(Context context) { return get(context); }

    public static DisplaySettings from(Context context) { return get(context); }

    public static DisplaySettings forContext(Context context) { return get(context); }

    public boolean animationsEnabled() {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    public boolean isAnimationEnabled() { return animationsEnabled(); }

    public boolean isAnimationsEnabled() { return animationsEnabled(); }

    public boolean isEnabled() { return animationsEnabled(); }

    /** Animated views run; false draws them still. */
    public boolean isInteractive() { return animationsEnabled(); }

    public boolean isReduceMotion() { return !animationsEnabled(); }
}
