package unnamed;

import java.util.List;

/** One row of keys, left to right. */
public final class KeyRow {
    public final List<KeyCandidate> keys;

    public KeyRow(List<KeyCandidate> keys) {
        this.keys = keys;
    }

    /** The row's width in layer units. */
    public float totalWidth() {
        float w = 0f;
        for (KeyCandidate k : keys) w += k.width;
        return w;
    }
}
