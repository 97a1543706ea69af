/*
 * Pairs a clock with per-key settings and computes a retry delay from them; both must be non-null,
 * and equality and hashing use both.
 */
package unnamed;

import java.util.Map;

public final class SchedulerConfig {
    public final yW clock;
    public final Map<bI, z6> values;

    public SchedulerConfig(yW clock2, Map<bI, z6> values2) {
        if (clock2 == null) {
            throw new NullPointerException("Null clock");
        }
        this.clock = clock2;
        if (values2 == null) {
            throw new NullPointerException("Null values");
        }
        this.values = values2;
    }

    public final long a(bI priority, long attemptNumber, int triesSoFar) {
        // attemptNumber minus clock.a() acts as the lower bound of the result in the final line.
        long attemptDelay = attemptNumber - this.clock.a();
        // A priority missing from values yields null here, so reading config.a throws
        // NullPointerException.
        z6 config = values.get(priority);
        long delayInMillis = config.a;
        int previousTries = triesSoFar - 1;
        long base = delayInMillis > 1L ? delayInMillis : 2L;
        // Example: config.a 10000 and triesSoFar 2 give base 10000 and factor 1, so the result is
        // 3 × 10000 = 30000 before clamping. With triesSoFar 1 the log of 0 is negative infinity,
        // the factor becomes 1 and 3^0 is 1, so the result is config.a, clamped.
        double delayedInterval = Math.max(1.0d, Math.log(10000.0d) / Math.log(base * previousTries));
        // The result is raised to at least attemptDelay and then capped at config.b, so the cap
        // wins if the two conflict.
        return Math.min(Math.max((long) (Math.pow(3.0d, previousTries) * delayInMillis * delayedInterval), attemptDelay), config.b);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SchedulerConfig) {
            SchedulerConfig that = (SchedulerConfig) o;
            return this.clock.equals(that.clock) && this.values.equals(that.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
