/*
 * A layer reporting the type name "text" that keeps the last Matrix passed to g.
 */
package unnamed;

import android.graphics.Matrix;

public final class TextLayer extends NM implements cM {
    public Matrix matrix;

    @Override
    public final void g(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final String o() {
        return "text";
    }
}
