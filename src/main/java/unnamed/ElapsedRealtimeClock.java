package unnamed;

import android.os.SystemClock;

// Elapsed-realtime clock in nanoseconds, including deep sleep. Kind 0 reads the nanosecond
// source; any other kind scales the millisecond source.
public final class ElapsedRealtimeClock extends ActivityRefresher {

    public final int kind;

    public ElapsedRealtimeClock(int kind) {
        this.kind = kind;
    }

    @Override
    public long nanoTime() {
        if (kind == 0) return SystemClock.elapsedRealtimeNanos();
        return SystemClock.elapsedRealtime() * 1_000_000L;
    }
}
