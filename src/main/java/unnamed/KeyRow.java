package unnamed;

import java.util.List;

/** One row of keys (KeyCandidate), left to right. */
public final class KeyRow {
    public final List keys;

    public KeyRow(List keys) {
        this.keys = keys;
    }
}
