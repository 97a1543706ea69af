/*
 * Maps a stored preference string to one of four stroke weights, each with a scale factor. It also
 * lets a caller run code with a weight set for the current thread only. runWithWeight sets the
 * thread-local override, runs the Callable, then restores the earlier value.
 */
package unnamed;

import android.content.Context;

import zennotec.launcher.jarvis.MyApplication;

import java.util.concurrent.Callable;

public enum IconLineWeight {
    EXTRA_THIN("xthin", 1.0f),
    THIN("thin", 1.6f),
    MEDIUM("default", 2.3f),
    BOLD("bold", 3.0f);

    public static final IconLineWeight DEFAULT_WEIGHT = MEDIUM;
    public static final ThreadLocal weightOverride = new ThreadLocal();
    public final String prefValue;
    public final float scale;

    IconLineWeight(String str, float f) {
        this.prefValue = str;
        this.scale = f;
    }

    public static IconLineWeight fromPreferences(Context context) {
        // Unknown or missing values fall back to MEDIUM, whose stored value is "default".
        String string = MyApplication.getPrefs(context).getString("icon_line_weight", "default");
        for (IconLineWeight iconLineWeight : values()) {
            if (iconLineWeight.prefValue.equals(string)) {
                return iconLineWeight;
            }
        }
        return DEFAULT_WEIGHT;
    }

    public static Object runWithWeight(IconLineWeight iconLineWeight, Callable callable) {
        ThreadLocal threadLocal = weightOverride;
        // Saving the current override lets nested calls restore it rather than clear it.
        IconLineWeight iconLineWeight2 = (IconLineWeight) threadLocal.get();
        threadLocal.set(iconLineWeight);
        try {
            Object call = callable.call();
            return call;
        } catch (Exception unused) {
            return null;
        } finally {
            // Restore the weight that was active before this call.
            if (iconLineWeight2 == null) {
                threadLocal.remove();
            } else {
                threadLocal.set(iconLineWeight2);
            }
        }
    }
}
