/*
 * Passes the buffer size to its parent and counts a Spannable as precomputed only when it is a
 * PrecomputedText.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.Spannable;

public final class PrecomputedTextStrategy extends SchedulerType {
    public PrecomputedTextStrategy(int bufferSize) {
        super(bufferSize);
    }

    @Override
    public final boolean isPrecomputed(Spannable text) {
        return text instanceof PrecomputedText;
    }
}
