package unnamed;

import java.util.List;

/** One face of a keyboard (letters, symbols, more symbols): its rows, size units wide. */
public final class KeyboardLayer {
    public final List<KeyRow> rows;
    public final float size;

    public KeyboardLayer(List<KeyRow> rows, float size) {
        this.rows = rows;
        this.size = size;
    }
}
