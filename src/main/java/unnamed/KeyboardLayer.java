package unnamed;

import java.util.List;

/** One layer of a layout: its rows of keys, and its width in key units. */
public final class KeyboardLayer {
    public final List rows;
    public final float size;

    public KeyboardLayer(List rows, float size) {
        this.rows = rows;
        this.size = size;
    }
}
