/*
 * SVG node for a pattern element; it keeps its parsed attributes in public fields and reports the
 * type name "pattern".
 */
package unnamed;

import android.graphics.Matrix;

public final class PatternTransition extends SvgNode implements SvgElementTrait {
    public String tag;
    public GradientPoint xKeyframes;
    public GradientPoint yKeyframes;
    public Boolean isRelative;
    public Boolean isAbsolute;
    public GradientPoint startKeyframes;
    public GradientPoint endKeyframes;
    public Matrix transformMatrix;

    @Override
    public final String getTypeName() {
        return "pattern";
    }
}
