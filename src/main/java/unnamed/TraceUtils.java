package unnamed;

import android.os.Trace;

/**
 * Abstract class used only as a holder for static methods.
 */
public abstract class TraceUtils {

    /**
     * Equivalent to {@link android.os.Trace#isEnabled()}.
     *
     * @return true if tracing is enabled
     */
    public static boolean isTracing() {
        return Trace.isEnabled();
    }
}
