package unnamed;

import android.graphics.RectF;

/** A key where the keyboard view drew it. */
public final class PlacedKey {
    public final KeyCandidate definition;
    public final RectF bounds;

    public PlacedKey(KeyCandidate definition, RectF bounds) {
        this.definition = definition;
        this.bounds = bounds;
    }
}
