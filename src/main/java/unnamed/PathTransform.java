/*
 * Base for path transforms: each instance gets its own Matrix, and subclasses implement transform
 * on a Matrix and a Path.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathTransform
{
    public final Matrix matrix;
    
    public PathTransform() {
        super();
        this.matrix = new Matrix();
    }
    
    public abstract void transform(final Matrix p0, final Path p1);
}
